/*
 * Coupon query response: data holds coupon total and count, points, balance, the usable coupon
 * list, a string result code with remark, and couponIndex, noted as client-side.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import co.braderia.ping.model.Coupon;

import java.util.ArrayList;

/**
 * @describe 查询用户优惠券
 */
public class QueryUserCouponsResponse extends BaseResponse {

    public DataEntity data;

    public class DataEntity {
        public double couponValue; // 优惠券总面额
        public int point; //积分
        public int telephoneChargeLog;
        public String couponIndex; // 给自己使用的这个字段
        public ArrayList<Coupon> couponList; // 可用
        public String result; // 0为成功
        public int coupons; // 优惠券数量

        public String resultRemark;
        public double balance;

    }
}
