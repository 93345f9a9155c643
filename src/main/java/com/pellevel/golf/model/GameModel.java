/*
 * Holds the summary of one game as independent fields filled through setters after the default
 * constructor; no method here computes one field from another or validates a value.
 */
package com.pellevel.golf.model;

/**
 * Data model for Each and every Game
 *
 */
public class GameModel {
    private String courseId;
    private String courseName;
    private String gameId;
    /**
     * Like the other int fields, this starts at zero until a setter runs, so an unset count reads
     * as 0 rather than as missing.
     */
    private int gameTotalShots;
    private int totalYards;
    private int gameStatus;
    /**
     * Played and total hole counts are set separately, so nothing here stops holesPlayedCount from
     * exceeding totalHolesCount, e.g. 10 of 9.
     */
    private int holesPlayedCount;
    private int totalHolesCount;
    /**
     * A long that defaults to 0 when never set; ScoreCardModel keeps its own playedOn as a String
     * instead.
     */
    private long playedOn;
    private String description;
    /**
     * Object fields such as this one stay null until their setter is called.
     */
    private String courseProvider;

    // Getter & Setter methods
    public String getCourseProvider() {
        return courseProvider;
    }

    public void setCourseProvider(String courseProvider) {
        this.courseProvider = courseProvider;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPlayedOn() {
        return playedOn;
    }

    public void setPlayedOn(long playedOn) {
        this.playedOn = playedOn;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getGameTotalShots() {
        return gameTotalShots;
    }

    public void setGameTotalShots(int gameTotalShots) {
        this.gameTotalShots = gameTotalShots;
    }

    public int getTotalYards() {
        return totalYards;
    }

    public void setTotalYards(int totalYards) {
        this.totalYards = totalYards;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getHolesPlayedCount() {
        return holesPlayedCount;
    }

    public void setHolesPlayedCount(int holesPlayedCount) {
        this.holesPlayedCount = holesPlayedCount;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getTotalHolesCount() {
        return totalHolesCount;
    }

    public void setTotalHolesCount(int totalHolesCount) {
        this.totalHolesCount = totalHolesCount;
    }
}
