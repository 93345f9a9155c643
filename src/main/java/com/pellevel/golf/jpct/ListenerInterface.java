/*
 * Callbacks for a finished hand motion with its UserGolfStat, a finished run-up, and text
 * messages.
 */
package com.pellevel.golf.jpct;

import com.pellevel.golf.model.UserGolfStat;

/**
 * 
 * @Summary 리스너 인터페이스
 *
 */
public interface ListenerInterface {

	public abstract void HandMotionEnd(UserGolfStat vo);
	
	public abstract void RunUpEnd();
	
	public abstract void ToastMsg(String msg);
	
	public abstract void ImproperAction(String msg);
		
}
