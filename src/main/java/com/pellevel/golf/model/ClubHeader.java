package com.pellevel.golf.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

/**
 * Data Model/POJO class to "set" or "get" title {@link #clubType} and list of respective clubs {@link #childItemList} used to show parent - child.
 *
 */
public class ClubHeader implements ParentListItem{
    /**
     * Title of the group; the matching ClubModel entries carry the same value in parentClubType.
     */
    private String clubType;
    private List<ClubModel> childItemList;
    /**
     * Package-private, so classes in this package can change it without going through setPosition.
     */
    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * This constructor leaves childItemList null until setChildItemList is called.
     */
    public ClubHeader(String clubType, int position) {
        this.clubType = clubType;
        this.position = position;
    }

    /**
     * Leaves every field at its default: null title, null children, position 0.
     */
    public ClubHeader(){
    }


    public String getClubType() {
        return clubType;
    }

    public void setClubType(String clubType) {
        this.clubType = clubType;
    }

    /**
     * Can return null if no children were set, and the expandable list reads this list to build
     * the child rows.
     */
    @Override
    public List<ClubModel> getChildItemList() {
        return childItemList;
    }

    /**
     * Stores the given list as is, so later changes to it change the children this header reports.
     */
    public void setChildItemList(List<ClubModel> childItemList) {
        this.childItemList = childItemList;
    }

    /**
     * Always false, so every header starts collapsed and its clubs stay hidden until it is
     * expanded.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
