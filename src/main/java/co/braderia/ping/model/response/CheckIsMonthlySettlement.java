/*
 * Response whose data is a single boolean, the result of the monthly-settlement check.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

public class CheckIsMonthlySettlement extends BaseResponse {
    public boolean data;
}
