// Stand-in for the Bones add-on's Animated3D: a skinned object holding its skeleton pose.
package raft.jpct.bones;

import com.threed.jpct.Object3D;

public class Animated3D extends Object3D {
    private SkeletonPose pose;

    Animated3D(SkeletonPose pose) {
        super(0);
        this.pose = pose;
    }

    public SkeletonPose getSkeletonPose() {
        return pose;
    }

    void setSkeletonPose(SkeletonPose pose) {
        this.pose = pose;
    }
}
