/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView: no renderer and no GL thread; queued
 * events run at once and each touch is logged as the game would get it.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.Arrays;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static final String TAG = "Cocos2dxGLSurfaceView";
	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mCocos2dxGLSurfaceView;
	}

	@Override
	public void queueEvent(Runnable r) {
		r.run();
	}

	public void handleActionDown(int id, float x, float y) {
		Log.d(TAG, "down " + id + " " + x + " " + y);
	}

	public void handleActionUp(int id, float x, float y) {
		Log.d(TAG, "up " + id + " " + x + " " + y);
	}

	public void handleActionMove(int[] ids, float[] xs, float[] ys) {
		Log.d(TAG, "move " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
	}

	public void handleActionCancel(int[] ids, float[] xs, float[] ys) {
		Log.d(TAG, "cancel " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
	}
}
