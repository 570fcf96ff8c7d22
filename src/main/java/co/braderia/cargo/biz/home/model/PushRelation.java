/*
 * Declares a separate type with exactly the members of CommonBean.
 */
package co.braderia.cargo.biz.home.model;

import co.braderia.cargo.biz.base.CommonBean;

public class PushRelation extends CommonBean{
}
