// Stand-in for the Bones add-on's AnimatedGroup: its objects under one root; animation changes nothing.
package raft.jpct.bones;

import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AnimatedGroup implements Iterable<Animated3D> {
    private final List<Animated3D> objects;
    private final Object3D root = new Object3D(0);
    private final SkinClipSequence clips = new SkinClipSequence();

    AnimatedGroup(SkeletonPose pose) {
        objects = Arrays.asList(new Animated3D(pose));
        for (Animated3D o : objects) {
            root.addChild(o);
        }
    }

    public Animated3D get(int index) {
        return objects.get(index);
    }

    @Override
    public Iterator<Animated3D> iterator() {
        return objects.iterator();
    }

    public Object3D getRoot() {
        return root;
    }

    public SkinClipSequence getSkinClipSequence() {
        return clips;
    }

    public void addToWorld(World world) {
        for (Animated3D o : objects) {
            world.addObject(o);
        }
    }

    public void removeFromWorld(World world) {
        for (Animated3D o : objects) {
            world.removeObject(o);
        }
    }

    /** A new group of new objects sharing this group's pose (mesh data is never copied by the stand-in). */
    public AnimatedGroup clone(boolean mesh) {
        return new AnimatedGroup(get(0).getSkeletonPose());
    }

    public void setSkeletonPose(SkeletonPose pose) {
        for (Animated3D o : objects) {
            o.setSkeletonPose(pose);
        }
    }

    public void animateSkin(float index, int sequence) {
    }

    public void resetAnimation() {
    }
}
