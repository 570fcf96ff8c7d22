/*
 * Fee-detail response: data holds a list of PriceInfo entries. Each entry pairs an index with one
 * loading node, one unloading node and its Price breakdown, and the nested classes are
 * Serializable.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import co.braderia.ping.model.LoadNode;
import co.braderia.ping.model.Price;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 获取用户费用明细
 */
public class GetUserFeeDetail extends BaseResponse {

    public DataEntity data;


    public class DataEntity implements Serializable {
        public ArrayList<PriceInfo> priceInfo;


        public class PriceInfo implements Serializable{
            public int index; //索引
            public LoadNode loadNode; //装卸货信息
            public LoadNode unloadNode;
            public Price price; //费用信息
        }
    }
}
