/*
 * Stand-in for the Baidu map SDK (a map renderer and map server that are not available here): moves
 * and zooms its MapView.
 */
package com.baidu.mapapi.map;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint center) {
		mapView.center = center;
		mapView.requestLayout();
	}

	public void setZoom(float zoom) {
		mapView.zoom = zoom;
		mapView.requestLayout();
	}
}
