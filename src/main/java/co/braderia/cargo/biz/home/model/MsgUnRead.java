/*
 * Serializable wrapper around a single int field d, which defaults to 0.
 */
package co.braderia.cargo.biz.home.model;

import java.io.Serializable;

public class MsgUnRead implements Serializable {

    public int d;//未读消息数
}
