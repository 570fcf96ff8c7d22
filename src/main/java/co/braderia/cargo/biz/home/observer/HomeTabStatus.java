/*
 * An Observable that pushes each newly set tab event type to its observers.
 */
package co.braderia.cargo.biz.home.observer;

import java.util.Observable;

public class HomeTabStatus extends Observable{
	
	/**
	 * 订阅事件类型
	 */
	private int  type=0;
	
	/**
	 * 通知所有订阅者 状态更新
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
		// Without setChanged, notifyObservers returns without calling anyone, and it clears the
		// flag again after notifying.
		setChanged();
		this.notifyObservers(type);
	}

	public int getType() {
		return type;
	}

}
