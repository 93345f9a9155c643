/*
 * Fixed display labels for the navigation drawer entries; PREFERENCES shows "Settings", so callers
 * matching by label must use these exact strings.
 */
package com.pellevel.golf.util;

public class DrawerConstants {

    public static final String DASHBOARD = "Dashboard";
    public static final String STATISTICS = "Detailed Statistics";
    public static final String COACH = "Coaching";
    public static final String REPORT_ISSUES = "Report Issue";
    public static final String ABOUT_US = "About Us";
    public static final String EDIT_PROFILE = "Edit Profile";
    public static final String LOGIN = "Login";
    public static final String LOGOUT = "Logout";
    public static final String ADD_ON_PACKS = "Add On Packs";
    public static final String CLUB_SELECTION = "Club Selection";
    public static final String PREFERENCES = "Settings";
}
