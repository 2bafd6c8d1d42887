/*
 * Checks the map overlay through jniTool under Robolectric: reuse of the map view,
 * pixel/coordinate round trips, GPS caching, markers, the settings intent and touch handling. Each
 * test starts the game, opens the map and idles the main looper so that the posted work runs. The
 * game's GL surface view is child 0 of the frame and the map is child 1, which is where map()
 * looks.
 */
package com.talrelor.elfYA;

import static com.talrelor.elfYA.StartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	private elfunion game;
	private ViewGroup frame;

	@Before
	public void openMap() throws Exception {
		game = StartTest.startGame();
		frame = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
		jniTool.openMap();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private myMapView map() {
		// Index 1 holds only while the map is attached; after closeMap the frame has just the GL
		// view.
		return (myMapView) frame.getChildAt(1);
	}

	@Test
	public void openAndCloseKeepOneMapOverTheGame() {
		myMapView map = map();
		assertTrue(map.getWidth() > 0);
		jniTool.closeMap();
		assertEquals(1, frame.getChildCount());
		jniTool.openMap();
		// Opening twice still gives two children, and the same view object comes back.
		jniTool.openMap();
		assertEquals(2, frame.getChildCount());
		assertSame(map, map());
	}

	@Test
	public void placeToPixelAndBack() throws Exception {
		JSONObject center = new JSONObject(jniTool.getCenter());
		// The point is 0.001 north and 0.002 east of the centre, so it must fall right of the
		// middle and, since screen y grows downward, above it.
		double lat = center.getDouble("latitude") + 0.001, lng = center.getDouble("longitude") + 0.002;
		int x = jniTool.latitudeToPoint(lat, lng), y = jniTool.longitudeToPoint(lat, lng);
		assertTrue(x > map().getWidth() / 2 && y < map().getHeight() / 2);
		// The round trip through pixels may be off by up to 30 micro-degrees, which allows for
		// rounding to whole pixels.
		assertEquals(lat * 1E6, jniTool.pointToLatitude(x, y), 30);
		assertEquals(lng * 1E6, jniTool.pointToLongitude(x, y), 30);
		// Moving 0.004 west puts the point 0.002 west of the centre, in the left half.
		assertTrue(jniTool.latitudeToPoint(lat, lng - 0.004) < map().getWidth() / 2);
	}

	@Test
	public void locationMovesTheMap() throws Exception {
		ShadowLocationManager locations = shadowOf((LocationManager) game.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(jniTool.isOpenLocation());
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(jniTool.isOpenLocation());
		// No fix has arrived yet, so the cached latitude is still 0.
		assertEquals(0, jniTool.getMyLatitude(), 0);
		jniTool.openLocation();
		locations.simulateLocation(location(31.2304, 121.4737));
		// Delivers the simulated fix to the listener, which runs on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(31.2304, jniTool.getMyLatitude(), 1E-9);
		assertEquals(121.4737, jniTool.getMyLongitude(), 1E-9);
		jniTool.MapMoveTo();
		JSONObject center = new JSONObject(jniTool.getCenter());
		// The centre comes back through micro-degrees, so a tolerance of 1E-6 is enough.
		assertEquals(31.2304, center.getDouble("latitude"), 1E-6);
		assertEquals(121.4737, center.getDouble("longitude"), 1E-6);
		jniTool.closeLocation();
		locations.simulateLocation(location(22.5, 114.0));
		shadowOf(Looper.getMainLooper()).idle();
		// After closeLocation the second fix is ignored and the first one stays cached.
		assertEquals(31.2304, jniTool.getMyLatitude(), 1E-9);
	}

	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Gives the fix a time, as a real GPS fix would have.
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void markersAndTheReplacedPlayerMarker() {
		jniTool.addItemToMap("{\"latitude\":39.9,\"longitude\":116.4}", true);
		jniTool.addItemToMap("{\"latitude\":39.91,\"longitude\":116.41}", false);
		jniTool.addItemToMap("{\"name\":\"no place\"}", true);
		jniTool.addMeToMap("{\"latitude\":39.92,\"longitude\":116.42}");
		jniTool.addMeToMap("{\"latitude\":39.93,\"longitude\":116.43}");
		jniTool.addMeToMap("{\"longitude\":116.43}");
		// Three children remain: two items and one player marker. The item without a place adds
		// nothing, the second player marker replaces the first, and the third call without a
		// latitude keeps the second.
		assertEquals(3, map().getChildCount());
		assertEquals(24, map().getChildAt(0).getLayoutParams().width);
		assertEquals(48, map().getChildAt(1).getLayoutParams().width);
		// 39.93 degrees is stored as 39930000 micro-degrees.
		assertEquals(39930000, ((com.baidu.mapapi.map.MapView.LayoutParams) map().getChildAt(2).getLayoutParams()).point.getLatitudeE6());
	}

	@Test
	public void openSettingOpensLocationSettings() {
		jniTool.openSetting();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(game.getApplication()).getNextStartedActivity().getAction());
	}

	private void drag(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one time stamp and y 20, with x moving by 50 pixels.
		map().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		map().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, 20, 0));
		map().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 20, 0));
	}

	@Test
	public void touchesReachTheGameAndMoveTheMapOnlyWhenEnabled() throws Exception {
		String center = jniTool.getCenter();
		jniTool.setMapIsableTouch(false);
		drag(10, 60);
		// With touch off, the drag leaves the centre alone, yet the GL view still gets all three
		// events.
		assertEquals(center, jniTool.getCenter());
		assertEquals("down 0 10.0 20.0", logs("Cocos2dxGLSurfaceView").get(0));
		assertEquals("move [0] [60.0] [20.0]", logs("Cocos2dxGLSurfaceView").get(1));
		assertEquals("up 0 60.0 20.0", logs("Cocos2dxGLSurfaceView").get(2));
		assertEquals(3, logs("Cocos2dxGLSurfaceView").size());
		jniTool.setMapIsableTouch(true);
		drag(10, 60);
		// With touch on, dragging 50 pixels to the right shows ground further west, so the
		// centre's longitude drops.
		assertTrue(new JSONObject(jniTool.getCenter()).optDouble("longitude") < new JSONObject(center).optDouble("longitude"));
	}
}
