/*
 * Response carrying an operator flag, an order status string and the current time.
 */
package co.braderia.ping.model;

import cn.ixnevex.ping.response.BaseResponse;

/**
 * @remark 是否可操作返回实体类
 */
public class GetIsOperatorResponse extends BaseResponse {
	public GetIsOperator data;

	public class GetIsOperator {
		public boolean IsOperator;
		public String orderStatus;
		public long nowTime;
		/**
		 * Parses orderStatus as an int. Null or non-numeric text such as "abc" prints the stack
		 * trace and yields 0, so 0 also means the text could not be parsed.
		 */
		public int getOrderStatus(){
			int tempOrderStatus = 0;
			try {
				tempOrderStatus = Integer.parseInt(orderStatus);
			} catch (Exception e) {
				tempOrderStatus = 0;
				e.printStackTrace();
			}
			return tempOrderStatus;
		}
	}
}
