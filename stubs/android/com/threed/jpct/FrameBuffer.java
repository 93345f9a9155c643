// Stand-in for jPCT-AE's FrameBuffer: knows its size; clearing and displaying draw nothing.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
    private final int width;
    private final int height;

    public FrameBuffer(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public float getCenterX() {
        return width / 2f;
    }

    public float getCenterY() {
        return height / 2f;
    }

    public void clear() {
    }

    public void display() {
    }

    public void dispose() {
    }
}
