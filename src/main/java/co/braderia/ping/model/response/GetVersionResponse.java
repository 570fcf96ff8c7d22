/*
 * Version response. Its data carries the server time, a client data version noted as a growing
 * number, and Times. Times holds schedule strings for today, tomorrow and the day after, plus a
 * list of truck schedule strings.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import java.util.ArrayList;

public class GetVersionResponse extends BaseResponse {

    /**
     * data : {"version":"20151205","serverTime":1449319090380,"times":{"today":"------10-12-14-16------","tomorrow":"--------08*--------","aftertomorrow":"--------08*--------","truck":["--------1==/1-----","--------1==/-2----","--------------/3-----","--------2==/4-----","--------------/5-----","--------2==/6-----","--------2==/7-----","----------------8---","--------3==/------","--------------/-10---","--------3==/--11--","-----------=/---12--","--------------/-----","--------------/1-----","--------------/-2----","--------------/3-----","-----------=/4-----","-----------=/--5----","-----------=/---6---","--------------/7-----","--------------/8-----","--------------/--9---","--------------/---10--","--------------/1-----"]}}
     */
    public DataEntity data;

    /**
     * DataEntity and Times are sibling inner classes, and the times field refers to the Times type
     * declared beside it.
     */
    public class DataEntity {
        public long serverTime;//服务器时间
        public String version;//客户端数据版本号：变化增长的数字，时间参考 对照表
        public Times times;


    }

    /**
     * Same fields as GetTimeDataResponse.DataEntity, but declared separately, so a change to one
     * does not reach the other.
     */
    public class Times {
        public String aftertomorrow;//	格式：1212
        public String today;//	今天的时间格式：1211{准时} 1213{半小时后}->"0"
        public String tomorrow;//	格式：1212
        /**
         * 返回排版数据（xxxx 1-24）
         */
        public ArrayList<String> truck;//1：卡卡 2：卡秒、3 通卡、4 卡爷、5 卡王
        //卡卡车-8 和 卡卡车-7
        //卡秒车-8 和 卡秒车-16
        //卡爷车-8 和 卡爷车-14
        //卡王车-8
    }
}
