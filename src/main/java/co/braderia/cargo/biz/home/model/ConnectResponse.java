/*
 * Adds nothing to CommonBean except the Serializable marker.
 */
package co.braderia.cargo.biz.home.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;

public class ConnectResponse extends CommonBean implements Serializable {

}
