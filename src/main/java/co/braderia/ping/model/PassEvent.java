/*
 * Event object carrying one refresh flag, which is false until setIsRefresh is called.
 */
package co.braderia.ping.model;

public class PassEvent {
	boolean isRefresh;

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
}
