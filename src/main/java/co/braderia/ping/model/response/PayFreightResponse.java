/*
 * Freight-payment response. Its data gives WeChat Pay app parameters in wxaddr (app, partner and
 * prepay IDs, nonce, timestamp, signature). It gives the Alipay order in alipayaddr as a JSON
 * string, which has to be parsed on its own.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

/**
 * @describe 支付运费
 */
public class PayFreightResponse extends BaseResponse {

    public DataEntity data;

    public class DataEntity {
        public WXAddr wxaddr;
        public String alipayaddr;//		alipayaddr 是个json：{"partner":"","seller_id":"","out_trade_no":"","subject":"","body":"","price_amount":567,"sign":""}

        public class WXAddr {
            public String packages;
            public String partnerid;
            public String appid;
            public String sign;
            public String prepayid;
            public String noncestr;
            public String timestamp;

        }
    }
}
