/*
 * Carries a finished score card for one game: identifiers, totals, three lists of hole data and a
 * per-key stroke map, all set and read through plain accessors. Totals are stored beside the
 * detail they summarize rather than computed from it, so whoever fills the bean keeps them
 * consistent.
 */
package com.pellevel.golf.model;

import java.util.List;
import java.util.TreeMap;

/**
 * Data Model/POJO class to "set" or "get" value referencing to {@link #gameID},{@link #courseName},{@link #totalScore},
 * {@link #totalYardsPlayed},{@link #genderType},{@link #scoreCardFirstHoleData},{@link #scoreCardSecondHoleData},{@link #scoreCardThirdHoleData},
 * {@link #strokesCount},{@link #totalStrokes},{@link #playedOn} referencing to {@link HoleDataModel}.
 *
 */
public class ScoreCardModel {
    private String gameID;
    private String courseName;
    /**
     * Held as a String here, while GameModel keeps playedOn as a long.
     */
    private String playedOn;
    private int totalScore;
    private int totalYardsPlayed;
    private String genderType;
    /**
     * Three separate lists with no size or overlap check between them; each stays null until its
     * setter runs.
     */
    private List<HoleDataModel> scoreCardFirstHoleData;
    private List<HoleDataModel> scoreCardSecondHoleData;
    private List<HoleDataModel> scoreCardThirdHoleData;
    /**
     * A TreeMap keeps its Integer keys in ascending order, so iterating the map visits them
     * smallest first, e.g. keys 3, 1, 2 come back as 1, 2, 3; a null key is rejected with a
     * NullPointerException under natural ordering.
     */
    private TreeMap<Integer, Integer> strokesCount;
    /**
     * Not derived from strokesCount; if the map values sum to 72, this field still holds whatever
     * setTotalStrokes stored.
     */
    private int totalStrokes;

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getPlayedOn() {
        return playedOn;
    }

    public void setPlayedOn(String playedOn) {
        this.playedOn = playedOn;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTotalYardsPlayed() {
        return totalYardsPlayed;
    }

    public void setTotalYardsPlayed(int totalYardsPlayed) {
        this.totalYardsPlayed = totalYardsPlayed;
    }

    public String getGenderType() {
        return genderType;
    }

    public void setGenderType(String genderType) {
        this.genderType = genderType;
    }

    public List<HoleDataModel> getScoreCardFirstHoleData() {
        return scoreCardFirstHoleData;
    }

    public void setScoreCardFirstHoleData(List<HoleDataModel> scoreCardFirstHoleData) {
        this.scoreCardFirstHoleData = scoreCardFirstHoleData;
    }

    public List<HoleDataModel> getScoreCardSecondHoleData() {
        return scoreCardSecondHoleData;
    }

    public void setScoreCardSecondHoleData(List<HoleDataModel> scoreCardSecondHoleData) {
        this.scoreCardSecondHoleData = scoreCardSecondHoleData;
    }

    public List<HoleDataModel> getScoreCardThirdHoleData() {
        return scoreCardThirdHoleData;
    }

    public void setScoreCardThirdHoleData(List<HoleDataModel> scoreCardThirdHoleData) {
        this.scoreCardThirdHoleData = scoreCardThirdHoleData;
    }

    public TreeMap<Integer, Integer> getStrokesCount() {
        return strokesCount;
    }

    /**
     * The map is stored by reference, so edits made to it after this call are seen through
     * getStrokesCount.
     */
    public void setStrokesCount(TreeMap<Integer, Integer> strokesCount) {
        this.strokesCount = strokesCount;
    }

    public int getTotalStrokes() {
        return totalStrokes;
    }

    public void setTotalStrokes(int totalStrokes) {
        this.totalStrokes = totalStrokes;
    }
}
