package com.pellevel.golf.model;

import java.util.ArrayList;

/**
 *
 * Data Model/POJO class to store list of swing ids {@link #swingNos} associated for deletion.
 *
 */
public class DeleteSwingsBatch {
    /**
     * Boxed Integer values, so the list can hold null entries.
     */
    private ArrayList<Integer> swingNos;

    public ArrayList<Integer> getSwingNos() {
        return swingNos;
    }

    public void setSwingNos(ArrayList<Integer> swingNos) {
        this.swingNos = swingNos;
    }
}
