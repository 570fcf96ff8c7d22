/*
 * Order-status response: data gives the order and user IDs, the order status, a payment status
 * code and a rate status.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

public class GetOrderStatus extends BaseResponse {

    public DataEntity data;

    public class DataEntity {
        public int status; // 订单状态：0待提交、1待分配、2待上车、3运输中、4暂停中、5待支付、6待评价、10完成、20取消、30司机退单等
        public String orderId; // 订单ID
        public String userId;
        public int payStatus; // 支付状态：0 未支付,1 支付成功,-1 支付失败,9 支付异常
        public int rateStatus;
    }
}
