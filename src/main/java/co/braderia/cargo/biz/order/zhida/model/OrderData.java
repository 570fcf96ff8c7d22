package co.braderia.cargo.biz.order.zhida.model;

/**
 * A mutable value holder with public fields and no logic; its defaults are false and zero.
 */
public class OrderData {
    public boolean hasTruck;
    public double cost; // 当前最小价格
    public int truckCount; // 司机总数
}
