/*
 * Turns raw server order codes into a smaller set of list and detail states. getOrderStatus,
 * getOrderSimpleStatus and getOrderSimpleStatusNew combine a raw status with payment, shipping
 * user type and delivery flag and return a SimpleOrderStatus code. They rely on the isCreate,
 * isPayed and isTruckShipped predicates. Predicates whose names end in SimpleStatus expect those
 * mapped codes, while the others expect raw OrderStatus codes, and the two number ranges overlap.
 */
package co.braderia.model.zhida.order;

import co.braderia.cargo.biz.order.list.model.OrderResponse;

public class OrderStatusNew {
    /**
     * 详情的id传过来
     */
    public interface DetailExtra {
        /**
         * Key strings for handing order details around; the sending and receiving code must use
         * the same string.
         */
        public static final String ORDER_ID = "orderId";
        public static final String DETAIL_BEAN = "detailBean";
        public static final String ITEM_INDEX_FOR_ORDER = "index_detail";
        public static final String INVARIANT = "invariant";
        public static final String START_LOCATION = "startLocation";
        ////|订单从哪里来的
        public static final String ORDER_FROM = "orderFrom";

        /**
         * These are origin values stored under ORDER_FROM; no value 5 is defined among them.
         */
        public static final int ORDER_FROM_DEFAULT = 0;

        public static final int ORDER_FROM_CREATE_ORDER = 1;

        public static final int ORDER_FROM_ORDER_LIST = 2;

        public static final int ORDER_FROM_BILL = 3;

        public static final int ORDER_FROM_BALANCE = 4;

        public static final int ORDER_FROM_RATING = 6;
        //从推送过来
        public static final int ORDER_FROM_PUSH = 7;
    }

    /**
     * 当前最新订单状态
     */
    public interface OrderStatus {
        //        "Empty": 0, 空
//                "Created": 1, 已创建
//                "Choosing": 2,选车中
//                "Biding": 3,接单中
//                "Rushing": 4,接单冲突
//                "Chosen": 5,已选车
//                "Payed": 6,已付款
//                "Rated"：8，已评价
//                "Deliveried": 7, 运输完成
//                "ToRate": 7,   待评价
//                "CargoRate": 77,
//                "TruckRate": 88,
//                "Cancelled": 10,   已取消
//                "Mismatched": 11   错配
//                "Completed": 9,   订单完成
//                "Expired": 12   订单过期了啊 传回0-12
        public static final int Empty = 0;
        /**
         * These are the raw server codes compared by the mapping methods. CargoRate 77 and
         * TruckRate 88 lie outside the 0 to 12 range of the others.
         */
        public static final int Created = 1;
        public static final int Choosing = 2;
        public static final int Biding = 3;
        public static final int Rushing = 4;
        public static final int Chosen = 5;
        public static final int Payed = 6;
        public static final int ToRate = 7;
        //是否评价（订单完结）
        public static final int Deliveried = 7;
        public static final int TruckRate = 88;
        public static final int CargoRate = 77;
        public static final int Rated = 8;
        public static final int Cancelled = 10;
        public static final int Completed = 9;
        public static final int Mismatched = 11;
        public static final int Expired = 12;
    }

    /**
     * These are the mapped codes returned by the three mapping methods, each defaulting to
     * OrderType_Now_Waiting.
     */
    public interface SimpleOrderStatus {
        //进行中

        //                待支付
//                处理中
//                已取消
//                已结货
//                已完成  货主待评价 评价中
        public static final int OrderType_Now_Waiting = 1;

        public static final int OrderType_waitingJieHuo = 2;

        public static final int OrderType_hasJieHuo = 3;

        public static final int OrderType_hasPayed = 4;

        public static final int OrderType_Deliveried = 5;

        public static final int OrderType_Rated = 6;

        public static final int OrderType_CargoRate = 7;

        public static final int OrderType_UnChengJiao = 8;

        public static final int OrderType_hasCancel = 9;

    }

    //普通订单的详情
    public interface DetailButtonType {
        /**
         * These are detail-page action codes, with related actions sharing a tens group, such as
         * CANCEL_ORDER 20 and CANCEL_ORDER_CONFIRM 21.
         */
        int DEFAULT_NONE = 0;
        //待创建
        int BACK_HOME = 10;
        //取消订单 没选车 等 交易前 取消
        int CANCEL_ORDER = 20;
        int CANCEL_ORDER_CONFIRM = 21;

        //---------------------交易中
        int PAY = 30;
        int PAY_LOAD_ORDER_STATUS = 31;

        int CALL_CUSTOMER = 40;
        int CALL = 41;
        //已经终止
        int RE_CREATE_ORDER = 50;


        //已经告一段落
        int NOT_TRADE = 80;
        //加入 订单信息 UI 页面
        int ORDER_INFO = 99;

        //评价单独出来的 需要评价 一般 不是delete
        int RATE = 70;
        //删除 确认交易
        int DELETE = 60;
        int ADD_TIPS = 199;
        int CALL_CAR = 191;
    }

    /**
     * 订单是从下单页或订单列表进入的
     */
    public static boolean isFromListOrCreateOrder(int orderFrom) {
        // True only for origins 1 and 2; push (7), bill (3) and the rest give false.
        return orderFrom == DetailExtra.ORDER_FROM_CREATE_ORDER || orderFrom == DetailExtra.ORDER_FROM_ORDER_LIST;
    }

    /**
     * 获取当前订单的状态
     */
    public static int getOrderStatus(OrderResponse.OrderData orderData) {
        //                进行中
//                待支付
//                处理中
//                已取消
//                已结货
//                已完成  货主待评价
        //完成状态是已经评价
        int orderType = SimpleOrderStatus.OrderType_Now_Waiting;
        // isCreate covers raw codes 0 to 4, which map to the default Now_Waiting. Raw codes with
        // no branch below, such as Payed 6 or Expired 12, fall through and also keep Now_Waiting.
        if (isCreate(orderData.Status)) {
            orderType = SimpleOrderStatus.OrderType_Now_Waiting;
        } else if (orderData.Status == OrderStatusNew.OrderStatus.Chosen) {
            //待 接货选车
            if (OrderStatusNew.isPayed(orderData.Pay)) {
                // A confirmed payment decides first: once paid, only IsDeliveried chooses between
                // Deliveried (5) and hasJieHuo (3), whatever ShippedUserType holds.
                if (orderData.IsDeliveried) {
                    //到达目的地 完成交易
                    orderType = SimpleOrderStatus.OrderType_Deliveried;
                } else {
                    //没有到达目的地 接货
                    orderType = SimpleOrderStatus.OrderType_hasJieHuo;
                }
            } else {
                // Unpaid orders fall back on the shipping user type. For example, Status 5,
                // PayStatus 1, ShippedUserType 2 and IsDeliveried false give hasJieHuo (3), while
                // ShippedUserType 1 gives waitingJieHuo (2).
                if (OrderStatusNew.isTruckShipped(orderData.ShippedUserType)) {
                    if (orderData.IsDeliveried) {
                        //到达目的地 完成交易
                        orderType = SimpleOrderStatus.OrderType_Deliveried;
                    } else {
                        //没有到达目的地 接货
                        orderType = SimpleOrderStatus.OrderType_hasJieHuo;
                    }
                } else {
                    //待接货
                    orderType = SimpleOrderStatus.OrderType_waitingJieHuo;
                }
            }
        } else if (orderData.Status == OrderStatusNew.OrderStatus.ToRate) {
            //货主-->司机 待评价
            orderType = SimpleOrderStatus.OrderType_Deliveried;
        } else if (orderData.Status == OrderStatusNew.OrderStatus.CargoRate) {
            //司机完成单 --> 货主评价 司机-->货主
            orderType = SimpleOrderStatus.OrderType_CargoRate;
        } else if (orderData.Status == OrderStatusNew.OrderStatus.TruckRate) {
            //0待评价，1已评价）
            if (OrderStatusNew.isPayed(orderData.Pay)) {
                // TruckRate (88) is resolved exactly like Chosen: by payment, then shipper, then
                // delivery.
                if (orderData.IsDeliveried) {
                    //到达目的地 完成交易
                    orderType = SimpleOrderStatus.OrderType_Deliveried;
                } else {
                    //没有到达目的地 接货
                    orderType = SimpleOrderStatus.OrderType_hasJieHuo;
                }
            } else {
                if (OrderStatusNew.isTruckShipped(orderData.ShippedUserType)) {
                    if (orderData.IsDeliveried) {
                        //到达目的地 完成交易
                        orderType = SimpleOrderStatus.OrderType_Deliveried;
                    } else {
                        //没有到达目的地 接货
                        orderType = SimpleOrderStatus.OrderType_hasJieHuo;
                    }
                } else {
                    //待接货
                    orderType = SimpleOrderStatus.OrderType_waitingJieHuo;
                }
            }
        } else if (orderData.Status == OrderStatusNew.OrderStatus.Rated || orderData.Status == OrderStatusNew.OrderStatus.Completed) {
            //货主评价完司机 已完成状态
            orderType = SimpleOrderStatus.OrderType_Rated;
        } else if (orderData.Status == OrderStatusNew.OrderStatus.Cancelled) {
            //            Cancelled”:10,   已取消
            orderType = SimpleOrderStatus.OrderType_hasCancel;
        } else if (orderData.Status == OrderStatusNew.OrderStatus.Mismatched) {
            //                "Mismatched": 11     没有出现的 没有不完成
            orderType = SimpleOrderStatus.OrderType_UnChengJiao;
        }

        return orderType;
    }

    /**
     * 获取当前订单的状态
     */
    public static int getOrderSimpleStatus(int Status, OrderResponse.Pay pay, int ShippedUserType, boolean IsDeliveried) {
        //                进行中
//                待支付
//                处理中
//                已取消
//                已结货
//                已完成  货主待评价
        //完成状态是已经评价
        int orderType = SimpleOrderStatus.OrderType_Now_Waiting;
        // This follows the same decision tree as getOrderStatus but takes the fields separately.
        // Chosen is read through getStatus of the list model's OrderStatus instead of the local
        // constant 5, so the two methods agree only while that value is 5.
        if (isCreate(Status)) {
            orderType = SimpleOrderStatus.OrderType_Now_Waiting;
        } else if (Status == co.braderia.cargo.biz.order.list.model.OrderStatus.Chosen.getStatus()) {
            //待 接货选车
            if (OrderStatusNew.isPayed(pay)) {
                // Paid orders again skip the shipper test here.
                if (IsDeliveried) {
                    //到达目的地 完成交易
                    orderType = SimpleOrderStatus.OrderType_Deliveried;
                } else {
                    //没有到达目的地 接货
                    orderType = SimpleOrderStatus.OrderType_hasJieHuo;
                }
            } else {
                // Unpaid orders reach this shipper test, the same fallback as in getOrderStatus.
                if (OrderStatusNew.isTruckShipped(ShippedUserType)) {
                    if (IsDeliveried) {
                        //到达目的地 完成交易
                        orderType = SimpleOrderStatus.OrderType_Deliveried;
                    } else {
                        //没有到达目的地 接货
                        orderType = SimpleOrderStatus.OrderType_hasJieHuo;
                    }
                } else {
                    //待接货
                    orderType = SimpleOrderStatus.OrderType_waitingJieHuo;
                }
            }
        } else if (Status == OrderStatusNew.OrderStatus.ToRate) {
            //货主-->司机 待评价
            orderType = SimpleOrderStatus.OrderType_Deliveried;
        } else if (Status == OrderStatusNew.OrderStatus.CargoRate) {
            //司机完成单 --> 货主评价 司机-->货主
            orderType = SimpleOrderStatus.OrderType_CargoRate;
        } else if (Status == OrderStatusNew.OrderStatus.TruckRate) {
            //0待评价，1已评价）
            if (OrderStatusNew.isPayed(pay)) {
                if (IsDeliveried) {
                    //到达目的地 完成交易
                    orderType = SimpleOrderStatus.OrderType_Deliveried;
                } else {
                    //没有到达目的地 接货
                    orderType = SimpleOrderStatus.OrderType_hasJieHuo;
                }
            } else {
                if (OrderStatusNew.isTruckShipped(ShippedUserType)) {
                    if (IsDeliveried) {
                        //到达目的地 完成交易
                        orderType = SimpleOrderStatus.OrderType_Deliveried;
                    } else {
                        //没有到达目的地 接货
                        orderType = SimpleOrderStatus.OrderType_hasJieHuo;
                    }
                } else {
                    //待接货
                    orderType = SimpleOrderStatus.OrderType_waitingJieHuo;
                }
            }
        } else if (Status == OrderStatusNew.OrderStatus.Rated || Status == OrderStatusNew.OrderStatus.Completed) {
            //货主评价完司机 已完成状态
            orderType = SimpleOrderStatus.OrderType_Rated;
        } else if (Status == OrderStatusNew.OrderStatus.Cancelled) {
            //            Cancelled”:10,   已取消
            orderType = SimpleOrderStatus.OrderType_hasCancel;
        } else if (Status == OrderStatusNew.OrderStatus.Mismatched) {
            //                "Mismatched": 11     没有出现的 没有不完成
            orderType = SimpleOrderStatus.OrderType_UnChengJiao;
        }

        return orderType;
    }

    /**
     * 获取当前列表页的订单状态
     */
    public static int getOrderSimpleStatusNew(int Status, int ShippedUserType, boolean IsDeliveried) {
        //                进行中
//                待支付
//                处理中
//                已取消
//                已结货
//                已完成  货主待评价
        //完成状态是已经评价
        int orderType = SimpleOrderStatus.OrderType_Now_Waiting;
        // No payment input is taken here, so Chosen and TruckRate depend only on ShippedUserType
        // and IsDeliveried. For example, Status 5, PayStatus 2, ShippedUserType 1 and IsDeliveried
        // false give hasJieHuo (3) in getOrderStatus but waitingJieHuo (2) here.
        if (isCreate(Status)) {
            orderType = SimpleOrderStatus.OrderType_Now_Waiting;
        } else if (Status == OrderStatusNew.OrderStatus.Chosen || Status == OrderStatusNew.OrderStatus.TruckRate) {
            //待 接货选车
            if (OrderStatusNew.isTruckShipped(ShippedUserType)) {
                // A shipped order is split by arrival: delivered gives Deliveried (5), otherwise
                // hasJieHuo (3).
                if (IsDeliveried) {
                    //到达目的地 完成交易
                    orderType = SimpleOrderStatus.OrderType_Deliveried;
                } else {
                    //没有到达目的地 接货
                    orderType = SimpleOrderStatus.OrderType_hasJieHuo;
                }
            } else {
                //待接货
                orderType = SimpleOrderStatus.OrderType_waitingJieHuo;
            }


        } else if (Status == OrderStatusNew.OrderStatus.ToRate) {
            //货主-->司机 待评价
            orderType = SimpleOrderStatus.OrderType_Deliveried;
        } else if (Status == OrderStatusNew.OrderStatus.CargoRate) {
            //司机完成单 --> 货主评价 司机-->货主
            orderType = SimpleOrderStatus.OrderType_CargoRate;
        } else if (Status == OrderStatusNew.OrderStatus.Rated || Status == OrderStatusNew.OrderStatus.Completed) {
            //货主评价完司机 已完成状态
            orderType = SimpleOrderStatus.OrderType_Rated;
        } else if (Status == OrderStatusNew.OrderStatus.Cancelled) {
            //            Cancelled”:10,   已取消
            orderType = SimpleOrderStatus.OrderType_hasCancel;
        } else if (Status == OrderStatusNew.OrderStatus.Mismatched) {
            //                "Mismatched": 11     没有出现的 没有不完成
            orderType = SimpleOrderStatus.OrderType_UnChengJiao;
        }

        return orderType;
    }

    /**
     * 是不是已经评价结束啊
     */
    public static boolean isRated(int Status) {
        // Takes raw codes and is true for CargoRate (77) or Rated (8); Completed (9) gives false.
        return Status == OrderStatus.CargoRate || Status == OrderStatus.Rated;
    }

    /**
     * 司机是不是已经接货
     */
    public static boolean isTruckShipped(int shippedUserType) {
        // Only user types 2 and 3 count as shipped; any other value, including 0, gives false.
        return (shippedUserType == 2 || shippedUserType == 3);
    }

    /**
     * 是不是支付了
     * PayStatus
     */
    public static boolean isPayed(OrderResponse.Pay pay) {
        // A null pay counts as unpaid, and only PayStatus 2 counts as paid.
        return pay != null && pay.PayStatus == 2;
    }

    public static boolean isCreate(int Status) {
        // True for raw codes 0 to 4.
        return (Status == OrderStatus.Empty || Status == OrderStatus.Biding || Status == OrderStatus.Choosing
                || Status == OrderStatus.Rushing || Status == OrderStatus.Created);
    }

    public static boolean isCreateSimpleStatus(int Status) {
        // Expects a mapped code, so it is true only for 1.
        return (Status == OrderStatusNew.SimpleOrderStatus.OrderType_Now_Waiting);
    }

    public static boolean isChosen(int Status) {
        // Only raw Chosen (5) is matched, not TruckRate (88), even though the mappers treat the
        // two alike.
        return (Status == OrderStatus.Chosen);
    }

    public static boolean isFinishSimpleStatus(int Status) {
        // Expects mapped codes, where 8 and 9 mean not concluded and cancelled. A raw Completed
        // (9) passed here would wrongly test true, so pass only values from the mapping methods.
        return Status == OrderStatusNew.SimpleOrderStatus.OrderType_UnChengJiao
                || Status == OrderStatusNew.SimpleOrderStatus.OrderType_hasCancel;
    }

    public static boolean isCanceledSimpleStatus(int Status) {

        return Status == OrderStatusNew.SimpleOrderStatus.OrderType_hasCancel;
    }

    public static boolean isCanceled(int Status) {

        // Takes a server code. True only for Cancelled (10).
        return (Status == OrderStatus.Cancelled);
    }

    public static boolean isFinish(int Status) {

        // This is the raw-code counterpart of isFinishSimpleStatus, true for Mismatched (11) or
        // Cancelled (10).
        return (Status == OrderStatus.Mismatched || Status == OrderStatus.Cancelled);
    }
}
