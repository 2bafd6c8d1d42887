/*
 * Robolectric tests that start the app the way the launcher does: launch resolves the package's
 * launcher activity from the manifest and builds it through its lifecycle, and startGame then
 * builds elfunion from the Intent that activity started. The failed-init test changes the static
 * UCSdkConfig.cpId and puts it back in finally.
 */
package com.talrelor.elfYA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import com.brivovia.ucgamesdk.UCSdkConfig;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start: the app as a user starts it, from the launcher to the game on screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Activity launch() throws Exception {
		// Sends android.util.Log output to the console so the printed trail shows up in test
		// output.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// resolveActivity gives null when the manifest has no main/launcher activity, so the next
		// line then fails with a NullPointerException.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
		System.out.println("launcher: " + launcher.activityInfo.name);
		intent.setClassName(app, launcher.activityInfo.name);
		// Class.forName plus asSubclass throws if the named class is not an Activity; setup()
		// takes it through create, start and resume, as a real start does.
		return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
	}

	/** Starts the app from its launcher and follows it to the game activity. */
	static elfunion startGame() throws Exception {
		Activity launcher = launch();
		// Takes the Intent off the queue of started activities; if the launcher started nothing,
		// this is null and the next line fails.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("launcher finished: " + launcher.isFinishing() + ", next: " + next.getComponent().getClassName());
		elfunion game = Robolectric.buildActivity(elfunion.class, next).setup().get();
		// Empties the queue so later getNextStartedActivity checks see only starts made after the
		// game is on screen.
		shadowOf(game.getApplication()).clearNextStartedActivities();
		System.out.println("on screen: " + game.getClass().getName() + ", game view shown: " + Cocos2dxGLSurfaceView.getInstance().isShown());
		return game;
	}

	/** The messages logged under tag, oldest first. */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startsTheGameFromTheLauncher() throws Exception {
		elfunion game = startGame();
		assertEquals(game, elfunion.getInstance());
		assertTrue(Cocos2dxGLSurfaceView.getInstance().isShown());
	}

	@Test
	public void failedInitShowsToastAndStays() throws Exception {
		int cpId = UCSdkConfig.cpId;
		UCSdkConfig.cpId = 0;
		try {
			Activity launcher = launch();
			assertEquals("初始化失败，请重新登陆！", ShadowToast.getTextOfLatestToast());
			// Null here means the launcher started no activity after the failed init.
			assertEquals(null, shadowOf(launcher).getNextStartedActivity());
		} finally {
			// The static field outlives this test, so it is restored even when an assertion fails.
			UCSdkConfig.cpId = cpId;
		}
	}
}
