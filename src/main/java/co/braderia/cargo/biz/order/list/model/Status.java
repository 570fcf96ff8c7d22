package co.braderia.cargo.biz.order.list.model;

/***
 * 订单状态
 *
 */
public enum Status {
    /**
     *  等待派车
     */
    OrderType_Now_Waiting,
    /**
     * 待接货
     */
    OrderType_waitingJieHuo,
    /**
     * 运送中
     */
    OrderType_hasJieHuo,
    /**
     * 已支付
     */
    OrderType_hasPayed,
    /**
     * 已送达
     */
    OrderType_Deliveried,
    /**
     * 已评价
     */
    OrderType_Rated,
    /**
     * 货主已评价
     */
    OrderType_CargoRate,
    /**
     * 未成交
     */
    OrderType_UnChengJiao,
    /**
     * The helpers never return OrderType_hasPayed. For unmapped codes they return null instead.
     */
    OrderType_hasCancel /* 已经取消*/
}
