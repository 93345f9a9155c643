package com.pellevel.golf.model;

/**
 *
 * This Data Model/POJO class stores value of three keys <br />
 * {@link #hapticFeedbackSelected} = whether haptic feedback is selected. <br />
 * {@link #scorecardFeedbackSelected} = whether scorecard feedback is selected. <br />
 * {@link #autostartstopFeedbackSelected} = whether auto start/stop is selected. <br />
 *
 */
public class PreferenceModel {
    /**
     * Boxed Boolean, so each flag is null until set, and unboxing a null flag to boolean throws
     * NullPointerException.
     */
    private Boolean hapticFeedbackSelected;
    private Boolean scorecardFeedbackSelected;
    private Boolean autostartstopFeedbackSelected;

    /**
     * Returns Boolean, not boolean, so callers must check for null before using the result in a
     * condition.
     */
    public Boolean isHapticFeedbackSelected() {
        return hapticFeedbackSelected;
    }

    public void setHapticFeedbackSelected(Boolean hapticFeedbackSelected) {
        this.hapticFeedbackSelected = hapticFeedbackSelected;
    }

    public Boolean isScorecardFeedbackSelected() {
        return scorecardFeedbackSelected;
    }

    public void setScorecardFeedbackSelected(Boolean scorecardFeedbackSelected) {
        this.scorecardFeedbackSelected = scorecardFeedbackSelected;
    }

    public Boolean isAutostartstopFeedbackSelected() {
        return autostartstopFeedbackSelected;
    }

    public void setAutostartstopFeedbackSelected(Boolean autostartstopFeedbackSelected) {
        this.autostartstopFeedbackSelected = autostartstopFeedbackSelected;
    }
}
