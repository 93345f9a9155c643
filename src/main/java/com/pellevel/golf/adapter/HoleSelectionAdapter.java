/*
 * List rows for picking a hole, numbered from 1.
 */
package com.pellevel.golf.adapter;

import com.pellevel.golf.activity.HoleSelectionActivity;

/**
 * Holes 1 to holeCount; row i is hole i + 1.
 */
public class HoleSelectionAdapter extends WearListAdapter {

    public HoleSelectionAdapter(HoleSelectionActivity activity, int holeCount) {
        super(activity, holes(holeCount));
    }

    private static String[] holes(int holeCount) {
        String[] holes = new String[holeCount];
        // holeCount 3 gives "1", "2", "3"; 0 gives an empty list, and a negative count throws
        // NegativeArraySizeException.
        for (int i = 0; i < holes.length; i++) {
            holes[i] = String.valueOf(i + 1);
        }
        return holes;
    }
}
