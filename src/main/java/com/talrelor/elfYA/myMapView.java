/*
 * A Baidu MapView that copies every touch into Cocos2dxGLSurfaceView by queuing its handleAction
 * calls on the GL thread. The map itself reacts to touches only while isAbleTouch is true.
 */
package com.talrelor.elfYA;

import android.content.Context;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class myMapView extends MapView{
	
	public myMapView(Context context) {
		super(context);
	}

	/**
	 * Defaults to true, so the map gets touches until setIsAbleTouch(false) is called.
	 */
	boolean isAbleTouch=true;
	public void setIsAbleTouch(boolean p_b){
		isAbleTouch=p_b;
	}
	
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        // Forward every touch to the Cocos2dx surface before normal dispatch
        onTouchEvent(ev);  
        return super.dispatchTouchEvent(ev);  
    }
    
	// Passes touches on to the Cocos2dx surface; the map itself only gets them while touch is enabled
	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) 
	{
		// IDs and coordinates are copied into final arrays because the queued runnables run later,
		// on the GL thread, after this method has returned.
		final int pointerNumber = pMotionEvent.getPointerCount();
		final int[] ids = new int[pointerNumber];
		final float[] xs = new float[pointerNumber];
		final float[] ys = new float[pointerNumber];

		for (int i = 0; i < pointerNumber; i++) {
			ids[i] = pMotionEvent.getPointerId(i);
			xs[i] = pMotionEvent.getX(i);
			ys[i] = pMotionEvent.getY(i);
		}

		// The mask removes the pointer index. For example, a second finger down gives action
		// 0x105; masking with 0xff gives ACTION_POINTER_DOWN (5).
		switch (pMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				// For the first pointer, index 0 is the only one present.
				final int idDown = pMotionEvent.getPointerId(0);
				final float xDown = xs[0];
				final float yDown = ys[0];
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

					@Override
					public void run() {
						Cocos2dxGLSurfaceView.getInstance().handleActionDown(idDown, xDown, yDown);
					}
				});
				break;
			}
			case MotionEvent.ACTION_UP: {
				final int idUp = pMotionEvent.getPointerId(0);
				final float xUp = xs[0];
				final float yUp = ys[0];
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

					@Override
					public void run() {
						Cocos2dxGLSurfaceView.getInstance().handleActionUp(idUp, xUp, yUp);
					}
				});
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {

				// Shifting by ACTION_POINTER_ID_SHIFT (8) gives the index of the pointer that
				// changed. For example, 0x105 >> 8 = 1, the second finger.
				final int indexPointerDown = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final int idPointerDown = pMotionEvent.getPointerId(indexPointerDown);
				final float xPointerDown = pMotionEvent.getX(indexPointerDown);
				final float yPointerDown = pMotionEvent.getY(indexPointerDown);

				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

					@Override
					public void run() {

						Cocos2dxGLSurfaceView.getInstance().handleActionDown(idPointerDown, xPointerDown, yPointerDown);
					}
				});
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				final int indexPointUp = pMotionEvent.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final int idPointerUp = pMotionEvent.getPointerId(indexPointUp);
				final float xPointerUp = pMotionEvent.getX(indexPointUp);
				final float yPointerUp = pMotionEvent.getY(indexPointUp);
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

					@Override
					public void run() {
						Cocos2dxGLSurfaceView.getInstance().handleActionUp(idPointerUp, xPointerUp, yPointerUp);
					}
				});
				break;
			}

			// Move and cancel pass all pointers at once, using the arrays filled above.
			case MotionEvent.ACTION_MOVE:
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

					@Override
					public void run() {
						Cocos2dxGLSurfaceView.getInstance().handleActionMove(ids, xs, ys);
					}
				});
				break;

			case MotionEvent.ACTION_CANCEL:
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

					@Override
					public void run() {
						Cocos2dxGLSurfaceView.getInstance().handleActionCancel(ids, xs, ys);
					}
				});
				break;
		}
		// The Cocos forwarding above runs whatever this flag is; the flag only controls whether
		// the map pans or zooms.
		if(isAbleTouch==true)
		{
			super.onTouchEvent(pMotionEvent);
		}
		// Always reports the event as consumed, even when the map skipped it.
		return true;

	}
}
