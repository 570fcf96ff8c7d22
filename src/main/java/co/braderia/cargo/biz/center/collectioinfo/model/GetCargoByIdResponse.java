/*
 * Wraps a response whose d envelope carries a string Data. isResultSuccess only checks that d
 * arrived, while isSuccess also asks the envelope itself and returns false when d is null.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class GetCargoByIdResponse implements Serializable {

    public GetCargoByIdDEntity d;

    public boolean isSuccess() {
        return isResultSuccess() ? d.isSuccess() : false;
    }

    public boolean isResultSuccess() {
        return d != null;
    }

    public class GetCargoByIdData implements Serializable {
    }

    public class GetCargoByIdDEntity extends CommonBean {

        public String Data;
    }
}
