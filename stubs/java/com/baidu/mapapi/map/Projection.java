/*
 * Stand-in for the Baidu map SDK (a map renderer and map server that are not available here): Web
 * Mercator projection between places and the MapView's pixels, from its centre, zoom level and size.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double worldSize() {
		return 256 * Math.pow(2, mapView.zoom);
	}

	private double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360 * worldSize();
	}

	private double worldY(GeoPoint p) {
		double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1E6));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
	}

	public Point toPixels(GeoPoint place, Point out) {
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(worldX(place) - worldX(mapView.center) + mapView.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(place) - worldY(mapView.center) + mapView.getHeight() / 2.0);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		double wx = (worldX(mapView.center) + x - mapView.getWidth() / 2.0) / worldSize();
		double wy = (worldY(mapView.center) + y - mapView.getHeight() / 2.0) / worldSize();
		double latitude = 90 - 360 * Math.atan(Math.exp((wy - 0.5) * 2 * Math.PI)) / Math.PI;
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round((wx * 360 - 180) * 1E6));
	}
}
