/*
 * Plain holder for one receiver. The fields are public, so callers read them directly; only
 * setters are added.
 */
package co.braderia.cargo.biz.order.call.model;

import java.io.Serializable;

/**
 * 收货人：订单中第 Index 个卸货地址的联系人姓名和电话（订单 Invariant.Receivers 的一项）。
 */
public class Receiver implements Serializable {
    private static final long serialVersionUID = 1L;

    public int Index;
    public String Name;
    public String PhoneNumber;

    public void setIndex(int index) {
        Index = index;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
}
