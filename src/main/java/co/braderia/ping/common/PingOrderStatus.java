/*
 * Groups integer codes for an order's payment mode, the state of a loading or unloading node, and
 * whether cargo is insured; as interface fields they are compile-time constants copied into
 * callers.
 */
package co.braderia.ping.common;

public interface PingOrderStatus {
    public interface PayStatus {
        public static final int needPay = 1;   //需要在线支付
        public static final int payed = 2;     //已经支付
        public static final int toBePay = 3;   //到付
    }

    public interface NodeStatus {
        public static final int EMPTY = 0;       //待装货
        public static final int ARRIVED = 1;     //装货已到达
        public static final int WAITINGFORPAY = 2;    //卸货已到达，等待在线支付, 付款完毕自动卸货
        public static final int LOADED = 3;           //已装货
        public static final int UNLOADED = 4;         //已卸货
    }

    public interface InsuranceStatus {
        public static final int hasInsurance = 1;   //已保价
        public static final int notInsurance = 0;   //未保价
    }
}
