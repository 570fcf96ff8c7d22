/*
 * Builds JSON request bodies for the bill and cash screens by putting the arguments into a map
 * under fixed lowercase keys and serializing it with JsonUtil. The int constants are request codes
 * that callers pass along with the body and switch on in their response callbacks to pick a
 * parser.
 */
package co.braderia.cargo.biz.center.bill.model;

import cn.ixnevex.common.tools.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class BillBuilder {
    /**
     * 获取提现进度
     */
    public static final int GET_CASH_DETAIL =1098;
    /**
     * 车主服务费单笔支付列表
     */
    public static final int GET_TRUCK_USER_BILL =1099;
    /**
     * 车主服务费明细
     */
    public static final int GET_TRUCK_USER_BILL_DETAIL = 1097;

    /**
     * Body with keys "cargouserid", "truckfakeid" and "date", each taken unchanged from the
     * arguments.
     */
    public String getCargoUserBill(String cargoUserId,String truckFakeId,String yearAndMonth){
        Map<String,Object> params = new HashMap<>();
        params.put("cargouserid",cargoUserId);
        params.put("truckfakeid",truckFakeId);
        params.put("date",yearAndMonth);
        return JsonUtil.toJson(params);
    }

    public String getCargoUserBillDetail(String cargoUserId,String truckFakeId,String yearAndMonth,int payType){
        Map<String,Object> params = new HashMap<>();
        params.put("cargouserid",cargoUserId);
        params.put("truckfakeid",truckFakeId);
        params.put("date",yearAndMonth);
        // Adds the pay type as a number under "paytype" on top of the three keys used by
        // getCargoUserBill.
        params.put("paytype",payType);
        return JsonUtil.toJson(params);
    }

    public String getCashDetails(String tradeId){
        Map<String ,Object> params = new HashMap<>();
        // The trade id is the only key sent, for example {"tradeid":"T1"} for tradeId "T1".
        params.put("tradeid", tradeId);
        return JsonUtil.toJson(params);
    }
}
