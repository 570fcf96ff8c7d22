/*
 * Account query response: data gives balance, points, coupon count and total, one bound coupon,
 * and a string result code with remark. couponValue is an int here but a double in
 * QueryUserCouponsResponse.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import co.braderia.ping.model.Coupon;

public class QureyUserAccount extends BaseResponse {

    public DataEntity data;

    public class DataEntity {
        public int couponValue; // 优惠券总面额
        public Coupon bindCoupon; // 优惠券对象
        public int point; //积分
        public int coupons; // 优惠券数量
        public String result; // 0为成功
        public int telephoneChargeLog;
        public String resultRemark;
        public double balance; // 帐户余额
    }
}
