package co.braderia.cargo.biz.order.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.util.List;

/**
 * 评价标签（Shared.svc/GetRateTags）：{"d": {"ErrCode": 0, "ErrMsg": "", "Data": [[...], ...]}}，
 * Data 的第 i 项是给 i+1 星可选的标签。
 */
public class Rating {

    public D d;

    /**
     * True when the reply carries "d" and its ErrCode is 0.
     */
    public boolean isSuccess() {
        return d != null && d.isSuccess();
    }

    public D getD() {
        return d;
    }

    public static class D extends CommonBean {
        private static final long serialVersionUID = 1L;

        public List<List<String>> Data;

        public List<List<String>> getData() {
            return Data;
        }
    }
}
