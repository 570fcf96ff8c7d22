/*
 * Server result that adds one boolean, d, to CommonBean's code and message.
 */
package co.braderia.cargo.biz.base;

/**
 * 服务器统一返回的实体类
 */
public class DResponse extends CommonBean {
    public boolean d;
}
