/*
 * A phone contact whose name and phone are read-only here, plus a check flag the invite list
 * toggles.
 */
package co.braderia.model;

import java.io.Serializable;

/**
 * 通讯录联系人：姓名、电话，以及在邀请名单里是否勾选。
 */
public class ContactInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;
	/**
	 * False until setCheck is called, so every contact starts unchecked.
	 */
	private boolean check;

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
