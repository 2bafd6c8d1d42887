/*
 * Runs the channel path under Robolectric, driving jniTool and Channel_uc and reading the lines
 * logged under the "game" and "UCGameSDK" tags through StartTest.logs. Each test starts a fresh
 * game and clears ShadowLog first, so log indexes count from 0 in every test. Tests also reach
 * Channel_uc's private params field by reflection and capture System.err to see exceptions that
 * the code catches and prints. Form posting is checked against a local HttpServer and against a
 * raw socket.
 */
package com.talrelor.elfYA;

import static com.talrelor.elfYA.StartTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;

import com.brivovia.ucgamesdk.UCSdkConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
	private elfunion game;

	@Before
	public void start() throws Exception {
		game = StartTest.startGame();
		// Clears the lines logged while the game started, so get(0) is the first line the test
		// itself causes.
		ShadowLog.clear();
	}

	/** Makes the SDK forget its init, as a failed init does. */
	private static void uninit() {
		int cpId = UCSdkConfig.cpId;
		// A zero cpId makes channelInit fail; cpId is restored afterwards so later inits in the
		// same test succeed.
		UCSdkConfig.cpId = 0;
		jniTool.channelInit();
		UCSdkConfig.cpId = cpId;
	}

	@Test
	public void channelInitAndI9LoginTellTheGame() {
		// Portrait is set first so that the landscape assertion proves one of the two calls
		// switched the orientation.
		game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		jniTool.channelInit();
		jniTool.i9Login();
		assertEquals(2, logs("game").size());
		// A native call is logged as its name, a space and its argument, so a call without an
		// argument ends in a space.
		assertEquals("channelInitCallBack ", logs("game").get(0));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
	}

	@Test
	public void channelLoginSendsSidAndShowsFloatButton() {
		jniTool.channelLogin();
		String sid = UCGameSDK.defaultSDK().getSid();
		assertNotNull(sid);
		// Login reports code 0 together with the SDK's current sid, and the float button is shown
		// at 100,50.
		assertEquals("channelLoginCallBack {\"code\":0,\"sid\":\"" + sid + "\"}", logs("game").get(0));
		assertTrue(logs("UCGameSDK").contains("showFloatButton 100,50 shown=true"));
		Channel_uc.getInstance().ucSdkLogout();
		assertNull(UCGameSDK.defaultSDK().getSid());
	}

	@Test
	public void loginAndUserCenterBeforeInitReinit() {
		uninit();
		jniTool.channelLogin();
		// After uninit, a login has to start init again on its own, and the init callback is the
		// first game line.
		assertEquals("channelInitCallBack ", logs("game").get(0));
		uninit();
		Channel_uc.getInstance().ucSdkEnterUserCenter();
		// Two game lines after both calls show that the user center also re-inits first.
		assertEquals(2, logs("game").size());
	}

	private static Object params() throws Exception {
		// params is private, so reflection is the only way to watch Channel_uc set and clear it.
		Field params = Channel_uc.class.getDeclaredField("params");
		params.setAccessible(true);
		return params.get(Channel_uc.getInstance());
	}

	@Test
	public void channelPayIsAnsweredUnpaid() throws Exception {
		// A code 0 callback with an order id must leave params set, and the channelPay below must
		// clear it again.
		Channel_uc.getInstance().payResultListener.callback(0, new OrderInfo() {
			public String getOrderId() {
				return "order1";
			}
		});
		assertNotNull(params());
		jniTool.channelPay("{\"callback\":\"cb\",\"roleId\":\"r1\",\"roleName\":\"n1\",\"grade\":\"3\",\"url\":\"u\",\"amount\":105}");
		// The amount of 105 arrives as 10.0; the server id is 0 because the JSON gives none, and
		// the stand-alone SDK answers -500.
		assertTrue(logs("UCGameSDK").contains(
				"pay amount=10.0 serverId=0 roleId=r1 roleName=n1 grade=3 customInfo=cb -> -500 unpaid"));
		assertNull(params());
		// Without an amount the JSON parse fails and the trace goes to System.err; the count of 1
		// proves that no second payment was sent.
		assertTrue(err(() -> jniTool.channelPay("{\"callback\":\"cb\",\"roleId\":\"r1\"}")).contains("JSONException"));
		assertEquals(1, logs("UCGameSDK").stream().filter(m -> m.startsWith("pay ")).count());
	}

	@Test
	public void i9PayFillsThePayment() {
		jniTool.i9Pay("7", "acc9", "cb9", 99);
		assertTrue(logs("UCGameSDK").contains(
				"pay amount=9.0 serverId=7 roleId=acc9 roleName=null grade=null customInfo=cb9 -> -500 unpaid"));
		assertTrue(err(() -> jniTool.i9Pay("x", "acc9", "cb9", 99)).contains("NumberFormatException"));
	}

	/** What run prints to System.err, where a caught exception's trace goes. */
	private static String err(Runnable run) {
		PrintStream saved = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Auto-flush makes each printed trace land in out at once.
		System.setErr(new PrintStream(out, true));
		try {
			run.run();
		} finally {
			// Restoring System.err in finally keeps later tests printing normally even when run
			// throws.
			System.setErr(saved);
		}
		return out.toString();
	}

	@Test
	public void zoneAndPlayerInfoReachTheSdkOnlyWhenComplete() {
		jniTool.channelNotifyZone("{\"sname\":\"s1\",\"pid\":\"p1\",\"pname\":\"n1\"}");
		jniTool.channelNotifyZone("{\"sname\":\"s1\"}");
		jniTool.channelNotifyPlayerInfo("{\"roleId\":\"r1\"}");
		jniTool.channelNotifyPlayerInfo("not json");
		// Equality of the whole list proves that the incomplete zone and the unparseable player
		// info left no SDK lines at all.
		assertEquals(Arrays.asList("notifyZone s1 p1 n1", "通知SDK用户进入游戏分区功能调用成功",
				"submitExtendData loginGameRole {\"roleId\":\"r1\"}", "提交游戏扩展数据功能调用成功{\"roleId\":\"r1\"}"),
				logs("UCGameSDK"));
	}

	@Test
	public void exitDialogContinueKeepsTheGame() {
		jniTool.channelExit();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Back is pressed while the exit dialog is up, and the latest dialog is then the one that
		// gets clicked.
		game.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work that the click posted to the main looper before the log is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logs("UCGameSDK").contains("exitSDK -> -703 continue"));
		assertFalse(game.isFinishing());
	}

	@Test
	public void postDataAndItsBody() throws Exception {
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Port 0 lets the system pick a free port; the handler answers 200 for /ok and 500 for any
		// other path.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().transferTo(body);
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, -1);
			exchange.close();
		});
		server.start();
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("a", "1 2");
			params.put("b", "x&y");
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertTrue(Channel_uc.submitPostData(params, "UTF-8", new URL(base + "/ok")));
			// Keys are posted in insertion order and form-encoded, so "1 2" becomes 1+2 and "&"
			// becomes %26.
			assertEquals("a=1+2&b=x%26y", body.toString("UTF-8"));
			// A 500 answer makes submitPostData return false.
			assertFalse(Channel_uc.submitPostData(params, "UTF-8", new URL(base + "/fail")));
		} finally {
			server.stop(0);
		}
		assertEquals("", Channel_uc.getRequestData(new LinkedHashMap<String, String>(), "UTF-8").toString());
		// The raw socket sends the response before reading the request, checking that an empty
		// post still counts as sent when the answer arrives early.
		try (ServerSocket listener = new ServerSocket(0)) {
			URL url = new URL("http://127.0.0.1:" + listener.getLocalPort() + "/ok");
			CompletableFuture<Boolean> posted = CompletableFuture.supplyAsync(
					() -> Channel_uc.submitPostData(new LinkedHashMap<String, String>(), "UTF-8", url));
			Socket client = listener.accept();
			client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes());
			// The timeout stops the read loop from hanging if the client never closes its side.
			client.setSoTimeout(5000);
			InputStream request = client.getInputStream();
			while (request.read() != -1) {
				// the request, then the end that the closed connection gives
			}
			assertTrue(posted.get());
		}
	}

	@Test
	public void verifyGameUserNeedsMatchingNameAndPassword() {
		// Only the name and password that match yield a non-empty result; others give an empty
		// string.
		assertFalse(Channel_uc.getInstance().verifyGameUser("u", "u").isEmpty());
		assertEquals("", Channel_uc.getInstance().verifyGameUser("u", "p"));
	}
}
