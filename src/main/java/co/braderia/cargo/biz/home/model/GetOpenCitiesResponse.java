/*
 * Wraps the open-city list in a d envelope. getData returns the LocationInfo list only when d
 * exists and its own isSuccess holds, and null otherwise.
 */
package co.braderia.cargo.biz.home.model;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

import java.io.Serializable;
import java.util.List;

public class GetOpenCitiesResponse implements Serializable {

    public GetOpenCitiesDEntity d;

    public List<LocationInfo> getData() {
        return isSuccess() ? d.Data : null;
    }

    public boolean isResultSuccess() {
        return d != null;
    }

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

    public class GetOpenCitiesDEntity extends CommonBean implements Serializable {
        public List<LocationInfo> Data;
    }
}
