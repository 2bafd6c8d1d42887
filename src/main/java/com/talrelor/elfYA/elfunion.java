/*
 * Hosts the Cocos2d-x game on Android and serves the calls its native code makes. Those calls
 * cover channel login, payment and lifecycle events (passed on to Channel_uc), a Baidu map laid
 * over the game with markers and pixel/coordinate conversion, a cached GPS position, pictures
 * saved from the album and camera, exit and Wi-Fi dialogs, and a notification. The static instance
 * set in onCreate is how static callers reach the activity. mMapView is built lazily by openMap
 * and reused, and the listener writes myLatitude and myLongitude, which the getters and MapMoveTo
 * read. Calls that touch views are posted with runOnUiThread, while the map queries run on the
 * caller's thread and need an earlier openMap.
 */
package com.talrelor.elfYA;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import com.baidu.mapapi.map.GeoPoint;
import com.baidu.mapapi.map.MapView;
import com.talrelor.elfYA.uc.R;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.fileutils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game activity. jniTool hands each call from the game's native code on to the running
 * instance; the channel calls go on to Channel_uc.
 */
public class elfunion extends Cocos2dxActivity {

	static {
		// Loads libgame when the class is first initialised, before any native method such as
		// channelInitCallBack can be called; without the library those calls throw
		// UnsatisfiedLinkError.
		System.loadLibrary("game");
	}

	/**
	 * Set in onCreate, so getInstance returns null before the first activity is created and
	 * afterwards the most recently created one.
	 */
	private static elfunion instance = null;

	/**
	 * Created by the first openMap and kept after CloseMap, so reopening shows the same view with
	 * its zoom and markers; the map query methods throw NullPointerException until openMap's
	 * runnable has run.
	 */
	private myMapView mMapView = null;
	/**
	 * The player's own marker; addMeToMap swaps it out so at most one such marker is on the map.
	 */
	private ImageView meMarker = null;

	private LocationManager locationManager;
	/**
	 * Holds the last GPS fix and stays 0 until one arrives, so MapMoveTo before any fix centres on
	 * latitude 0, longitude 0.
	 */
	private double myLatitude = 0;
	private double myLongitude = 0;
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Only caches the fix; the map does not move until MapMoveTo reads these fields.
			myLatitude = location.getLatitude();
			myLongitude = location.getLongitude();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public static elfunion getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Kept for openLocation and closeLocation; the static isOpen fetches its own manager
		// instead.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	public native void channelInitCallBack();

	public native void channelLoginCallBack(String info);

	public void runThread(Runnable r) {
		// When called on the UI thread, runOnUiThread runs r at once instead of queuing it.
		runOnUiThread(r);
	}

	public void channelInit() {
		Channel_uc.getInstance().ucSdkInit();
	}

	public void channelLogin() {
		Channel_uc.getInstance().ucSdkLogin();
	}

	/**
	 * Fills PaymentInfo as Channel_uc.ucSdkPay does, from the four values instead of JSON.
	 */
	public void i9Pay(String server_id, String account_id, String callStr, int amount) {
		try {
			PaymentInfo pInfo = new PaymentInfo();
			pInfo.setCustomInfo(callStr);
			// A non-numeric server_id throws NumberFormatException here, before any payment
			// reaches the SDK; the catch below only prints it.
			pInfo.setServerId(Integer.parseInt(server_id));
			pInfo.setRoleId(account_id);
			// Integer division drops the last digit, so 99 becomes 9 and 105 becomes 10.
			pInfo.setAmount(amount / 10);
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pInfo, Channel_uc.getInstance().payResultListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// There is no super call, so Back never finishes the activity by itself; Channel_uc
		// decides what Back does.
		Channel_uc.getInstance().onBackPressed();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Channel_uc.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Channel_uc.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Channel_uc.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Channel_uc.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Channel_uc.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, whereas the other lifecycle hooks tell Channel_uc after
		// their super call.
		Channel_uc.getInstance().onDestroy();
		super.onDestroy();
	}

	public void openMap() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mMapView == null) {
					mMapView = new myMapView(elfunion.this);
					// Zoom 15 is set only when the view is first made, so later opens keep
					// whatever zoom the player left.
					mMapView.getController().setZoom(15);
				}
				// The parent check means repeated openMap calls add the view once; adding a view
				// that already has a parent throws IllegalStateException.
				if (mMapView.getParent() == null) {
					mFrameLayout.addView(mMapView);
				}
			}
		});
	}

	public void CloseMap() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Only detaches the view; mMapView and its markers survive for the next openMap.
				mFrameLayout.removeView(mMapView);
			}
		});
	}

	public void setMapIsAbleTouch(boolean p_b) {
		// Runs on the caller's thread, unlike openMap and CloseMap.
		mMapView.setIsAbleTouch(p_b);
	}

	private static GeoPoint toGeoPoint(double platitude, double plongitude) {
		// GeoPoint holds micro-degrees as ints, so 39.93 becomes 39930000; rounding instead of
		// casting keeps a product such as 39929999.9999 from dropping to 39929999.
		return new GeoPoint((int) Math.round(platitude * 1E6), (int) Math.round(plongitude * 1E6));
	}

	public int latitudeToPoint(double platitude, double plongitude) {
		// Projects the place with the map's current centre and zoom and returns only the x pixel;
		// longitudeToPoint repeats the whole projection for y.
		return mMapView.getProjection().toPixels(toGeoPoint(platitude, plongitude), null).x;
	}

	public int longitudeToPoint(double platitude, double plongitude) {
		return mMapView.getProjection().toPixels(toGeoPoint(platitude, plongitude), null).y;
	}

	public int pointToLatitude(int px, int py) {
		// The reverse projection stays in micro-degrees, whereas getMapCenter returns degrees.
		return mMapView.getProjection().fromPixels(px, py).getLatitudeE6();
	}

	public int pointToLongitude(int px, int py) {
		return mMapView.getProjection().fromPixels(px, py).getLongitudeE6();
	}

	public String getMapCenter() {
		GeoPoint center = mMapView.getMapCenter();
		JSONObject obj = new JSONObject();
		try {
			// Micro-degrees are divided back into degrees, so 39930000 gives 39.93 in JSON such as
			// {"latitude":39.93,"longitude":116.43}.
			obj.put("latitude", center.getLatitudeE6() / 1E6);
			obj.put("longitude", center.getLongitudeE6() / 1E6);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public void MapMoveTo() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Uses the cached fix, so the map centres on the last position seen rather than
				// asking for a new one.
				mMapView.getController().setCenter(toGeoPoint(myLatitude, myLongitude));
			}
		});
	}

	/**
	 * Puts a marker at the item's "latitude" and "longitude" and returns it; null when the JSON
	 * lacks them.
	 */
	private ImageView addMarker(String item, boolean small) {
		try {
			JSONObject obj = new JSONObject(item);
			GeoPoint point = toGeoPoint(obj.getDouble("latitude"), obj.getDouble("longitude"));
			// Small markers are 24 by 24 and the others 48 by 48; MapView.LayoutParams ties each
			// one to its point, so the map positions it.
			int size = small ? 24 : 48;
			ImageView marker = new ImageView(this);
			marker.setImageResource(R.drawable.icon);
			mMapView.addView(marker, new MapView.LayoutParams(size, size, point));
			return marker;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void addItemToMap(final String item, final boolean small) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Adds a marker on every call, so sending the same item twice stacks two markers.
				addMarker(item, small);
			}
		});
	}

	public void addMeToMap(final String info) {
		runOnUiThread(new Runnable() {
			public void run() {
				ImageView marker = addMarker(info, false);
				// A failed parse keeps the old player marker. Otherwise the old one is removed and
				// the new one kept, and on the first call meMarker is null and nothing is removed.
				if (marker != null) {
					mMapView.removeView(meMarker);
					meMarker = marker;
				}
			}
		});
	}

	public void openLocation() {
		// Asks GPS for fixes at most every 1000 ms with no minimum distance. They are delivered on
		// the main looper, so the listener runs on the UI thread, and a repeat call with the same
		// listener replaces the earlier request.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener,
				Looper.getMainLooper());
	}

	public void closeLocation() {
		// After this, later fixes no longer change myLatitude and myLongitude.
		locationManager.removeUpdates(locationListener);
	}

	public double getMyLatitude() {
		return myLatitude;
	}

	public double getMyLongitude() {
		return myLongitude;
	}

	public static boolean isOpen() {
		// Uses Cocos2dxActivity's static context, so it needs no instance; it is true when the GPS
		// provider is enabled, whether or not updates are running.
		LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public void playVideo() {
		startActivity(new Intent(this, VideoActivity.class));
	}

	/**
	 * Takes the pickers' answers: the album (0, 1) gives a content URI, the camera (3, 4) a
	 * "data" bitmap. The head pickers (1, 3) write head.png, the others photo.png, into
	 * YAPATH/head/.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and results without data write nothing, so an earlier head.png or
		// photo.png stays as it was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		fileutils f = Cocos2dxHelper.getFileUtils();
		String path = f.getYAPATH() + "/head/";
		String name = (requestCode == 1 || requestCode == 3) ? "head.png" : "photo.png";
		try {
			if (requestCode == 0 || requestCode == 1) {
				// Album pictures are copied byte for byte under the .png name, whatever format
				// they are really in.
				InputStream input = getContentResolver().openInputStream(data.getData());
				f.write2SDFromInput(path, name, input);
				input.close();
			} else if (requestCode == 3 || requestCode == 4) {
				// The camera hands back a small bitmap in the extras, which is re-encoded as PNG;
				// the quality value 100 has no effect because PNG is lossless.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				FileOutputStream output = new FileOutputStream(f.createSDFile(path + name));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
				output.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ask true asks the player first; false finishes and kills the process at once.
	 */
	public void gameExit(boolean ask) {
		if (!ask) {
			exitGame();
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				// Shown from the UI thread, as AlertDialog requires; the negative button has no
				// listener and only closes the dialog.
				new AlertDialog.Builder(elfunion.this).setTitle("提示").setMessage("确定要退出游戏吗？")
						.setPositiveButton("退出", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								exitGame();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}

	private void exitGame() {
		finish();
		// killProcess ends the process right after finish is requested, so callbacks that finish
		// would bring, such as onDestroy, need not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void initPush() {
		// FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent with request code 0 and updates its
		// extras.
		PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, elfunion.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The fixed id 1 makes each call replace the previous notification instead of adding
		// another; autoCancel removes it when tapped, and the tap opens elfunion.
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name)).setContentText("点击返回游戏")
				.setContentIntent(pi).setAutoCancel(true).build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}

	public void openAlertWifi() {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(elfunion.this).setTitle("网络提示").setMessage("当前没有可用的网络，请设置网络！")
						.setPositiveButton("设置", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Opens Wi-Fi settings on top of the game, which keeps running
								// beneath.
								startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
							}
						}).setNegativeButton("关闭", null).show();
			}
		});
	}
}
