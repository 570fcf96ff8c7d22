/*
 * Fee-calculation response extending BaseResponse. Its data holds a list of PriceInfo entries,
 * each with a result flag and remark, trip time in seconds, distance, and a price built from base
 * and continued components.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import java.util.ArrayList;

public class CalcFeeResponse extends BaseResponse{

    public DataEntity data;

    public class DataEntity {
        // 根据目的地自动计算总费用
        public ArrayList<PriceInfo> priceInfo;

        public class PriceInfo {
            /**
             * resultFlag is a String, so compare it with text such as "0", not with the number 0.
             */
            public String resultFlag; //	结果标识  0——有效的订单 1——装/卸货地址有误 2——地址与卡车匹配有冲突
            public String resultRemark; //	0——有效的订单 1——装/卸货地址有误 2——地址与卡车匹配有冲突
            public String paymentType; //	金额类型：固定金额：预估金额
//                        注意：调用紧急呼叫接口时候，如果为预估金额，则默认为自由竞价，固定金额，默认为固定金额
            public long tripTime; //	行车时间，秒
            public double km; //	公里数
            public double basePrice; //	基准价
            public double baseKM; //	基准公里
            public double continuedPrice; //	续单价
            public double continuedKM; //	续单公里
            public double price; //	价格,默认为前两个价格相加的和
        }
    }
}
