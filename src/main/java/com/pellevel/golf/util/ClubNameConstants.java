/*
 * Holds string constants for golf club names: single-letter category markers, and for each wedge
 * and wedge hybrid a full name paired with a short code. The class only declares values and
 * computes nothing.
 */
package com.pellevel.golf.util;

public class ClubNameConstants {
    // Irons
    public static final String IRONS = "I";

    // Wedges
    public static final String WEDGES_GW = "Gap wedge";
    /**
     * Each _SHORT constant is the abbreviation for the full name declared on the line just above
     * it.
     */
    public static final String WEDGES_GW_SHORT = "GW";
    public static final String WEDGES_LW = "Lob Wedge";
    public static final String WEDGES_LW_SHORT = "LW";
    public static final String WEDGES_SW = "Sand wedge";
    public static final String WEDGES_SW_SHORT = "SW";
    public static final String WEDGES_PW = "Pitching wedge";
    public static final String WEDGES_PW_SHORT = "PW";

    // Woods
    public static final String WOODS = "W";

    // Hybrids
    public static final String HYBRIDS = "H";
    public static final String HYBRID_HGW = "Gap Wedge Hybrid";
    public static final String HYBRID_HGW_SHORT = "HGW";
    /**
     * This short code has no full-name constant beside it; its full name is declared further down
     * under a FILTER_ prefix.
     */
    public static final String HYBRID_HLW_SHORT = "HLW";
    public static final String HYBRID_HSW = "Sand Wedge Hybrid";
    public static final String HYBRID_HSW_SHORT = "HSW";
    public static final String HYBRID_HPW = "Pitching Wedge Hybrid";
    public static final String HYBRID_HPW_SHORT = "HPW";

    /**
     * This is the full name that pairs with HYBRID_HLW_SHORT.
     */
    public static final String FILTER_HYBRID_HLW = "Lob Wedge Hybrid";

    // Filter class names
    public static final String FILTER_PUTTER = "P";
}
