/*
 * Frequent-address list result: the list, error code, message and Index all sit in the nested d
 * object, not in BaseResponse fields.
 */
package co.braderia.ping.model.response;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

import java.util.List;

public class GetFreqAddresssListResponse {

    public DEntity d;

    public class DEntity {
        public List<LocationInfo> Data;
        public int ErrCode;
        public String ErrMsg;
        public int Index;
    }
}
