package com.pellevel.golf.util;

import com.pellevel.golf.model.UserGolfStat;

/**
 * A scorer must receive stats through setStats before calPellevelScore gives a meaningful result.
 */
public interface PellevelScoreInf {
	
	
	public float calPellevelScore();
	
	public void setStats(UserGolfStat ustat);
}
