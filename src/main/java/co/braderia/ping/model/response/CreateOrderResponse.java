/*
 * Order-creation response. Its data echoes the created order: identifiers, loading and unloading
 * node lists, a time window as long values, pricing fields, range, type and status code.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import co.braderia.ping.model.LoadNode;

import java.util.ArrayList;

/**
 * @describe 创建订单响应参数
 */
public class CreateOrderResponse extends BaseResponse {

    public DataEntity data;

    public class DataEntity {
        public int weigth; //重量
        public String orderNo; //订单编号
        /**
         * price and truckerPrice are ints here, while GetUserOrderDetailResponse holds the same
         * two fields as doubles.
         */
        public int price; //总价格（已转为元）
        public int payer; //布尔值，0：货主 支付费用
        public int orderRange; //订单范围（由于单|多城），单城（自动分配调机），多城、跨城（需选几号车），0单城、1多城、2跨城
        public boolean isNewRecord;
        public int orderType; //订单类型 即时或预约
        public String cargoNote; //货主备注
        public String remarks;
        public int channelType; //电话订单对应渠道:0，电话，1，线上
        public ArrayList<LoadNode> loadNode;
        public String id;
        public long requireTimeBegin;
        public String userId;
        public int priceModel; //定价模式（自由竞价 固定价格） 0 自由竞价;1 固定价格
        public int truckerPrice; //卡车司机出车费用
        public int volume; //体积
        public ArrayList<LoadNode> unLoadNode;
        public long requireTimeEnd;
        public int preDistance; //预估公里(布尔值)
        /**
         * Status 4 has no meaning in this list; the status note in GetOrderStatus lists it as
         * paused.
         */
        public int status; //订单状态:0待提交，1待派单，2待上车，3运输中，5待支付，6待评价 10完成，20取消，30司机退单
    }

}
