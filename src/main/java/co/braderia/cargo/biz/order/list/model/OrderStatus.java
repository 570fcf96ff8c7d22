/*
 * Lists the numeric order status codes with their Chinese display labels; ConstomStatusHelper
 * compares raw order codes against getStatus. The codes are not contiguous: CargoRate is 77 and
 * TruckRate 88, placed between Deliveried 7 and Rated 8.
 */
package co.braderia.cargo.biz.order.list.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态
 */

public enum OrderStatus {

    Empty(0, "派车中"), Created(1, "派车中"), Choosing(2, "派车中"), Biding(3, "派车中"), Rushing(4, "派车中"), Chosen(5, "待送达"), Payed(6, "已支付"), Deliveried(7, "已送达"), CargoRate(77, "已评价"), TruckRate(88, "已评价"), Rated(8, "已评价"), Completed(9, "已完结"), Cancelled(10, "已取消"), Mismatched(11, "未成交"), Expired(12, "已过期");

    public Map<Integer, String> statusMap = new HashMap<Integer, String>();

    public int status;
    public String statusValue;

    OrderStatus(int status, String statusValue) {
        this.status = status;
        this.statusValue = statusValue;
        // statusMap is an instance field, so each constant's map holds only its own code and
        // label.
        statusMap.put(this.status, this.statusValue);
    }

    public String getStatusValue() {
        return statusValue;
    }

    public int getStatus() {
        return status;
    }
}
