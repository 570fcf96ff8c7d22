package co.braderia.basemodel;

/**
 * 网络请求反馈实体
 */
public class Response {
	
	/**
	 * 网络请求结果
	 */
	public enum ResponseResult {
		/**
		 * SUCCESS still becomes a failure when the body is empty or "null".
		 */
		SUCCESS, //成功
		FAIL, //失败
		/**
		 * Reported as onFail with bException true; FAIL is reported with false.
		 */
		EXCEPTION //出现异常
	}
}
