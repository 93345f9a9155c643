// Stand-in for the Bones add-on's SkinClip: one animation clip and its length in seconds.
package raft.jpct.bones;

public class SkinClip {
    private final float time;

    SkinClip(float time) {
        this.time = time;
    }

    public float getTime() {
        return time;
    }
}
