// Stand-in for jPCT-AE's Object3D: keeps its mesh extent, rotation, translation and parent; draws nothing.
package com.threed.jpct;

import java.util.concurrent.atomic.AtomicInteger;

public class Object3D {
    public static final int LIGHTING_NO_LIGHTS = 1;

    private static final AtomicInteger nextId = new AtomicInteger();

    private final int id = nextId.getAndIncrement();
    private final Mesh mesh = new Mesh();
    private Matrix rotation = new Matrix();
    private final SimpleVector translation = new SimpleVector();
    private Object3D parent;

    public Object3D(int maxTriangles) {
    }

    /**
     * Only widens the mesh's bounding box, so the triangle and its texture coordinates are not
     * kept, unlike jPCT-AE, whose Object3D stores each triangle it is given.
     */
    public void addTriangle(SimpleVector a, float ua, float va, SimpleVector b, float ub, float vb,
                            SimpleVector c, float uc, float vc) {
        mesh.include(a);
        mesh.include(b);
        mesh.include(c);
    }

    public int getID() {
        return id;
    }

    public Mesh getMesh() {
        return mesh;
    }

    /**
     * Does nothing in this stub, whereas jPCT-AE's build prepares the object for rendering.
     */
    public void build() {
    }

    public void strip() {
    }

    public void discardMeshData() {
    }

    public void setTexture(String name) {
    }

    public void setLighting(int mode) {
    }

    public void setAdditionalColor(RGBColor color) {
    }

    public void setEnvmapped(boolean mode) {
    }

    public void addChild(Object3D child) {
        child.parent = this;
    }

    public Matrix getRotationMatrix() {
        return rotation;
    }

    public void setRotationMatrix(Matrix mat) {
        rotation = mat;
    }

    public void clearRotation() {
        rotation = new Matrix();
    }

    public void clearTranslation() {
        translation.set(0, 0, 0);
    }

    public void translate(float x, float y, float z) {
        translation.set(translation.x + x, translation.y + y, translation.z + z);
    }

    public void translate(SimpleVector v) {
        translate(v.x, v.y, v.z);
    }

    public void rotateX(float angle) {
        rotation.rotateX(angle);
    }

    public void rotateY(float angle) {
        rotation.rotateY(angle);
    }

    public void rotateZ(float angle) {
        rotation.rotateZ(angle);
    }

    /** Rotates about an axis given in world space (see Matrix.rotateAxis). */
    public void rotateAxis(SimpleVector axis, float angle) {
        rotation.rotateAxis(axis, angle);
    }

    public SimpleVector getXAxis() {
        return rotation.getXAxis();
    }

    public SimpleVector getYAxis() {
        return rotation.getYAxis();
    }

    public SimpleVector getZAxis() {
        return rotation.getZAxis();
    }

    /** The object's origin after its own and its parents' rotations and translations. */
    public SimpleVector getTransformedCenter() {
        SimpleVector p = new SimpleVector();
        for (Object3D o = this; o != null; o = o.parent) {
            p = p.transform(o.rotation);
            p.set(p.x + o.translation.x, p.y + o.translation.y, p.z + o.translation.z);
        }
        return p;
    }
}
