/*
 * Maps the string user-type code of a coupon sender to cargo owner, truck driver or internal user.
 */
package co.braderia.cargo.biz.order.list.model;

import android.text.TextUtils;

public enum RewardStatus {
    cargo("1", "货主"), truck("2", "司机"), other("65536", "内部用户");

    String type;
    String user;

    RewardStatus(String type, String user) {
        this.type = type;
        this.user = user;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public static RewardStatus getStatus(String sendCouponUser) {

        // TextUtils.equals compares by value and tolerates null, so any code other than "1" or
        // "2", including null, falls back to other.
        if (TextUtils.equals(cargo.getType(), sendCouponUser)) {
            return cargo;
        } else if (TextUtils.equals(truck.getType(), sendCouponUser)) {
            return truck;
        }

        return other;
    }
}
