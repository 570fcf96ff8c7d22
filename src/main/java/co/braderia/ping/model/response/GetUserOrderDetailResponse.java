/*
 * Order-detail response with the full picture of one order: route nodes, time window, cargo size,
 * pricing and payer fields, status codes, the assigned trucker, the payment split in OrderPay, the
 * operation log in operators, rewards and the cargo-side contact. DataEntity and CargoUser are
 * static nested classes, while OrderPay and Operator are inner classes of their enclosing types.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import co.braderia.ping.model.Coupon;
import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.Reward;
import co.braderia.ping.model.Trucker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 获取用户订单详细
 */
public class GetUserOrderDetailResponse extends BaseResponse {

    public DataEntity data;

    /**
     * Splits the paid total into balance, online and cash parts, with an optional coupon and the
     * online payment source.
     */
    public class OrderPay implements Serializable {
        public int status;
        public double totalCost;
        public double balanceCost;
        public double onlineCost;
        public double cashCost;
        public Coupon coupon;
        public String onlineSource;

    }

    public static class DataEntity implements Serializable {

        /**
         * createDate is a string here, while the time-window fields below are long values.
         */
        public String createDate;
        public boolean isNewRecord;
        public String orderNo;
        public int orderType;
        public ArrayList<LoadNode> loadNode;
        public ArrayList<LoadNode> unLoadNode;
        public long requireTimeBegin;
        public long requireTimeEnd;
        /**
         * Weight, volume and preDistance are doubles here, but ints in CreateOrderResponse.
         */
        public double weigth;
        public double volume;
        public String content;
        public double preDistance;
        public double price;
        public int channelType; //电话订单对应渠道:0，电话，1，线上
        public int status; //订单状态:0待提交，1待派单，2待上车，3运输中，5待支付，6待评价 10完成，20取消，30司机退单
        public String userId;
        public String id; //订单号
        public ArrayList<Reward> rewardlist; //平台给予的奖赏
        /**
         * Unlike GetOrderStatus, whose payStatus also allows -1 and 9, this payStatus is noted
         * only as 0 or 1.
         */
        public int payStatus; // 是否支付 0:否 1：是
        public int rateStatus;

        public double truckerPrice; //卡车司机出车费用
        public int isShare;//0 已分享 1未分享
        public String truckUserId;
        public Trucker trucker;
        public OrderPay orderPay;
        public ArrayList<Operator> operators;
        public int orderRange; //订单范围（由于单|多城）0单城、1多城、2跨城,如果是多城和跨城，则再选择几号卡车，单城可以自动检索是几号卡车
        public int priceModel; //定价模式 0 自由竞价;1 固定价格
        public int payerType; //支付类型，前台需要用。0支付全部费用、1支付加价、2出事故司机支付
        public String delayCompensateRemark; //	延迟赔付说明
        public String hint; //	特殊说明，空字符串时，则不用显示在订单详细
        public int payer; //	支付人，0货主支付费用。1司机支付加价
        public int insurance; // 保险

        /*********************
         * 货主联系人
         **********************/
        public CargoUser cargoUser;

        public static class CargoUser implements Serializable {
            public String phonenumber;
            public String name;
            public String enterprise;
            public boolean isNewRecord;
        }

        /**
         * One entry in the order's action log: who acted (user type, trucker ID), what was done
         * and when.
         */
        public class Operator implements Serializable {
            public int operatorType;
            public String content;
            public String truckerId;
            public int userType;
            public String action;
            public String createDate;
            public boolean isNewRecord;
        }


    }
}
