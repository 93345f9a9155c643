// Stand-in for jPCT-AE's Interact2D: projects a camera-space point onto the frame buffer (pinhole model).
package com.threed.jpct;

public class Interact2D {

    /** Screen position of v (camera looking along +z, FOV = visible width at depth 1); null behind the camera. */
    public static SimpleVector project3D2D(Camera camera, FrameBuffer buffer, SimpleVector v) {
        if (v.z <= 0) {
            return null;
        }
        float f = 2 * buffer.getCenterX() / camera.getFOV() / v.z;
        return new SimpleVector(buffer.getCenterX() + v.x * f, buffer.getCenterY() + v.y * f, v.z);
    }
}
