/*
 * Covers media and storage through jniTool under Robolectric: the intro video activity, a
 * recording played back through the audio shadows, the album and camera pickers writing into the
 * head folder, the checks made without an SD card, and clearing that folder. The audio test runs
 * on background threads and polls the log until each side reports. Picker tests register storage
 * stats so that the file utilities see a mounted card with free space.
 */
package com.talrelor.elfYA;

import static com.talrelor.elfYA.StartTest.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import com.talrelor.elfYA.uc.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.fileutils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	private elfunion game;

	@Before
	public void start() throws Exception {
		game = StartTest.startGame();
	}

	private VideoActivity playVideo() {
		jniTool.PlayVideo();
		// Robolectric only records the start, so the activity is built from the captured intent
		// and setup() takes it through create, start and resume.
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
	}

	@Test
	public void videoPlaysOp1AndEveryExitEndsIt() {
		VideoActivity video = playVideo();
		assertEquals("raw/op1", video.getResources().getResourceName(2131034112).split(":")[1]);
		// The resource id in the URI below has to be the one R gives op1.
		assertEquals(R.raw.op1, 2131034112);
		VideoView view = (VideoView) video.findViewById(R.id.VideoView01);
		assertEquals("android.resource://com.talrelor.elfYA.uc/2131034112", shadowOf(view).getVideoURIString());
		// The skip button, Back and the video's own completion each finish the activity; a new one
		// is built for every path.
		video.findViewById(R.id.button1).performClick();
		assertTrue(video.isFinishing());
		video = playVideo();
		video.onBackPressed();
		assertTrue(video.isFinishing());
		video = playVideo();
		shadowOf((VideoView) video.findViewById(R.id.VideoView01)).getOnCompletionListener().onCompletion(null);
		assertTrue(video.isFinishing());
		// Three exits log three game lines, and the last one comes from completion.
		assertEquals(3, logs("game").size());
		assertEquals("videoEnd ", logs("game").get(2));
	}

	@Test
	public void recordedToneIsPlayedBack() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int t = 0;
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				for (int i = 0; i < size; i++) {
					// t moves on by one per sample, so each step adds 2π·440/8000 to the phase and
					// 8000 samples hold 440 cycles at amplitude 8000.
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t++ / 8000));
				}
				return size;
			}
		});
		final long[] loud = new long[1];
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			for (byte b : data) {
				// Counts non-zero bytes played, and more than 1000 shows that the recorded tone
				// reached the speaker rather than silence.
				loud[0] += b != 0 ? 1 : 0;
			}
		});
		jniTool.startRecorde();
		// Records for about 300 ms before stopping.
		Thread.sleep(300);
		jniTool.stopRecorde();
		waitFor("SpeexRecorder");
		jniTool.playSpeex();
		waitFor("SpeexPlayer");
		assertFalse(jniTool.player.IsPlay());
		assertTrue(loud[0] > 1000);
	}

	/** Waits until the log under tag has its line. */
	private static void waitFor(String tag) throws InterruptedException {
		// Gives up after 200 polls of 50 ms, about 10 s, without failing; the assertions after it
		// then catch a timeout.
		for (int i = 0; i < 200 && ShadowLog.getLogsForTag(tag).isEmpty(); i++) {
			Thread.sleep(50);
		}
	}

	private static File head(String name) {
		fileutils f = Cocos2dxHelper.getFileUtils();
		// Builds the same head folder path that onActivityResult writes to.
		return new File(fileutils.getSDPATH() + f.getYAPATH() + "/head/" + name);
	}

	@Test
	public void pickersWriteTheirPictureIntoHead() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A mounted card with 60000 free blocks passes the pickers' SD card checks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 60000, 60000);
		Uri picture = Uri.parse("content://media/external/images/1");
		Intent album = new Intent().setData(picture);
		Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		Object[][] pickers = { { (Runnable) jniTool::openAlbum, 0, album, "photo.png" },
				{ (Runnable) jniTool::openAlbumHead, 1, album, "head.png" },
				{ (Runnable) jniTool::openCameraHead, 3, camera, "head.png" },
				{ (Runnable) jniTool::openCamera, 4, camera, "photo.png" } };
		for (Object[] picker : pickers) {
			// A stream can be read only once, so it is registered again for every picker.
			shadowOf(game.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
			// The old file is deleted so that the exists checks refer to this round only.
			head((String) picker[3]).delete();
			((Runnable) picker[0]).run();
			ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
			assertEquals(picker[1], request.requestCode);
			shadowOf(game).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
			// A cancelled result must write nothing.
			assertFalse(head((String) picker[3]).exists());
			shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, (Intent) picker[2]);
			assertTrue(head((String) picker[3]).length() > 0);
			if (picker[2] == album) {
				// Album pictures are copied byte for byte; camera ones are re-encoded, so for
				// those only a non-empty file is checked.
				assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(head((String) picker[3]).toPath()));
			}
		}
	}

	@Test
	public void cameraWithoutSdCardOnlyShowsToast() {
		jniTool.openCamera();
		assertEquals("没有SD卡，无法保存文件！", ShadowToast.getTextOfLatestToast());
		jniTool.openCameraHead();
		assertEquals("SD卡不存在,不能使用此功能！", ShadowToast.getTextOfLatestToast());
		// Without a mounted card, neither camera call starts an activity; each only shows its
		// toast.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void clearHeadEmptiesTheFolderAndKeepsIt() throws Exception {
		fileutils f = Cocos2dxHelper.getFileUtils();
		f.createSDDir(f.getYAPATH() + "/head/old");
		f.createSDFile(f.getYAPATH() + "/head/old/a.png");
		f.createSDFile(f.getYAPATH() + "/head/head.png");
		jniTool.ClearHead();
		// ClearHead removes nested folders and files but keeps the head folder itself.
		assertTrue(head("").isDirectory());
		assertEquals(0, head("").list().length);
	}
}
