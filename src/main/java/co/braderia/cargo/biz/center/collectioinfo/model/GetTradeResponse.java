/*
 * Wraps a response whose d envelope holds a list of items, each mapping a Key to a list of
 * strings. Accessors guard against a null d: the error text becomes empty, success false and the
 * list null.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetTradeResponse implements Serializable {
    public GetTradeData d;

    public String getErrMsg() {
        return d == null ? "" : d.ErrMsg;
    }

    public boolean isSuccess() {
        return d == null ? false : d.isSuccess();
    }

    public List<GetTradeItem> getData() {
        return d != null ? d.Data : null;
    }

    public class GetTradeItem implements Serializable {
        public String Key;
        public ArrayList<String> Value;
    }

    public class GetTradeData extends CommonBean implements Serializable {
        public List<GetTradeItem> Data;
    }
}
