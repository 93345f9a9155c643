// Stand-in for the Bones add-on's BonesIO: the serialized group is not decoded; a skeleton of JOINTS identity joints is returned.
package raft.jpct.bones;

import java.io.InputStream;

public class BonesIO {
    /** Joints of the stand-in skeleton: the app addresses joints 0..19 (JpctUtil). */
    static final int JOINTS = 20;

    public static AnimatedGroup loadGroup(InputStream in) {
        return new AnimatedGroup(new SkeletonPose(JOINTS));
    }
}
