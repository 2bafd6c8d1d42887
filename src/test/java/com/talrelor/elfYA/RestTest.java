/*
 * Checks the remaining jniTool calls and the file utilities under Robolectric: exit, URLs, the
 * notification, the Wi-Fi dialog, app name and phone model, asset copies, free-space thresholds,
 * writing and deleting. Each test starts a fresh game and clears the record of killed processes,
 * so exit checks see only their own kill. Dialogs are shown by posted work, so clicks idle the
 * main looper around them.
 */
package com.talrelor.elfYA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.fileutils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class RestTest {
	private elfunion game;
	private fileutils f;

	@Before
	public void start() throws Exception {
		game = StartTest.startGame();
		f = Cocos2dxHelper.getFileUtils();
		ShadowProcess.clearKilledProcesses();
	}

	private static void click(int button) {
		// The first idle shows the posted dialog, and the second runs what the click posted.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gameExitAsksOrEndsAtOnce() throws Exception {
		// Through jniTool, false brings up the dialog and true ends the game at once.
		jniTool.gameExit(false);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		// ShadowProcess records the kill instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// A new game is started because the first one is finishing.
		game = StartTest.startGame();
		ShadowProcess.clearKilledProcesses();
		jniTool.gameExit(true);
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void openUrlHandsOnAndOpenUrl2EndsTheGame() {
		jniTool.openUrl("http://example.com/news");
		assertEquals("http://example.com/news", shadowOf(game).getNextStartedActivity().getDataString());
		assertFalse(game.isFinishing());
		// openUrl2 also sends a view intent but finishes the game as well.
		jniTool.openUrl2("http://example.com/pay");
		assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
		assertTrue(game.isFinishing());
	}

	@Test
	public void notifyTipPostsNotificationLeadingToTheGame() {
		jniTool.notifyTip("tip");
		Notification notification = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		// The title comes from app_name, and the tap intent points back at elfunion.
		assertEquals("elfunion", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(elfunion.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void wifiDialogOpensWifiSettings() {
		jniTool.openAlertWifi();
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
	}

	@Test
	public void applicationNameAndPhoneModel() {
		assertEquals("elfunion", jniTool.getApplicationName());
		assertEquals(android.os.Build.MODEL, jniTool.getPhoneModel());
	}

	private File ya(String name) {
		return new File(fileutils.getSDPATH() + f.getYAPATH() + "/" + name);
	}

	@Test
	public void assetCopies() {
		jniTool.copyAssetsResAndSrc();
		assertTrue(ya("res/ui/placeholder.png").length() > 0);
		// The copied placeholder decodes as a bitmap 32 pixels wide.
		assertEquals(32, f.getSDBitmap("res/ui/placeholder.png").getWidth());
		ya("res/ui/placeholder.png").delete();
		// A leading slash is accepted, whereas a path that does not start with res is not copied
		// under ui.
		jniTool.copyAssetsOneFile("/res/ui/placeholder.png");
		assertTrue(ya("res/ui/placeholder.png").length() > 0);
		jniTool.copyAssetsOneFile("x/ui/placeholder.png");
		assertFalse(ya("ui/placeholder.png").exists());
	}

	@Test
	public void freeSpaceMustExceed100MiB() {
		// Before the storage state is set to mounted, there is no SD card at all.
		assertFalse(f.hasSDCard());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// ShadowStatFs blocks are 4096 bytes, so 25600 free blocks are exactly 104857600 bytes
		// (100 MiB) and fail the check; 25601 blocks are one block more and pass it.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 50000, 25600, 25600);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 50000, 25600, 25600);
		assertFalse(f.hasSDCard());
		assertFalse(f.hasROM());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 50000, 25601, 25601);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 50000, 25601, 25601);
		assertTrue(f.hasSDCard());
		assertTrue(f.hasROM());
	}

	@Test
	public void writeNeedsSlashAndDeletesRecurse() throws Exception {
		String dir = f.getYAPATH() + "/w";
		f.write2SDFromInput(dir + "/", "a.txt", new ByteArrayInputStream(new byte[] { 7 }));
		assertTrue(f.isHaveYAFile("w/a.txt"));
		// The name is appended without a separator, so without a trailing slash the file lands
		// beside w as wb.txt, not inside it.
		f.write2SDFromInput(dir, "b.txt", new ByteArrayInputStream(new byte[] { 7 }));
		assertTrue(f.isFileExist(dir + "b.txt"));
		assertFalse(f.isHaveSDFile(dir + "/b.txt"));
		f.createSDDir(dir + "/sub/deeper");
		// false empties w but keeps the folder, and true below removes w as well.
		f.deleteFolderFile(ya("w").getPath(), false);
		assertTrue(ya("w").isDirectory());
		assertEquals(0, ya("w").list().length);
		f.createSDDir(dir + "/sub/deeper");
		f.deleteFolderFile(ya("w").getPath(), true);
		assertFalse(ya("w").exists());
		f.createSDDir(dir + "/sub/deeper");
		f.createSDFile(dir + "/sub/c.txt");
		// deleteFolder returns true and removes w together with its nested folders and files.
		assertTrue(f.deleteFolder(dir));
		assertFalse(ya("w").exists());
	}
}
