/*
 * Turns raw order fields into yes/no checks and into a display Status: the numeric Status code
 * compared against OrderStatus, the ShippedUserType code, the Pay record and the IsDeliveried
 * flag. getTitle relies on getOrderStatus, which treats PayStatus 2 alone as delivered and counts
 * shipping codes 1 or 3. The two getOrderStatus2 overloads run one decision table over either an
 * OrderData or loose fields. They count shipping codes 2 or 3 and consult IsDeliveried. Every
 * method is static and no state is kept.
 */
package co.braderia.cargo.biz.order.list.model;

import cn.ixnevex.common.tools.LogsPrinter;

public class ConstomStatusHelper {

    /** 是否是未成交 */
    public static boolean isUnChengJiao(int orderStatus) {
        return orderStatus == OrderStatus.Mismatched.getStatus();
    }

    /** 是否是已过期 */
    public static boolean isExpired(int orderStatus) {
        return orderStatus == OrderStatus.Expired.getStatus();
    }

    /** 是否为已取消 */
    public static boolean isCancle(int orderStatus) {
        return orderStatus == OrderStatus.Cancelled.getStatus();
    }

    /** 是否已解货 */
    public static boolean isShipped(int shippedUserType) {
        // Matches codes 1 or 3. A code of 3 also passes isTruckShipped, so it counts for both
        // checks, while 2 passes only isTruckShipped.
        return shippedUserType == 1 || shippedUserType == 3;
    }

    /** 是否是待派车 */
    public static boolean isCreate(int status) {
        // Groups the pre-selection codes 1 to 4. Empty (0) is left out, so an order with status 0
        // is not treated as waiting for a truck and gets no Status from the methods below.
        return status == OrderStatus.Created.getStatus()
                || status == OrderStatus.Choosing.getStatus()
                || status == OrderStatus.Biding.getStatus()
                || status == OrderStatus.Rushing.getStatus();
    }

    /** 司机是否已解货 */
    public static boolean isTruckShipped(int shippedUserType) {
        return (shippedUserType == 2 || shippedUserType == 3);
    }

    /** 是否已支付 */
    public static boolean isPayed(OrderResponse.Pay pay) {
        // A null Pay counts as unpaid instead of throwing, and PayStatus 2 is the only value that
        // counts as paid.
        return pay != null && pay.PayStatus == 2;
    }

    /** 货主已评价、已评价 */
    public static boolean isRated(int Status){
        // CargoRate (77) and Rated (8) count as rated; TruckRate (88) does not.
        return (Status == OrderStatus.CargoRate.getStatus() || Status == OrderStatus.Rated.getStatus());
    }

    public static boolean isJieHuo(OrderResponse.Pay pay, int shippedUserType) {
        // Payment is checked first, so a paid order returns true even when ShippedUserType is 0.
        // An unpaid order needs shipping code 2 or 3.
        if (isPayed(pay)) {
            return true;
        }

        return isTruckShipped(shippedUserType);
    }

    public static String getTitle(OrderResponse.OrderData data) {
        // Keeps its initial value when no branch matches. That covers a null from getOrderStatus
        // and OrderType_hasPayed, which neither status method returns.
        String orderTitle = "";

        // The title comes from getOrderStatus, not getOrderStatus2. A Chosen order whose PayStatus
        // is 2 is therefore titled 已送达 even while IsDeliveried is false.
        Status orderStatus = getOrderStatus(data);

        if (orderStatus == Status.OrderType_Now_Waiting) {
            orderTitle = "派车中";
        } else if (orderStatus == Status.OrderType_waitingJieHuo) {
            orderTitle = "待接货";
        } else if (orderStatus == Status.OrderType_hasJieHuo) {
            orderTitle = "运送中";
        } else if (orderStatus == Status.OrderType_Deliveried) {
            orderTitle = "已送达";
        } else if (orderStatus == Status.OrderType_Rated
                || orderStatus == Status.OrderType_CargoRate) {
            orderTitle = "已评价";
        } else if (orderStatus == Status.OrderType_UnChengJiao) {
            orderTitle = "未成交";
        } else if (orderStatus == Status.OrderType_hasCancel) {
            orderTitle = "已取消";
        }

        return orderTitle;
    }


    /**
     * Same codes as isShipped, read from the order. 1 or 3 gives in transit; any other code,
     * including 2, gives waiting for pickup.
     */
    private static Status shippedUserType(OrderResponse.OrderData data) {
        if (data.ShippedUserType == 1 || data.ShippedUserType == 3) {
            return Status.OrderType_hasJieHuo;
        } else {
            return Status.OrderType_waitingJieHuo;
        }
    }

    /**
     * 按支付、司机解货和送达标志计算订单状态
     *
     * @param data
     * @return
     */
    public static Status getOrderStatus2(OrderResponse.OrderData data) {
        // Branches are tested in order and the first match wins. Empty 0, Payed 6, Completed 9,
        // Expired 12 and any unlisted number leave type null, so callers must handle a null
        // result. data itself must be non-null because its fields are read directly.
        Status type = null;

        if (ConstomStatusHelper.isCreate(data.Status)) {// 待派车状态
            type = Status.OrderType_Now_Waiting;
        } else if (data.Status == OrderStatus.Chosen.getStatus()) {// 以定车状态
            // Payment, or a shipping code of 2 or 3, means the goods have been picked up;
            // IsDeliveried then separates delivered from in transit. Example: unpaid,
            // ShippedUserType 2 and IsDeliveried false give OrderType_hasJieHuo.
            if (ConstomStatusHelper.isPayed(data.Pay)) {
                if (data.IsDeliveried) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = Status.OrderType_hasJieHuo;
                }
            } else if (isTruckShipped(data.ShippedUserType)) {
                if (data.IsDeliveried) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = Status.OrderType_hasJieHuo;
                }
            } else {
                type = Status.OrderType_waitingJieHuo;
            }
        } else if (data.Status == OrderStatus.Deliveried.getStatus()) {// 已送达
            type = Status.OrderType_Deliveried;
        } else if (data.Status == OrderStatus.CargoRate.getStatus()) {
            type = Status.OrderType_CargoRate;
        } else if (data.Status == OrderStatus.TruckRate.getStatus()) {
            // TruckRate is resolved exactly like Chosen, from payment, shipping code and
            // IsDeliveried, rather than mapped to a rated state.
            if (ConstomStatusHelper.isPayed(data.Pay)) {
                if (data.IsDeliveried) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = Status.OrderType_hasJieHuo;
                }
            } else if (isTruckShipped(data.ShippedUserType)) {
                if (data.IsDeliveried) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = Status.OrderType_hasJieHuo;
                }
            } else {
                type = Status.OrderType_waitingJieHuo;
            }
        } else if (data.Status == OrderStatus.Rated.getStatus()) {// 已评价
            type = Status.OrderType_Rated;
        } else if (data.Status == OrderStatus.Mismatched.getStatus()) {// 未成交
            type = Status.OrderType_UnChengJiao;
        } else if (data.Status == OrderStatus.Cancelled.getStatus()) {// 已取消
            type = Status.OrderType_hasCancel;
        }

        return type;
    }

    /**
     * Same decision table as the OrderData overload, for callers that hold the four fields
     * separately; the two must be changed together to stay consistent. A null orderPayStatus is
     * treated as unpaid.
     */
    public static Status getOrderStatus2(int orderStatus, OrderResponse.Pay orderPayStatus, int shippedUserType, boolean IsDeliveried) {
        Status type = null;

        if (ConstomStatusHelper.isCreate(orderStatus)) {// 待派车状态
            type = Status.OrderType_Now_Waiting;
        } else if (orderStatus == OrderStatus.Chosen.getStatus()) {// 以定车状态
            if (ConstomStatusHelper.isPayed(orderPayStatus)) {
                if (IsDeliveried) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = Status.OrderType_hasJieHuo;
                }
            } else if (isTruckShipped(shippedUserType)) {
                if (IsDeliveried) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = Status.OrderType_hasJieHuo;
                }
            } else {
                type = Status.OrderType_waitingJieHuo;
            }
        } else if (orderStatus == OrderStatus.Deliveried.getStatus()) {// 已送达
            type = Status.OrderType_Deliveried;
        } else if (orderStatus == OrderStatus.CargoRate.getStatus()) {
            type = Status.OrderType_CargoRate;
        } else if (orderStatus == OrderStatus.TruckRate.getStatus()) {
            if (ConstomStatusHelper.isPayed(orderPayStatus)) {
                if (IsDeliveried) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = Status.OrderType_hasJieHuo;
                }
            } else if (isTruckShipped(shippedUserType)) {
                if (IsDeliveried) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = Status.OrderType_hasJieHuo;
                }
            } else {
                type = Status.OrderType_waitingJieHuo;
            }
        } else if (orderStatus == OrderStatus.Rated.getStatus()) {// 已评价
            type = Status.OrderType_Rated;
        } else if (orderStatus == OrderStatus.Mismatched.getStatus()) {// 未成交
            type = Status.OrderType_UnChengJiao;
        } else if (orderStatus == OrderStatus.Cancelled.getStatus()) {// 已取消
            type = Status.OrderType_hasCancel;
        }

        return type;
    }


    /***
     * 订单状态
     */
    public static Status getOrderStatus(OrderResponse.OrderData data) {
        Status type = null;

        // Unlike getOrderStatus2, IsDeliveried is never read here. For Chosen and TruckRate,
        // PayStatus 2 alone yields OrderType_Deliveried; otherwise shippedUserType chooses between
        // in transit and waiting.
        if (ConstomStatusHelper.isCreate(data.Status)) {// 待派车状态
            type = Status.OrderType_Now_Waiting;
        } else if (data.Status == OrderStatus.Chosen.getStatus()) {// 以定车状态
            LogsPrinter.debugError("____status=" + data.Status);
            // Example: Chosen, Pay null and ShippedUserType 2 give OrderType_waitingJieHuo here.
            // getOrderStatus2 gives OrderType_hasJieHuo for the same undelivered order.
            if (data.Pay != null) {
                if (data.Pay.PayStatus == 2) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = shippedUserType(data);
                }
            } else {
                type = shippedUserType(data);
            }
        } else if (data.Status == OrderStatus.Deliveried.getStatus()) {// 已送达
            type = Status.OrderType_Deliveried;

        } else if (data.Status == OrderStatus.CargoRate.getStatus()) {
            type = Status.OrderType_CargoRate;
        } else if (data.Status == OrderStatus.TruckRate.getStatus()) {
            // Same payment and shipping test as the Chosen branch, so a TruckRate order never maps
            // to a rated state here.
            if (data.Pay != null) {
                if (data.Pay.PayStatus == 2) {
                    type = Status.OrderType_Deliveried;
                } else {
                    type = shippedUserType(data);
                }
            } else {
                type = shippedUserType(data);
            }
        } else if (data.Status == OrderStatus.Rated.getStatus()) {// 已评价
            type = Status.OrderType_Rated;

        } else if (data.Status == OrderStatus.Mismatched.getStatus()) {// 未成交
            type = Status.OrderType_UnChengJiao;
        } else if (data.Status == OrderStatus.Cancelled.getStatus()) {// 已取消
            type = Status.OrderType_hasCancel;
        }

        return type;
    }

}
