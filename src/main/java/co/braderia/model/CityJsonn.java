package co.braderia.model;

/**
 * 城市（省市表里一个省的 CityList 的一项），与新版提现选城市用的 CityJson 相同。
 */
public class CityJsonn extends co.braderia.cargo.biz.center.account.entity.CityJson {
	private static final long serialVersionUID = 1L;
}
