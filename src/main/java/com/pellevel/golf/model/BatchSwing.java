package com.pellevel.golf.model;

import java.util.ArrayList;

/**
 * Data model (POJO class) to contain Batch of {@link UserSwingDataBean}.
 *
 */
public class BatchSwing {
    /**
     * Holds the caller's list itself; no copy is made, so later changes to that list show up here.
     */
    private ArrayList<UserSwingDataBean> list;

    /**
     * Returns null until setBatchData has been called.
     */
    public ArrayList<UserSwingDataBean> getBatchData() {
        return list;
    }

    public void setBatchData(ArrayList<UserSwingDataBean> list) {
        this.list = list;
    }
}
