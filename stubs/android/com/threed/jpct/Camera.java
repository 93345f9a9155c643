// Stand-in for jPCT-AE's Camera: keeps its position, the point it looks at and its field of view.
package com.threed.jpct;

public class Camera {
    private final SimpleVector position = new SimpleVector();
    private final SimpleVector target = new SimpleVector(0, 0, 1);
    private float fov = 1.25f;

    public void setPosition(SimpleVector pos) {
        position.set(pos);
    }

    public void lookAt(SimpleVector point) {
        target.set(point);
    }

    public float getFOV() {
        return fov;
    }

    public void setFOV(float fov) {
        this.fov = fov;
    }
}
