/*
 * A plain value holder with no logic. Callers fill it through setters, and it leaves as a whole
 * object, so renaming a field changes the key it is sent and stored under. DefaultBank decides
 * which group of fields matters.
 */
package co.braderia.cargo.biz.center.account.entity;

import java.io.Serializable;

/**
 * 提现账户：提现到银行卡（DefaultBank 为 "bank"，用 BankName、BankCard、Province、City）或
 * 支付宝（DefaultBank 为 "alipay"，用 AliPay、Phone），连同金额、姓名和用户。
 * 提现时整个对象作为 "account" 发给服务端，提现成功后以 JSON 存在本地供下次预填，
 * 所以字段名就是 JSON 的键。
 */
public class BankAliEntity implements Serializable {
    /**
     * Changing this value makes earlier Java-serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * UserID, UserType and Phone have setters but no getters, so code can read them only after
     * serialization.
     */
    private String UserID;
    private int UserType;
    private String DefaultBank;
    private String RealName;
    private String Phone;
    private String BankName;
    private String BankCard;
    private String Province;
    private String City;
    private String AliPay;
    /**
     * Kept as a double, so the amount carries binary floating-point rounding.
     */
    private double Money;

    public String getDefaultBank() {
        return DefaultBank;
    }

    public void setDefaultBank(String defaultBank) {
        DefaultBank = defaultBank;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankCard() {
        return BankCard;
    }

    public void setBankCard(String bankCard) {
        BankCard = bankCard;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getAliPay() {
        return AliPay;
    }

    public void setAliPay(String aliPay) {
        AliPay = aliPay;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
