/*
 * Integer codes grouped by use: swing metrics with -1 for an improper action, watch intro steps
 * and feature intro steps.
 */
package com.pellevel.golf.util;

public class ResponseCodes {

	public static final int SWING_SPEED = 0;
	public static final int IMPACT_ANGLE = 1;
	public static final int TEMPO = 2;
	public static final int SWING_PLANE_ANGLE = 3;
	public static final int IMPROPER_ACTION = -1;
	
	
	/**
	 * Values overlap across groups, for example 3 here and in SWING_PLANE_ANGLE, so compare codes
	 * only within one group.
	 */
	public static final int WATCH_FEATURE_INTRO1 = 3;
	public static final int WATCH_FEATURE_INTRO2 = 4;
	public static final int WATCH_FEATURE_INTRO3 = 5;
	public static final int WATCH_FEATURE_INTRO4 = 6;
	public static final int AUTO_WATCH_FEATURE_INTRO1 = 7;
	public static final int AUTO_WATCH_FEATURE_INTRO2 = 8;
	public static final int AUTO_WATCH_FEATURE_INTRO3 = 9;
	public static final int AUTO_WATCH_FEATURE_INTRO4 = 10;
	
	
	public static final int FEATURE_INTRO1 = 0;
	public static final int FEATURE_INTRO2 = 1;
	public static final int FEATURE_INTRO3 = 2;
}
