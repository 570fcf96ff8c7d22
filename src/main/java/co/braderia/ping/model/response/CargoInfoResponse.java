/*
 * Dictionary response: data wraps a version string and a DicEntity with a city value and string
 * lists of goods types, volumes and weights.
 */
package co.braderia.ping.model.response;

import cn.ixnevex.ping.response.BaseResponse;

import java.util.ArrayList;

/**
 * @describe 货物种类，体积，重量，城市中英文对照表响应参数
 */
public class CargoInfoResponse extends BaseResponse {

    public DataEntity data;

    public class DataEntity {
        public DicEntity dic;
        public String version;
    }

    public class DicEntity {
        public String city;
        public ArrayList<String> goodsType;//货物种类
        public ArrayList<String> volume;//体积
        public ArrayList<String> weigth;//重量
    }

}
