package co.braderia.ping.model;

/**
 * @remark 存入缓存中的用户对象
 */
public class UserInfo {
	/**
	 * @remark 用户ID
	 */
	public String UserID;
	/**
	 * @remark 用户名
	 */
	public String Name;
	/**
	 * @remark 是否登录
	 */
	public boolean isLogin;
	/**
	 * @remark 手机号码
	 */
	public String PhoneNumber;
}
