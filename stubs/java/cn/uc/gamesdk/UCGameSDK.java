/*
 * Stand-in for the UC game SDK (a sign-in and billing service that is not available here): one
 * object for the whole process. It signs in at once with a fresh sid, never takes money (pay
 * answers unpaid), and logs what it is given and what it answers.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	private static final UCGameSDK sdk = new UCGameSDK();

	private boolean inited = false;
	private String sid = null;
	private boolean floatButtonCreated = false;
	private boolean floatButtonShown = false;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static void answer(String method, UCCallbackListener<String> listener, int code, String msg) {
		Log.d(TAG, method + " -> " + code + " " + msg);
		listener.callback(code, msg);
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	public void setOrientation(UCOrientation orientation) {
		Log.d(TAG, "setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		Log.d(TAG, "setLoginUISwitch " + type);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo gpi,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		inited = gpi.getCpId() > 0 && gpi.getGameId() > 0;
		answer("initSDK", listener, inited ? 0 : -100, inited ? "init ok" : "bad cpId or gameId");
	}

	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (!inited) {
			answer("login", listener, -10, "not inited");
			return;
		}
		sid = UUID.randomUUID().toString();
		answer("login", listener, 0, "login ok");
	}

	public void login(Context context, UCCallbackListener<String> listener, IGameUserLogin gameUserLogin,
			String title) throws UCCallbackListenerNullException {
		login(context, listener);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		Log.d(TAG, "logout " + sid);
		sid = null;
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		Log.d(TAG, "pay " + info + " -> -500 unpaid");
		listener.callback(-500, null);
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						answer("exitSDK", listener, -702, "exit");
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						answer("exitSDK", listener, -703, "continue");
					}
				}).show();
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		answer("enterUserCenter", listener, inited ? 0 : -10, inited ? "user center" : "not inited");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		if (!inited) {
			throw new UCFloatButtonCreateException("not inited");
		}
		floatButtonCreated = true;
		Log.d(TAG, "createFloatButton");
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible)
			throws UCCallbackListenerNullException {
		floatButtonShown = floatButtonCreated && visible;
		Log.d(TAG, "showFloatButton " + x + "," + y + " shown=" + floatButtonShown);
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonCreated = false;
		floatButtonShown = false;
		Log.d(TAG, "destoryFloatButton shown=" + floatButtonShown);
	}

	public void notifyZone(String zoneName, String roleId, String roleName) {
		Log.d(TAG, "notifyZone " + zoneName + " " + roleId + " " + roleName);
	}

	public void submitExtendData(String type, JSONObject data) {
		Log.d(TAG, "submitExtendData " + type + " " + data);
	}
}
