/*
 * Carries the chosen payment way as a string code; the field note lists WX, ALI and BALANCE.
 */
package co.braderia.ping.model.base;

/**
 * @describe 通用字段，描述支付类型
 */
public class PayMentType {

    /**
     * WX：微信
     * ALI：支付宝
     * BALANCE：余额支付
     */
    private String Way;

    public String getWay() {
        return Way;
    }

    public void setWay(String way) {
        this.Way = way;
    }
}
