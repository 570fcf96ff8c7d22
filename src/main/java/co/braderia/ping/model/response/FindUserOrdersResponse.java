/*
 * Response whose data is the list of the user's orders, held as OrderPingItem entries.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import co.braderia.ping.model.OrderPingItem;

import java.util.ArrayList;

public class FindUserOrdersResponse extends BaseResponse {
    public ArrayList<OrderPingItem> data;
}
