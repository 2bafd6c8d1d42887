/*
 * Stand-in for the Baidu map SDK (a map renderer and map server that are not available here): the
 * map as a ViewGroup that keeps its centre and zoom level, places its marker views at their places
 * and pans with a drag. It draws no map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
	GeoPoint center = new GeoPoint(39915000, 116404000);
	float zoom = 12;
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private float lastX;
	private float lastY;

	public MapView(Context context) {
		super(context);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Point p = projection.toPixels(((LayoutParams) child.getLayoutParams()).point, null);
			int w = child.getMeasuredWidth();
			child.layout(p.x - w / 2, p.y - child.getMeasuredHeight(), p.x + w / 2, p.y);
		}
	}

	/** The map's renderer takes every touch; its own gestures run in onTouchEvent. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			controller.setCenter(projection.fromPixels(Math.round(getWidth() / 2f + lastX - event.getX()),
					Math.round(getHeight() / 2f + lastY - event.getY())));
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/** A marker view's size and place; the view stands above the place, centred on it. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;

		public LayoutParams(int width, int height, GeoPoint point) {
			super(width, height);
			this.point = point;
		}
	}
}
