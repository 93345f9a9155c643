package com.pellevel.golf.model;

/**
 * One row of the navigation drawer: its title and icon.
 */
public class DrawerModel {

    private String title;
    private final int imageResource;

    public DrawerModel(String title, int imageResource) {
        this.title = title;
        this.imageResource = imageResource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }
}
