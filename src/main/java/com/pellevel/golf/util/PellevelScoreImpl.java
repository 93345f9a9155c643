/*
 * Turns one set of golf swing stats into a weighted score. setStats must run, and setProfileData
 * may run, before calPellevelScore for the result to reflect the user; setProfileData replaces the
 * default reach figures that scale the swing plane bands. Each parameter is mapped to a band score
 * by the same descending-band lookup over the tables in PellevelScoreConstants, and
 * calPellevelScore sums those scores times their weights. The fields are shared mutable state, and
 * scoring itself can rewrite swingSpeed.
 */
package com.pellevel.golf.util;

import android.util.Log;

import com.pellevel.golf.model.UserGolfStat;

import java.util.HashMap;

public class PellevelScoreImpl implements PellevelScoreInf {

	private final static String logTag = PellevelScoreImpl.class
			.getCanonicalName();
	/**
	 * Defaults used until setProfileData replaces them; height and armLength are summed into the
	 * reach in calPellevelScoreForSwingPlaneAngle.
	 */
	private float armLength = 0.6f;
	private String armType = "R";
	private float height = 1.35f;
	private float swingSpeed = 0.0f;
	private float swingPlaneAngle = 0.0f;
	private float tempo = 0.0f;
	private float impactAngle = 0.0f;

	@Override
	public void setStats(UserGolfStat usg) {

		swingSpeed = usg.getSwingSpeed();
		swingPlaneAngle = usg.getSwingPlaneAngle();
		tempo = usg.getTempo();
		impactAngle = usg.getImpactAngle();

	}

	/**
	 * A missing or non-numeric armLength or height entry makes Float.parseFloat throw. A failure
	 * on height leaves the new armLength already stored. Height is scaled by FACT_SHOULDERHEIGHT
	 * as well as CM2MTR before it is stored.
	 */
	public void setProfileData(HashMap<String, String> ProfileData)
	{
		armLength = Float
				.parseFloat(ProfileData.get("armLength")) * JpctUtil.CM2MTR;
		height = Float
				.parseFloat(ProfileData.get("height")) * JpctUtil.FACT_SHOULDERHEIGHT * JpctUtil.CM2MTR;
		armType = ProfileData.get("armType");
		
	}
	
	/*
	 * Each parameter score is looked up in descending bands of values: a value
	 * below VALUES[i - 1] and at least VALUES[i] gets SCORES[i]; anything outside
	 * all bands gets SCORES[0].
	 */
	public float calPellevelScoreForSwingSpeed() {
		// Stores the absolute value back into the field, so later calls and calPellevelScore see
		// the positive speed.
		if(swingSpeed < 0)
			swingSpeed*= -1;
		for (int i = 1; i < PellevelScoreConstants.SWING_SPEED_SCORES.length; i++) {
			if (this.swingSpeed < PellevelScoreConstants.SWING_SPEED_VALUES[i - 1]
					&& this.swingSpeed >= PellevelScoreConstants.SWING_SPEED_VALUES[i]) {
				return PellevelScoreConstants.SWING_SPEED_SCORES[i];
			}
		}
		return PellevelScoreConstants.SWING_SPEED_SCORES[0];
	}
	
	public float calPellevelScoreForSwingPlaneAngle() {
		// bands are scaled by the user's reach (height plus arm length) in feet
		float heightInside = (height + armLength)*JpctUtil.MTR2FEET;
		// Example: with a reach of 2 feet the bands become 180, 140, 100, 60, 20 and 0, so an
		// angle of 75 lands at index 3 and scores 4.
		float[] AplitedSPA_Values = new float[PellevelScoreConstants.SWING_PLANE_ANGLE_VALUES.length];
		for (int i = 0; i < PellevelScoreConstants.SWING_PLANE_ANGLE_VALUES.length; i++) {
			AplitedSPA_Values[i] = PellevelScoreConstants.SWING_PLANE_ANGLE_VALUES[i] * heightInside;
		}
		for (int i = 1; i < PellevelScoreConstants.SWING_PLANE_ANGLE_SCORES.length; i++) {
			if (this.swingPlaneAngle < AplitedSPA_Values[i - 1]
					&& this.swingPlaneAngle >= AplitedSPA_Values[i]) {
				return PellevelScoreConstants.SWING_PLANE_ANGLE_SCORES[i];
			}
		}
		return PellevelScoreConstants.SWING_PLANE_ANGLE_SCORES[0];
	}

	public float calPellevelScoreForImpactAngle() {
		for (int i = 1; i < PellevelScoreConstants.IMPACT_ANGLE_SCORES.length; i++) {
			if (this.impactAngle < PellevelScoreConstants.IMPACT_ANGLE_VALUES[i - 1]
					&& this.impactAngle >= PellevelScoreConstants.IMPACT_ANGLE_VALUES[i]) {
				return PellevelScoreConstants.IMPACT_ANGLE_SCORES[i];
			}
		}
		return PellevelScoreConstants.IMPACT_ANGLE_SCORES[0];
	}
	
	public float calPellevelScoreForTempo() {
		for (int i = 1; i < PellevelScoreConstants.TEMPO_SCORES.length; i++) {
			if (this.tempo < PellevelScoreConstants.TEMPO_VALUES[i - 1]
					&& this.tempo >= PellevelScoreConstants.TEMPO_VALUES[i]) {
				return PellevelScoreConstants.TEMPO_SCORES[i];
			}
		}
		return PellevelScoreConstants.TEMPO_SCORES[0];
	}

	@Override	
	public float calPellevelScore() {
		float retPlayerPellevelScoreFAST = 0.0f;
		// A swing speed of exactly zero, which is also the value before setStats runs, skips all
		// four lookups and yields 0 rather than the fallback scores.
		if (this.swingSpeed != 0.0f) {
			// Example: a plane score of 8, an impact score of 6 and a tempo score of 10 give 8 * 4
			// + 6 * 1.5 + 10 * 1.5 = 56. The swing speed term adds nothing because its weight is
			// zero, but calling its lookup still flips a negative swingSpeed to positive.
			retPlayerPellevelScoreFAST = calPellevelScoreForSwingSpeed()
					* PellevelScoreConstants.SWING_SPEED_WEIGHT
					+ calPellevelScoreForSwingPlaneAngle()
					* PellevelScoreConstants.SWING_PLANE_ANGLE_WEIGHT
					+ calPellevelScoreForImpactAngle()
					* PellevelScoreConstants.IMPACT_ANGLE_WEIGHT + calPellevelScoreForTempo() * PellevelScoreConstants.TEMPO_WEIGHT;
			
			Log.v(logTag, "The calPellevelScorefast"
					+ retPlayerPellevelScoreFAST);
		}
		return retPlayerPellevelScoreFAST;
	}

	/**
	 * Logs the call and then defers entirely to calPellevelScore, so both methods return the same
	 * value.
	 */
	public float calcPellevelScore() {

		Log.v(logTag, "calcPellevelScore called");
		float playerPellevelScore = calPellevelScore();
		return playerPellevelScore;
	}

}
