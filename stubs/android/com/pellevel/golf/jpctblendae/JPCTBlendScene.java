// Stand-in for the 3D engine's Blender-scene loader (engine side): loads no scene and adds nothing to the world.
package com.pellevel.golf.jpctblendae;

import android.content.res.AssetManager;

import com.threed.jpct.World;

public class JPCTBlendScene {

	public JPCTBlendScene(String assetXmlPath, AssetManager assetManager, World world) {
	}

	public void removeSceneFromWorld() {
	}

}
