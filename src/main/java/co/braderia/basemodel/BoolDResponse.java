/*
 * Response wrapper whose d adds a boolean Data result to CommonBean.
 */
package co.braderia.basemodel;

import co.braderia.cargo.biz.base.CommonBean;

public class BoolDResponse {

    public BoolData d;

    public class BoolData extends CommonBean {
        public boolean Data;
    }

}
