/*
 * Response body whose data member carries distance and minute values, both held as strings.
 */
package co.braderia.ping.model;

import cn.ixnevex.ping.response.BaseResponse;

public class DistanceAndTimeResponse extends BaseResponse {
	public DistanceAndTimeData data;

	public class DistanceAndTimeData {
		public String distance;
		public String minute;
	}

}
