/*
 * Holds the fixed lookup data for the scoring in PellevelScoreImpl: weights per parameter, and
 * pairs of parallel arrays. In each pair, the VALUES array lists band boundaries in descending
 * order, and the SCORES array gives the score for the band at the same index.
 */
package com.pellevel.golf.util;

public class PellevelScoreConstants {

	/**
	 * Weights applied to each parameter score
	 */
	public static final float SWING_SPEED_WEIGHT = 0.0f;
	/**
	 * The swing speed weight above is zero and the top band score is 10, so the weighted total in
	 * calPellevelScore peaks at 10 * 4 + 10 * 1.5 + 10 * 1.5 = 70.
	 */
	public static final float SWING_PLANE_ANGLE_WEIGHT = 4.f;
	public static final float IMPACT_ANGLE_WEIGHT = 1.5f;
	public static final float TEMPO_WEIGHT = 1.5f;
	
	public static final float[] FAST_HAND_SPEED_VALUES = {100.0f, 60.0f, 45.0f, 30.0f, 15.0f, 0.0f};
	public static final float[] FAST_HAND_SPEED_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};
	
	public static final float[] FAST_ANGLE_OF_ARM_VALUES = {25.0f, 20.0f, 15.0f, 10.0f, 5.0f, 0.0f};
	public static final float[] FAST_ANGLE_OF_ARM_SCORES = {0.f, 2.f, 4.f, 6.f, 8.f, 10.f};
	
	public static final float[] RunUp_VALUES = {20.0f, 16.0f, 12.0f, 8.0f, 4.0f, 0.0f};
	public static final float[] RunUp_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};
	
	public static final float[] FAST_HEIGHT_OF_RELEASE_ABSOLUTE = {6.5f, 6.0f, 5.5f, 5.0f, 4.5f, 0.0f};
	public static final float[] FAST_HEIGHT_OF_RELEASE_VALUES = {0.99f, 0.95f, 0.90f, 0.85f, 0.80f, 0.0f};
	public static final float[] FAST_HEIGHT_OF_RELEASE_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};
	
	public static final float[] WRIST_OFFSPIN_VALUES = {90.0f, 70.0f, 50.0f, 30.0f, 10.0f, 0.0f};
	public static final float[] WRIST_OFFSPIN_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};
	
	/**
	 * Unlike the other tables, these boundaries are zero or negative, though still in descending
	 * order. A value of -40 is below -30 and at least -50, so it falls at index 3.
	 */
	public static final float[] WRIST_LEGSPIN_VALUES = {0.0f, -10.0f, -30.0f, -50.0f, -70.0f, -90.0f};
	public static final float[] WRIST_LEGSPIN_SCORES = {10.f, 0.f, 2.f, 4.f, 6.f, 8.f};
	
	public static final float[] SWING_SPEED_VALUES = {0.99f, 0.95f, 0.90f, 0.85f, 0.80f, 0.0f};
	public static final float[] SWING_SPEED_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};
	
	public static final float[] ARM_SPEED_VALUES = {0.99f, 0.95f, 0.90f, 0.85f, 0.80f, 0.0f};
	public static final float[] ARM_SPEED_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};

	/**
	 * These boundaries are multiplied by the user's reach in feet before the lookup, so the swing
	 * plane angle is never compared with these raw numbers.
	 */
	public static final float[] SWING_PLANE_ANGLE_VALUES = {90.0f, 70.0f, 50.0f, 30.0f, 10.0f, 0.0f};
	public static final float[] SWING_PLANE_ANGLE_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};
	
	public static final float[] IMPACT_ANGLE_VALUES = {90.0f, 60.0f, 30.0f, 20.0f, 10.0f, 0.0f};
	public static final float[] IMPACT_ANGLE_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};
	
	public static final float[] SWING_PATH_ANGLE_VALUES = {90.0f, 60.0f, 30.0f, 20.0f, 10.0f, 0.0f};
	public static final float[] SWING_PATH_ANGLE_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};
	
	/**
	 * Example lookup: a tempo of 50 is below 60 and at least 45, so it takes index 2 and scores 6.
	 * A tempo of 100 or more, or one below 0, fits no band and scores TEMPO_SCORES[0], which is
	 * 10.
	 */
	public static final float[] TEMPO_VALUES = {100.0f, 60.0f, 45.0f, 30.0f, 15.0f, 0.0f};
	public static final float[] TEMPO_SCORES = {10.f, 8.f, 6.f, 4.f, 2.f, 0.f};
		
}
