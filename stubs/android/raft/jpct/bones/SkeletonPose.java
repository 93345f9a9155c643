// Stand-in for the Bones add-on's SkeletonPose: the local transformation matrix of each joint.
package raft.jpct.bones;

import com.threed.jpct.Matrix;

public class SkeletonPose {
    private final Matrix[] locals;

    SkeletonPose(int joints) {
        locals = new Matrix[joints];
        for (int i = 0; i < joints; i++) {
            locals[i] = new Matrix();
        }
    }

    public Matrix getLocal(int joint) {
        return locals[joint];
    }
}
