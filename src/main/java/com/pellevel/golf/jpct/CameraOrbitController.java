package com.pellevel.golf.jpct;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * Keeps the camera on a circle of cameraRadius round cameraTarget, at cameraAngle (radians, 0 =
 * in front of the target), looking at the target. A horizontal drag turns it; with zoom, a
 * vertical drag changes the radius. D-pad left/right turn and up/down zoom while held; each
 * placeCamera call is one step.
 */
public class CameraOrbitController {

	private static final float TURN_PER_PIXEL = 0.01f;
	private static final float ZOOM_PER_PIXEL = 0.05f;
	private static final float TURN_STEP = 0.05f;
	private static final float ZOOM_STEP = 0.2f;

	public float cameraAngle = 0;
	public float cameraRadius = 10f;
	public float minCameraRadius = 1f;
	public SimpleVector cameraTarget = new SimpleVector(0, 0, 0);

	private final Camera camera;
	private float lastX = -1;
	private float lastY = -1;
	private int turning = 0;
	private int zooming = 0;

	public CameraOrbitController(Camera camera) {
		this.camera = camera;
	}

	public void placeCamera() {
		cameraAngle += turning * TURN_STEP;
		cameraRadius = Math.max(minCameraRadius, cameraRadius + zooming * ZOOM_STEP);
		camera.setPosition(new SimpleVector(cameraTarget.x + cameraRadius * (float) Math.sin(cameraAngle),
				cameraTarget.y, cameraTarget.z - cameraRadius * (float) Math.cos(cameraAngle)));
		camera.lookAt(cameraTarget);
	}

	public boolean onTouchEvent(MotionEvent me, boolean zoom) {
		switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = me.getX();
				lastY = me.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (lastX >= 0) {
					cameraAngle += (me.getX() - lastX) * TURN_PER_PIXEL;
					if (zoom) {
						cameraRadius = Math.max(minCameraRadius, cameraRadius + (me.getY() - lastY) * ZOOM_PER_PIXEL);
					}
				}
				lastX = me.getX();
				lastY = me.getY();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastX = -1;
				lastY = -1;
				return true;
			default:
				return false;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return setKey(keyCode, 1);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return setKey(keyCode, 0);
	}

	private boolean setKey(int keyCode, int on) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT: turning = -on; return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT: turning = on; return true;
			case KeyEvent.KEYCODE_DPAD_UP: zooming = -on; return true;
			case KeyEvent.KEYCODE_DPAD_DOWN: zooming = on; return true;
			default: return false;
		}
	}
}
