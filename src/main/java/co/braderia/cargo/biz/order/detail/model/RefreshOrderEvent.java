/*
 * Event carrying one refresh code from Status; the constructor argument always replaces the -1
 * initializer.
 */
package co.braderia.cargo.biz.order.detail.model;

/**
 * 类描述：刷新订单事件
 */
public class RefreshOrderEvent {
    public interface Status {
        int cancel = 0;
        int refresh = 1;
        int onlyOneDriver = 2;
        int queryRush = 3;
        int rated = 4;
    }

    public int refreshStatus = -1;

    public RefreshOrderEvent(int refreshStatus) {
        this.refreshStatus = refreshStatus;
    }
}
