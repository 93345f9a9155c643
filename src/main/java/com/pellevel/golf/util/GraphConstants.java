/*
 * Label text for the statistics graphs: metric prefixes with units, suffixes that describe the
 * active filter, and the number of points shown.
 */
package com.pellevel.golf.util;

public class GraphConstants {
  public static final String PREFIX_IMPACT_ANGLE = "Impact Angle(degrees)";
  public static final String PREFIX_SWING_PATH_ANGLE = "Swing path(degrees)";
  public static final String PREFIX_SWING_PLANE_ANGLE = "Swing Plane Angle(degrees)";
  public static final String PREFIX_SWING_SPEED = "Swing Speed";
  public static final String PREFIX_ARM_SPEED = "Arm Speed";
  public static final String PREFIX_TEMPO = "Tempo";
  public static final String SUFFIX_FOR_TIME_FILTER = "for swings";
  public static final String SUFFIX_FOR_ALL_TIME_FILTER = "for all swings";
  public static final String SUFFIX_1_FOR_SWINGS_FILTER = "for last";
  public static final String SUFFIX_2_FOR_SWINGS_FILTER = "proper swings";
  public static final int POINTS_TO_BE_DISPLAYED = 6;
}
