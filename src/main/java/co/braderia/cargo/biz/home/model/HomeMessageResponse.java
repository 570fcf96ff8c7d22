package co.braderia.cargo.biz.home.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Entries reuse AdBean, so both classes must stay Serializable.
 */
public class HomeMessageResponse extends CommonBean implements Serializable {
    public List<AdBean> Data;
}
