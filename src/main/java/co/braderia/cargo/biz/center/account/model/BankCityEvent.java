/*
 * Carries a province and city name pair as public mutable fields filled by the constructor.
 */
package co.braderia.cargo.biz.center.account.model;

public class BankCityEvent {
	public String province;
	public String city;
	
	public BankCityEvent(String province, String city) {
		this.province = province;
		this.city = city;
	}
}
