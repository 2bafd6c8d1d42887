/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the app's one fileutils, named after the
 * app's package, and a writable folder for the game's files.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	private static fileutils sFileUtils;
	private static String sWritablePath;

	public static void init(Activity activity) {
		sFileUtils = new fileutils(activity.getPackageName());
		sWritablePath = activity.getFilesDir().getAbsolutePath();
	}

	public static fileutils getFileUtils() {
		return sFileUtils;
	}

	public static String getSDWritablePath() {
		return sWritablePath;
	}
}
