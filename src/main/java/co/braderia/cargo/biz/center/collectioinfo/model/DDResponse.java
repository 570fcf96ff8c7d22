/*
 * Wraps a response whose d envelope carries one string, read raw through getData or parsed by
 * getIntData into a pair of ints. A null d yields empty text, false success and an empty error.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

import android.text.TextUtils;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class DDResponse implements Serializable {

    public DData d;

    public String getData() {
        return d != null ? d.Data : "";
    }

    /**
     * Starts from {0,0} and fills slots only when the text splits into exactly two parts. For
     * example, "12,34" gives {12,34} and "12" stays {0,0}. "5,x" gives {5,0}, because the first
     * slot is set before the second parse throws.
     */
    public int[] getIntData() {
        int[] data = {0, 0};
        if (d == null || TextUtils.isEmpty(d.Data) || TextUtils.equals("null", d.Data)) {
            return data;
        }
        try {
            String[] str = d.Data.split(",");
            if (str != null && str.length == 2) {
                data[0] = Integer.parseInt(str[0]);
                data[1] = Integer.parseInt(str[1]);
            }
        } catch (Exception e) {
        }
        return data;
    }

    public boolean isSuccess() {
        return d != null ? d.isSuccess() : false;
    }

    public String getErrMsg() {

        return d != null ? d.ErrMsg : "";
    }

    public class DData extends CommonBean {

        public String Data;
    }

}
