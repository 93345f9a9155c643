// Stand-in for jPCT-AE's World: keeps its objects and camera; rendering draws nothing.
package com.threed.jpct;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class World {
    private final Map<Integer, Object3D> objects = Collections.synchronizedMap(new LinkedHashMap<Integer, Object3D>());
    private final Camera camera = new Camera();

    public int addObject(Object3D obj) {
        objects.put(obj.getID(), obj);
        return obj.getID();
    }

    public Object3D getObject(int id) {
        return objects.get(id);
    }

    public void removeObject(Object3D obj) {
        objects.remove(obj.getID());
    }

    public void removeAllObjects() {
        objects.clear();
    }

    public void removeAll() {
        objects.clear();
    }

    public void dispose() {
        objects.clear();
    }

    public Camera getCamera() {
        return camera;
    }

    public void setAmbientLight(int r, int g, int b) {
    }

    /**
     * Draws nothing in this stub, unlike jPCT-AE, which renders the world's visible objects into
     * the buffer.
     */
    public void renderScene(FrameBuffer buffer) {
    }

    public void draw(FrameBuffer buffer) {
    }
}
