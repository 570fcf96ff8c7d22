/*
 * Wraps a response whose d envelope holds a list of LocationInfo. Each accessor checks d for null
 * first, so a missing envelope yields null data and false success instead of an exception.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

import java.io.Serializable;
import java.util.List;

public class AlwaysAddress implements Serializable {

    public GetCargoByIdDEntity d;

    public List<LocationInfo> getData() {
        return isResultSuccess() ? d.Data : null;
    }

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

    public boolean isResultSuccess() {
        return d != null;
    }

    public class GetCargoByIdDEntity extends CommonBean {

        public List<LocationInfo> Data;
    }
}
