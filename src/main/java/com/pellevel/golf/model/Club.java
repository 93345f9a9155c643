/*
 * Mutable holder for one club name, with no validation, so the name may be null.
 */
package com.pellevel.golf.model;

public class Club {

    private String clubName;

    public Club(String clubName) {
        this.clubName = clubName;
    }

    public String getclubName() {
        return clubName;
    }

    public void setclubName(String clubName) {
        this.clubName = clubName;
    }
}
