// Stand-in for the Bones add-on's SkinClipSequence: the clips of a group (the stand-in holds one clip of 1 s).
package raft.jpct.bones;

public class SkinClipSequence {
    private final SkinClip[] clips = {new SkinClip(1f)};

    public SkinClip getClip(int index) {
        return clips[index];
    }

    public float getTime() {
        float time = 0;
        for (SkinClip clip : clips) {
            time += clip.getTime();
        }
        return time;
    }
}
