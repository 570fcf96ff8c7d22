/*
 * Response type that adds only Serializable on top of CommonBean.
 */
package co.braderia.cargo.biz.center.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class EasyResponse extends CommonBean implements Serializable {
}
