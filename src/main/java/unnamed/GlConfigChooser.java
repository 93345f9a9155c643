/*
 * Chooses an EGL configuration for the GL surface by asking only for a depth buffer of at least 16
 * bits and taking the first match.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import com.pellevel.golf.jpct.HandMotionActivity;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class GlConfigChooser implements GLSurfaceView.EGLConfigChooser {

	final HandMotionActivity activity;

	public GlConfigChooser(HandMotionActivity handMotionActivity) {
		this.activity = handMotionActivity;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int num[] = new int[1];
		int[] configAttrs2 = {
				EGL10.EGL_DEPTH_SIZE, 16, 
				EGL10.EGL_NONE
		};
		EGLConfig[] config = new EGLConfig[1];
		// Only one slot is passed, so num gets the match count but at most one config comes back
		// in config[0].
		egl.eglChooseConfig(display, configAttrs2, config, 1, num);
		return config[0];
	}

}
