/*
 * String and number constants for the statistics filters: club groups and their short codes,
 * swing-count choices, and date periods. CustomConverters uses the date period names and their day
 * counts.
 */
package com.pellevel.golf.util;

public class FilterConstants {
  public static final String FILTER_CLUBS = "Clubs";
  public static final String FILTER_TIME = "Time";

  /**
   * The leading spaces are part of the values, so any comparison must include them.
   */
  public static final String FILTER_CLUB_PUTTER = "  Putter";
  public static final String FILTER_CLUB_WEDGE = "  Wedges";
  public static final String FILTER_CLUB_IRON = "   Irons";
  public static final String FILTER_CLUB_HYBRID = "  Hybrids";
  public static final String FILTER_CLUB_WOOD = "  Woods";

  public static final String FILTER_PUTTER = "P";
  public static final String FILTER_WOODS = "W";
  public static final String FILTER_HYBRIDS = "H";
  public static final String FILTER_IRONS = "I";

  /**
   * Swing counts are kept as strings, so they must be parsed before they are used as numbers.
   */
  public static final String FILTER_BALLS_30 = "30";
  public static final String FILTER_BALLS_60 = "60";
  public static final String FILTER_BALLS_90 = "90";
  public static final String FILTER_BALLS_120 = "120";

  public static final String FILTER_WEDGES_LW = "Lob Wedge";
  public static final String FILTER_WEDGES_LW_SHORT = "LW";
  public static final String FILTER_WEDGES_GW = "Gap wedge";
  public static final String FILTER_WEDGES_GW_SHORT = "GW";
  public static final String FILTER_WEDGES_SW = "Sand wedge";
  public static final String FILTER_WEDGES_SW_SHORT = "SW";
  public static final String FILTER_WEDGES_PW = "Pitching wedge";
  public static final String FILTER_WEDGES_PW_SHORT = "PW";

  public static final String FILTER_HYBRID_HLW = "Lob Wedge Hybrid";
  public static final String FILTER_HYBRID_HLW_SHORT = "HLW";
  public static final String FILTER_HYBRID_HGW = "Gap Wedge Hybrid";
  public static final String FILTER_HYBRID_HGW_SHORT = "HGW";
  public static final String FILTER_HYBRID_HSW = "Sand Wedge Hybrid";
  public static final String FILTER_HYBRID_HSW_SHORT = "HSW";
  public static final String FILTER_HYBRID_HPW = "Pitching Wedge Hybrid";
  public static final String FILTER_HYBRID_HPW_SHORT = "HPW";

  /**
   * dateFilterToDays compares these names ignoring case.
   */
  public static final String TODAY = "Today";
  public static final String THIS_WEEK = "This Week";
  public static final String THIS_MONTH = "This Month";
  public static final String ALL_TIME = "All Time";

  //the following constants are given in number of days
  public static final int WEEK = 7;
  /**
   * A month is treated as a fixed 30 days, whatever the calendar month's length.
   */
  public static final int MONTH = 30;

  public static final String FILTER_SWINGS = "Swings";

  /**
   * Not final, so code can reassign it. overRangeCalculation returns it when the total does not
   * exceed the count.
   */
  public static String LOWER_BOUND_OVER = "0.1";

  /**
   * Written in the same dd-MM-yyyy pattern that datePeriodCalculation uses for other start dates.
   */
  public static final String EPOCH_TIME = "01-01-1970";
}
