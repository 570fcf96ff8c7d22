/*
 * A mediator that holds one HomeTabStatus and adds or removes its observers. setStatusControl must
 * run first, since every other method uses that field.
 */
package co.braderia.cargo.biz.home.observer;

import java.util.Observer;

public class StatusControl {
	private HomeTabStatus status;

	/**
	 * 关联页面到观察，中介者
	 * @param status
	 */
	public void setStatusControl(HomeTabStatus status) {
		this.status = status;
	}
	/**
	 * 注册订阅者
	 */
	public void register(Observer loginServer,Observer registerServer) {
		// Observable skips an observer that is already in its set, so calling register twice with
		// the same objects does not duplicate notifications.
		status.addObserver(registerServer);
		status.addObserver(loginServer);
	}
	
	public void register(Observer registerServer) {
		status.addObserver(registerServer);
	}
	
	public void removeObserver(Observer mainFragment){
		status.deleteObserver(mainFragment);
	}

}
