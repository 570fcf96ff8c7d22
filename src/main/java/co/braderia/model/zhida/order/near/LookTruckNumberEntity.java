/*
 * Plain response holder with a code, a data string and a message.
 */
package co.braderia.model.zhida.order.near;

/**
 * 司机端查看发货人手机号
 */
public class LookTruckNumberEntity {

    public int code;
    public String data;
    public String msg;
}
