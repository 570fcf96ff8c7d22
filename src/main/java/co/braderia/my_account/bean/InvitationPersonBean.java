/*
 * Plain record of an invited person's id, phone, status, money and time.
 */
package co.braderia.my_account.bean;

public class InvitationPersonBean {
	public int id;
	public String phone;
	public String status;
	public String money;
	public String time;
}
