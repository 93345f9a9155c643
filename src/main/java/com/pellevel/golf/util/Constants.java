package com.pellevel.golf.util;

public class Constants {

    /** Extra key of the message text in the watch's "club_result", "hole_result" and "stroke_result" broadcasts. */
    public static final String MESSAGE_KEY = "message";
}
