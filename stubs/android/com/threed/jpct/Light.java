// Stand-in for jPCT-AE's Light: keeps its position; lights nothing.
package com.threed.jpct;

public class Light {
    private final SimpleVector position = new SimpleVector();

    public Light(World world) {
    }

    public void setPosition(SimpleVector pos) {
        position.set(pos);
    }
}
