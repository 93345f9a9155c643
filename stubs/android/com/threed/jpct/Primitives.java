// Stand-in for jPCT-AE's Primitives: objects whose mesh only spans the primitive's extent.
package com.threed.jpct;

public class Primitives {

    private static Object3D extent(float x, float y, float z) {
        Object3D o = new Object3D(12);
        o.getMesh().include(new SimpleVector(-x, -y, -z));
        o.getMesh().include(new SimpleVector(x, y, z));
        return o;
    }

    public static Object3D getCube(float scale) {
        return extent(scale, scale, scale);
    }

    public static Object3D getBox(float scale, float scaleHeight) {
        return extent(scale, scale * scaleHeight, scale);
    }

    /**
     * The faces argument is ignored here, while jPCT-AE builds the sphere from that many faces.
     */
    public static Object3D getSphere(int faces, float scale) {
        return extent(scale, scale, scale);
    }
}
