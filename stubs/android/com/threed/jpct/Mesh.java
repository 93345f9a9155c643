// Stand-in for jPCT-AE's Mesh: keeps only the bounding box of the vertices given.
package com.threed.jpct;

public class Mesh {
    private float[] box;

    void include(SimpleVector v) {
        if (box == null) {
            box = new float[]{v.x, v.x, v.y, v.y, v.z, v.z};
        }
        box[0] = Math.min(box[0], v.x);
        box[1] = Math.max(box[1], v.x);
        box[2] = Math.min(box[2], v.y);
        box[3] = Math.max(box[3], v.y);
        box[4] = Math.min(box[4], v.z);
        box[5] = Math.max(box[5], v.z);
    }

    /** minX, maxX, minY, maxY, minZ, maxZ (a new array; all 0 for an empty mesh). */
    public float[] getBoundingBox() {
        return box == null ? new float[6] : box.clone();
    }
}
