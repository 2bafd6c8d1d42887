/*
 * Static entry points that pass game requests on to the elfunion and Channel_uc singletons:
 * channel login, zone, player-info and payment calls, the map and location, camera and album
 * pickers, Speex voice recording and playback, settings and URL launching, and asset copying. Most
 * methods just forward their arguments and keep no state. The exceptions are recorderInstance,
 * shared by startRecorde and stopRecorde, and player, kept across playSpeex calls. stopRecorde
 * needs startRecorde to have run first. The picker methods start activities with request codes 0,
 * 1, 3 and 4, so the result handler can tell them apart.
 */
package com.talrelor.elfYA;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.gauss.recorder.SpeexPlayer;
import com.gauss.recorder.SpeexRecorder;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.fileutils;

public class jniTool
{
	/**
	 * Created eagerly, but every method here is static, so nothing in this file reads this
	 * instance.
	 */
	public static jniTool mjniTool = new jniTool();
	
	jniTool()
	{
		
	}
	/**
	 * Login goes to Channel_uc's SDK init, while i9Pay, channelInit and channelLogin go to
	 * elfunion.
	 */
	public static void i9Login(){
		Channel_uc.getInstance().ucSdkInit();
	}
	public static void i9Pay(String server_id,String account_id,String callStr,int amount){
		elfunion.getInstance().i9Pay( server_id, account_id, callStr, amount);
	}
	public static void channelInit() {
		elfunion.getInstance().channelInit();
	}
	public static void channelLogin() {
		elfunion.getInstance().channelLogin();
	}

	public static void channelNotifyZone(String info) {
		Channel_uc.getInstance().ucSdkNotifyZone(info);
	}

	/**
	 * The info string is echoed to stdout before it is passed unchanged to the channel SDK.
	 */
	public static void channelNotifyPlayerInfo(String info) {
		System.out.println(info);
		Channel_uc.getInstance().ucSdkSubmitExtendData(info);
	}

	public static void channelExit() {
		Channel_uc.getInstance().ucSdkExit();
	}

	public static void channelPay(String info) {
		System.out.println(info);
		Channel_uc.getInstance().ucSdkPay(info);
	}

	/**
	 * Makes the "/head" directory under the YA path before starting the capture, and uses request
	 * code 4. Without an SD card, no activity is started and only a long toast is shown.
	 */
	public static void openCamera() {
		fileutils f = Cocos2dxHelper.getFileUtils();
		if (f.hasSDCard()) {
			f.createSDDir(f.getYAPATH() + "/head");
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			elfunion.getInstance().startActivityForResult(intent,
					4);

		} else {
			Toast.makeText(
					elfunion.getInstance().getApplicationContext(),
					"没有SD卡，无法保存文件！", Toast.LENGTH_LONG)
					.show();
		}
	}

	public static void closeCamera() {

	}

	/**
	 * The flag is inverted: gameExit(true) calls elfunion.gameExit(false), and gameExit(false)
	 * calls elfunion.gameExit(true).
	 */
	public static void gameExit(boolean isChannel) {
		System.out.println("gameExit");
		if (isChannel) {
			elfunion.getInstance().gameExit(false);
		} else {
			elfunion.getInstance().gameExit(true);
		}
	}

	public static void openMap() {
		elfunion.getInstance().openMap();
	}

	public static void closeMap() {
		elfunion.getInstance().CloseMap();
	}


	/**
	 * Holds the recorder from the latest startRecorde call so that stopRecorde can reach it.
	 */
	static SpeexRecorder recorderInstance = null;
	/**
	 * Each call builds a new recorder on the fixed file gauss.spx under the writable path and runs
	 * it on its own thread. The recording flag is set only after the thread has started.
	 */
	public static void startRecorde() {
		String recordFile = Cocos2dxHelper.getSDWritablePath() + "/"
				+ "gauss.spx";
		if (recorderInstance != null) {
			recorderInstance = null;
		}
		recorderInstance = new SpeexRecorder(recordFile);
		Thread th = new Thread(recorderInstance);
		th.start();
		recorderInstance.setRecording(true);
	}

	/**
	 * Depends on startRecorde having set recorderInstance.
	 */
	public static void stopRecorde() {
		recorderInstance.setRecording(false);
	}

	/**
	 * Created on the first playSpeex call and reused after that, with the same gauss.spx path that
	 * startRecorde hands to the recorder.
	 */
	static SpeexPlayer player = null;
	/**
	 * If playback is still running, the call returns without starting again; otherwise startPlay
	 * runs on the existing player.
	 */
	public static void playSpeex() {
		Log.v("speex", "player start");
		if (player == null) {
			String recordFile = Cocos2dxHelper.getSDWritablePath() + "/"
					+ "gauss.spx";
			player = new SpeexPlayer(recordFile);
		} else if (player.IsPlay()) {
			return;
		}
		System.out.println("player");
		player.startPlay();
	}

	/**
	 * Logs the latitude with a "=====" prefix under the tag "latitude"; longitudeToPoint logs its
	 * longitude under the same tag.
	 */
	public static  int latitudeToPoint(double platitude, double plongitude) {
		String text = "=====" + platitude;
		Log.v("latitude", text);
		return elfunion.getInstance().latitudeToPoint(platitude,
				plongitude);
	}

	public static int longitudeToPoint(double platitude, double plongitude) {

		String text = "=====" + plongitude;
		Log.v("latitude", text);
		return elfunion.getInstance().longitudeToPoint(platitude,
				plongitude);
	}

	public static int pointToLatitude(int px, int py) {
		return elfunion.getInstance().pointToLatitude(px, py);
	}

	public static int pointToLongitude(int px, int py) {
		return elfunion.getInstance().pointToLongitude(px, py);
	}

	public static double getMyLatitude() {
		return elfunion.getInstance().getMyLatitude();
	}

	public static double getMyLongitude() {
		return elfunion.getInstance().getMyLongitude();
	}

	public static void openLocation() {
		elfunion.getInstance().openLocation();
	}

	public static void closeLocation() {
		elfunion.getInstance().closeLocation();
	}

	public static void addItemToMap(String item, boolean small) {
		Log.v("map", "additemtomap");
		elfunion.getInstance().addItemToMap(item, small);
	}

	public static void setMapIsableTouch(boolean p_b) {
		System.out.printf("maptouchis===%b", p_b);
		elfunion.getInstance().setMapIsAbleTouch(p_b);
	}

	/**
	 * Opens an image picker with request code 0; openAlbumHead does the same with code 1.
	 */
	public static void openAlbum() {
		Intent getAlbum = new Intent(
				Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		elfunion.getInstance().startActivityForResult(getAlbum,
				0);
	}

	public static void notifyTip(String content) {
		elfunion.getInstance().initPush();
	}

	public static void openAlbumHead() {
		Intent getAlbum = new Intent(
				Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		elfunion.getInstance().startActivityForResult(getAlbum,
				1);
	}

	/**
	 * Same flow as openCamera, but with request code 3 and a different toast text.
	 */
	public static void openCameraHead() {
		fileutils f = Cocos2dxHelper.getFileUtils();
		if (f.hasSDCard()) {
			f.createSDDir(f.getYAPATH() + "/head");
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			elfunion.getInstance().startActivityForResult(intent,
					3);
		} else {
			Toast.makeText(
					elfunion.getInstance().getApplicationContext(),
					"SD卡不存在,不能使用此功能！", Toast.LENGTH_LONG)
					.show();
		}
	}

	public static boolean isOpenLocation() {
		return elfunion.isOpen();
	}

	/**
	 * Tries the location-source settings screen first. If no activity handles it, the same intent
	 * is retried with the general settings action, and a second failure is only logged.
	 */
	public static void openSetting() {
		Intent intent = new Intent();

		/** 设置定位信息的 Intent Action 字符串 */
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

		// NEW_TASK lets the intent start from a context that may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			elfunion.getInstance().getContext()
					.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Fall back to the general settings screen
			intent.setAction(Settings.ACTION_SETTINGS);
			Log.e("GPSSetting", "GPS\ufffd\ufffd\ufffd\u00f4\uda8b\udeff\ufffd");
			try {
				elfunion.getInstance().getContext()
						.startActivity(intent);
			} catch (Exception ex) {
				Log.e("map", "addmetomap");
				Log.e("Setting", "\ufffd\ufffd\ufffd\u00f4\uda8b\udeff\ufffd");
			}
		}
	}
	public static String getCenter() {
		return elfunion.getInstance().getMapCenter();
	}

	public static void PlayVideo()
	{
		elfunion.getInstance().playVideo();
	}

	/**
	 * Deletes contents of the SD path plus YA path plus "/head", the directory the camera methods
	 * create. An IOException is only printed.
	 */
	public static void ClearHead()
	{
		fileutils f = Cocos2dxHelper.getFileUtils();
		try {
			String IMAGE_FILE_LOCATION = f.getSDPATH()+f.getYAPATH()+"/head";
			f.deleteFolderFile(IMAGE_FILE_LOCATION,false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    public static void MapMoveTo(){
        elfunion.getInstance().MapMoveTo();
    }

	public static void addMeToMap(String info) {
		Log.v("map", "addmetomap");
		elfunion.getInstance().addMeToMap(info);
	}
	public static void openAlertWifi() {
		elfunion.getInstance().openAlertWifi();
	}
	public static void openUrl(String url) {
		Log.e("!!!","openUrl!! "+url);
		// Nothing is opened while elfunion has no context.
		if(elfunion.getInstance().getContext()!=null){
			Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			elfunion.getInstance().getContext().startActivity(it);
		}

	}
	/**
	 * Same as openUrl, but then calls elfunion.gameExit(false), the same call gameExit(true)
	 * makes.
	 */
	public static void openUrl2(String url) {
		Log.e("!!!", "openUrl!! " + url);
		if (elfunion.getInstance().getContext() != null) {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			elfunion.getInstance().getContext().startActivity(it);
			elfunion.getInstance().gameExit(false);
		}
	}
	public static String getPhoneModel(){
		String phoneModel = android.os.Build.MODEL;
		Log.e("!!!","phoneModel!! "+phoneModel);
		// Maps a null model to "" so that callers always receive a String.
		if(phoneModel == null){
			phoneModel = "";
		}
		return phoneModel;
	}
	public static void copyAssetsResAndSrc(){
		System.out.println("copyAssetsResAndSrc");
		fileutils f = Cocos2dxHelper.getFileUtils();
		// Only the "res/ui" asset path is copied.
		f.copyAssetsFile(elfunion.getContext(), "res/ui");
	}
	public static void copyAssetsOneFile(String fileName){
		System.out.println("copyAssetsOneFile:" + fileName);
		fileutils f = Cocos2dxHelper.getFileUtils();
		f.copyAssetsOneFile(elfunion.getContext(), fileName);
	}

    /**
     * Looks up this package's ApplicationInfo and returns its label, cast to String.
     */
    public static String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;

        try {
            packageManager = elfunion.getInstance().getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(elfunion.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
}
