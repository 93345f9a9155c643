/*
 * Holds one coach feedback record as six values fixed together by its only constructor, then read
 * or replaced one at a time through getters and setters; no field is checked or derived from
 * another.
 */
package com.pellevel.golf.model;

/**
 * Data model holding a coach's feedback for an order.
 *
 */
public class CoachFeedbackModel {
    private String orderId;
    private String coachName;
    private String message;
    /**
     * Kept as a String rather than a boolean, so whatever value the caller passes is stored as is.
     */
    private String responded;
    /**
     * Stored as a plain int with no range check, so zero, negative or large ratings pass through
     * unchanged.
     */
    private int rating;
    /**
     * A long with no unit conversion here; the value given to the constructor or setter is
     * returned exactly.
     */
    private long respondedTime;

    /**
     * Constructor
     *
     * @param orderId          {@link #orderId}
     * @param coachName        {@link #coachName}
     * @param message          {@link #message}
     * @param responded        {@link #responded}
     * @param rating           {@link #rating}
     * @param respondedTime    {@link #respondedTime}
     */
    public CoachFeedbackModel(String orderId, String coachName, String message, String responded, int rating, long respondedTime) {
        this.orderId = orderId;
        this.coachName = coachName;
        this.message = message;
        this.responded = responded;
        this.rating = rating;
        this.respondedTime = respondedTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResponded() {
        return responded;
    }

    public void setResponded(String responded) {
        this.responded = responded;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public long getRespondedTime() {
        return respondedTime;
    }

    public void setRespondedTime(long respondedTime) {
        this.respondedTime = respondedTime;
    }
}
