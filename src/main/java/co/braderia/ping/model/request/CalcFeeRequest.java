/*
 * Fee-calculation request: loading and unloading node lists, plus an order type of 0 immediate or
 * 1 booked.
 */
package co.braderia.ping.model.request;

import co.braderia.ping.model.LoadNode;

import java.util.ArrayList;

public class CalcFeeRequest {

    public ArrayList<LoadNode> loadNode; // 装货节点
    public ArrayList<LoadNode> unLoadNode;// 卸货节点
    public int orderType;//	订单类型：0即时订单，1预约订单，
}
