/*
 * Wraps a market search response whose d envelope holds a list of MarketEntity records.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

import co.braderia.cargo.biz.base.CommonBean;
import co.braderia.util.GenericUtil;

import java.util.List;

/**
 * CRM 搜索市场中心
 */
public class MarketResponse {
    public MarketDEntity d;

    public MarketDEntity getD() {
        return d;
    }

    public boolean isSuccess() {
        return d != null ? d.isSuccess() : false;
    }

    /**
     * Stricter than isSuccess: true only when d exists and GenericUtil.isEmpty reports its list as
     * non-empty, regardless of the envelope's own success flag.
     */
    public boolean isResultSuccess() {
        return d != null && !GenericUtil.isEmpty(d.Data);
    }

    public List<MarketEntity> getData() {
        return d != null ? d.Data : null;
    }

    public static class MarketDEntity extends CommonBean {
        public List<MarketEntity> Data;
    }
}
