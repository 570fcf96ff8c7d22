/*
 * Expected-shipping-time response: data holds schedule strings for today, tomorrow and the day
 * after, plus a list of truck schedule strings. The same shape appears again as Times in
 * GetVersionResponse.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 预计货运时间
 */
public class GetTimeDataResponse extends BaseResponse {

    public DataEntity data;

    public class DataEntity implements Serializable {

        public String today; //	今天的时间格式：1211{准时} 1213{半小时后}->"0"
        public String tomorrow; //	格式：1212
        public String aftertomorrow; //	格式：1212
        /**
         * 返回排版数据（xxxx 1-24）
         */
        public ArrayList<String> truck; //排班信息
    }
}
