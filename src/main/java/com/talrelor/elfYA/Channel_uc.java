/*
 * Connects the game's elfunion activity to the UC game SDK through one lazily created shared
 * instance. Initialization builds a GameParamInfo from UCSdkConfig. Depending on the entry point,
 * it then either reports back to elfunion or launches elfunion from ChannelActivity. A successful
 * login hands elfunion a JSON string with the code and session id, then creates and shows the
 * floating button; error code -10 from login or the user center runs initialization again. Payment
 * reads a JSON request and remembers its callback value in a field, which the shared
 * payResultListener copies into the params map when an order succeeds. Static helpers form-encode
 * a map and POST it to a URL.
 */
package com.talrelor.elfYA;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.brivovia.ucgamesdk.UCSdkConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel_uc {

	/**
	 * Shared instance; null until getInstance first runs.
	 */
	private static Channel_uc instance = null;

	private float amount = 0;

	private String callbackurl = null;
	
	/**
	 * Form fields built by payResultListener from the last successful order; set to null on a -500
	 * status or on a success with no order.
	 */
	private Map<String, String> params = null;
	
	private void onCreate() {
		
	}
	
	/**
	 * The callback value from the most recent ucSdkPay request; payResultListener puts it into
	 * params under the key "callback".
	 */
	private String callback = "";
	
	public static Channel_uc getInstance() {
		// Creates the object on first use only; every later call returns that same instance, so
		// the callback and params fields are shared by all callers.
		if (instance == null) {
			instance = new Channel_uc();
		}
		return instance;
	}

	/**
	 * Initializes the SDK with elfunion as host; on code 0 it tells elfunion that init finished
	 * and locks it to landscape, and any other code is only logged. Login and the user center call
	 * this again when the SDK returns -10.
	 */
	public void ucSdkInit() {
		GameParamInfo gpi;
		try {
			gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);

			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			//init
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			//切换SDK登录样式
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			UCGameSDK.defaultSDK()
					.initSDK(elfunion.getInstance(),
							UCLogLevel.DEBUG,
							UCSdkConfig.debugMode,
							gpi,
							new UCCallbackListener<String>() {
				
				@Override
				public void callback(int code, String msg) {
					Log.e("UCGameSDK1","UCGameSDK初始化接口返回数据 msg:"+msg+",code:"+code+",debug:"+UCSdkConfig.debugMode+"\n");

					switch (code) {
					case 0:
						elfunion.getInstance().channelInitCallBack();
						elfunion.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						break;
					}
				}


			});

		} catch (UCCallbackListenerNullException e) {
			
			// Init failures, including a null listener, are only printed; no callback reaches
			// elfunion, so channelInitCallBack is not called.
			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Same parameter setup as ucSdkInit, but hosted by the given ChannelActivity. Code -100 shows
	 * a toast and leaves the activity open; code 0 opens elfunion and finishes the activity so it
	 * is removed from the back stack; other codes are only logged.
	 */
	public void ucSdkInit2(final ChannelActivity activity) {
		GameParamInfo gpi;
		try {
			gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);

			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
 			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);

			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			UCGameSDK.defaultSDK().initSDK(activity, UCLogLevel.DEBUG, UCSdkConfig.debugMode, gpi, new UCCallbackListener<String>() {
				
				@Override
				public void callback(int code, String msg) {
					Log.e("UCGameSDK1","UCGameSDK初始化接口返回数据 msg:"+msg+",code:"+code+",debug:"+UCSdkConfig.debugMode+"\n");
					switch (code) {
					case -100:	//初始化失败
						Toast.makeText(activity.getApplicationContext(), "初始化失败，请重新登陆！", Toast.LENGTH_LONG).show();
						break;
						
					case 0:	//初始化成功
						Intent intent = new Intent(activity,elfunion.class);
						activity.startActivity(intent);
						activity.finish();		    			
						break;
					}
				}
				
			});
			
		} catch (UCCallbackListenerNullException e) {

			e.printStackTrace();
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns a fixed sid when the two strings are equal and an empty string otherwise; a null
	 * username throws NullPointerException. Only the login hook below calls it.
	 */
	public String verifyGameUser(String username, String password){
		String strSid = "";
		if(username.equals(password)){
			strSid = "0c3b8357-2b24-4b2f-97d9-c14ff687bd6d113550";
		}else{
			strSid = "";
		}
		return strSid;
	}
	
	/**
	 * Login is started through elfunion.runThread. Its listener maps SDK codes: 0 sends
	 * {"code":0,"sid":...} to channelLoginCallBack, then creates and shows the float button; -10
	 * reinitializes; -600 sends only {"code":-600}; other codes are just logged.
	 */
	public void ucSdkLogin() {
		
		elfunion.getInstance().runThread(new Runnable() {
			public void run() {
				try {
					// A local constant false, so the else branch with the plain login call runs;
					// the user-name hook is built only if this is changed to true.
					boolean gameAccountEnable = false;
					String gameAccountTitle = "妖精联盟";
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK2","UCGameSdk登录接口返回数据:"+"code="+code+",msg="+msg);
							if (code == 0) {
								String sid = UCGameSDK.defaultSDK().getSid();
								JSONObject obj = new JSONObject();
								try {
									obj.put("code", code);
									obj.put("sid", sid);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								elfunion.getInstance().channelLoginCallBack(obj.toString());
								
								// Create is posted before show and both go through runOnUiThread,
								// so on the UI thread the show always runs after the create.
								ucSdkCreateFloatButton();
								ucSdkShowFloatButton();
							}
							if (code == -10) {
								ucSdkInit();
							}
							if (code == -600) {
								JSONObject obj = new JSONObject();
								try {
									obj.put("code", code);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								elfunion.getInstance().channelLoginCallBack(obj.toString());
							}
						}
					};
					
					if (gameAccountEnable == true) {
						IGameUserLogin gameUserLoginHook = new IGameUserLogin() {
							
							@Override
							public GameUserLoginResult process(String userName, String passWord){
								GameUserLoginResult galr = new GameUserLoginResult();
								
								String strSid = verifyGameUser(userName, passWord);
								// A non-empty sid gives login result 0 with that sid; otherwise
								// the hook reports -201 with an empty sid.
								if(strSid != null && strSid != "" && strSid.length() > 0){
									galr.setLoginResult(0);
									galr.setSid(strSid);
								}else{
									galr.setLoginResult(-201);
									galr.setSid("");
								}						
								return galr;
							}						
						};
						UCGameSDK.defaultSDK().login(elfunion.getInstance(), loginCallbackListener, gameUserLoginHook, gameAccountTitle);
						
					} else {
						UCGameSDK.defaultSDK().login(elfunion.getInstance(), loginCallbackListener);
						Log.e("UCGameSDK3","loginloiginloing\n");
					}
				} catch (UCCallbackListenerNullException e) {
					
					e.printStackTrace();
				}
				
			}
		});
	}
	/**
	 * Hands control to the SDK exit flow. Only code -702 ends the game, by posting the float
	 * button's removal and then calling System.exit(0); other codes leave the game running.
	 */
	public void ucSdkExit() {
		
		UCGameSDK.defaultSDK().exitSDK(elfunion.getInstance(), new UCCallbackListener<String>() {
			
			@Override
			public void callback(int code, String msg) {
				if(-702 == code){
		    		//在此处理“退出游戏”的操作
		    		ucSdkDestoryFloatButton();
		    		System.exit(0);
		    	}
			}
		});
   	}
	
	
	/**
	 * A UCCallbackListenerNullException from logout is dropped without any log.
	 */
	public void ucSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {

		}
	}
	
	public void ucSdkCreateFloatButton(){
		// Posted to elfunion's UI thread; the listener only logs the status code and data, and
		// both exception types are printed and otherwise ignored.
		elfunion.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				try {
					UCGameSDK
							.defaultSDK()
							.createFloatButton(elfunion.getInstance(),
									new UCCallbackListener<String>() {

										@Override
										public void callback(int statuscode,
												String data) {
											Log.d("SelectServerActivity`floatButton Callback",
													"statusCode == "
															+ statuscode
															+ "  data == "
															+ data);
										}
									});
				} catch (UCCallbackListenerNullException e) {

					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {

					e.printStackTrace();
				}
			}
		});
	}
	
	public void ucSdkShowFloatButton() {
		elfunion.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// Runs on the UI thread with the arguments 100, 50 and true passed as given; a
					// null-listener exception is printed and otherwise ignored.
					UCGameSDK.defaultSDK().showFloatButton(
							elfunion.getInstance(), 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	public void ucSdkDestoryFloatButton() {
		elfunion.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(elfunion.getInstance());
			}
		});
		
	}
	
	/**
	 * Opens the user center on elfunion's application context; status -10 reinitializes through
	 * ucSdkInit and every other status is ignored.
	 */
	public void ucSdkEnterUserCenter() {
		try {
			UCGameSDK
			.defaultSDK()
			.enterUserCenter(elfunion.getInstance().getApplicationContext(),
					new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String data) {

							switch (statuscode) {
							case -10:
								ucSdkInit();
								break;

							default:
								break;
							}

						}
					});
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * info must hold callback, roleId, roleName, grade, url and amount. A missing key throws, and
	 * the catch prints the trace, so no payment starts. callback and callbackurl are assigned
	 * before later keys are read, so a failure partway still overwrites them.
	 */
	public void ucSdkPay(String info) {
		try {
			JSONObject obj = new JSONObject(info);
			callback = obj.getString("callback");
			String roleId = obj.getString("roleId");
			String roleName = obj.getString("roleName");
			String grade = obj.getString("grade");
			String url = obj.getString("url");
			callbackurl = url;
			int amount = obj.getInt("amount");
			
			PaymentInfo pInfo = new PaymentInfo();
			// 调用支付接口的数据初始化到PaymentInfo对象中。
			pInfo.setCustomInfo(callback);
			// Server id is the literal 0 here, not UCSdkConfig.serverId.
			pInfo.setServerId(0);
			pInfo.setRoleId(roleId);
			pInfo.setRoleName(roleName);
			pInfo.setGrade(grade);
			// Integer division by 10 happens before the SDK gets the amount: 100 becomes 10, and
			// 15 becomes 1 because the remainder is dropped.
			pInfo.setAmount(amount/10);
			// The outcome arrives later in payResultListener, not in this method.
			UCGameSDK.defaultSDK().pay(elfunion.getInstance().getApplicationContext(), pInfo, payResultListener);

		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	
	/**
	 * Reads sname, pid and pname from the JSON and passes them to notifyZone; a missing key throws
	 * JSONException, which is printed, and the success log is skipped.
	 */
	public void ucSdkNotifyZone(String info) {
		try {
			JSONObject obj = new JSONObject(info);
			String sname = obj.getString("sname");
			String pid = obj.getString("pid");
			String pname = obj.getString("pname");

			UCGameSDK.defaultSDK().notifyZone(sname, pid, pname);
			Log.e("UCGameSDK","通知SDK用户进入游戏分区功能调用成功");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
	}
	
	/**
	 * Sends the whole parsed JSON object under the type loginGameRole; any exception, malformed
	 * JSON included, is swallowed with no log.
	 */
	public void ucSdkSubmitExtendData(String info) {
		try {
			JSONObject jsonExData = new JSONObject(info);
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			Log.e("UCGameSDK","提交游戏扩展数据功能调用成功"+ info);
		} catch (Exception e2) {
		}
	}
	
	
	/**
	 * 支付接口回调
	 */
	public UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {

		@Override
		public void callback(int statusCode, OrderInfo orderInfo) {
			
			// Status 0 with an order rebuilds params with six form fields; 0 with no order, or
			// status -500, clears it to null; any other status leaves params as it was.
			if(0 == statusCode){
				if (null != orderInfo){
					String orderId = orderInfo.getOrderId();
					float orderAmount = orderInfo.getOrderAmount();
					
					int payWay = orderInfo.getPayWay();
					String payWayName = orderInfo.getPayWayName();
					
					System.out.print(orderId + "," + orderAmount + ","+payWay+","+payWayName);

					params = new HashMap<String, String>();
					params.put("orderId", orderInfo.getOrderId());//订单号
					// Amount and pay way become text through string concatenation, so a float
					// amount of 6.0 is stored as "6.0".
					params.put("orderAmount", ""+orderInfo.getOrderAmount());//订单金额
					params.put("payWay", ""+orderInfo.getPayWay());//支付方式
					params.put("payWayName", orderInfo.getPayWayName());//支付方式名称
					
					JSONObject obj = new JSONObject();
					try {
						// callbackInfo always holds the JSON text {"platform":"uc"}.
						obj.put("platform","uc");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					params.put("callbackInfo", obj.toString());
					params.put("callback", callback);
				}else{
					params = null;
				}		
			} 

			if(-500 == statusCode){
				params = null;
			}
		}
	};
	
	
	/**
	 * 按下手机的Back键
	 */
	public void onBackPressed() {
		// The back key always goes to the SDK exit flow; the game quits only if that flow returns
		// -702.
		ucSdkExit();
	}

	public void onStart() {

		// These lifecycle hooks only log under the GameActivity tag; onDestroy alone does more.
		Log.d("GameActivity", "----------onStart---------");
	}

	public void onRestart() {

		Log.d("GameActivity", "----------onRestart---------");
	}

	public void onResume() {

		Log.d("GameActivity", "----------onResume---------");
	}

	public void onPause() {

		Log.d("GameActivity", "----------onPause---------");
	}

	public void onStop() {
		Log.d("GameActivity", "----------onStop---------");
	}

	public void onDestroy() {
		Log.d("GameActivity", "----------onDestroy---------");
		try {
			// Removal of the float button is posted to the UI thread; any exception thrown while
			// posting is swallowed.
			ucSdkDestoryFloatButton();
		} catch (Exception e) {
		}
	}


	/**
	 * 提交游戏数据接口
	 *
	 * @param params
	 *            封装参数
	 * @param encode
	 *            参数编码格式，例如UTF-8
	 * @param url
	 *            提交地址
	 * @return 服务器返回200时为true
	 */
	public static boolean submitPostData(Map<String, String> params,
			String encode, URL url) {
		// The body is form-encoded by getRequestData and turned into bytes with the platform
		// default charset. For {a="x y"} with UTF-8 it is a=x+y, 5 bytes, which also becomes the
		// Content-Length.
		byte[] data = getRequestData(params, encode).toString().getBytes();
		HttpURLConnection httpURLConnection = null;
		try {
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(3000); // 设置连接超时时间
			httpURLConnection.setDoInput(true); // 打开输入流，以便从服务器获取数据
			httpURLConnection.setDoOutput(true); // 打开输出流，以便向服务器提交数据的请求
			httpURLConnection.setRequestMethod("POST"); // 设置以Post方式提交数据
			httpURLConnection.setUseCaches(false); // 使用Post方式不能使用缓存
			// 设置请求体的类型是文本类型
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// 设置请求体的长度
			httpURLConnection.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			// 获得输出流，向服务器写入数据
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(data);
			outputStream.close();
			// Reading the response code completes the request. Only 200 returns true; any other
			// status or an IOException falls through to false, and finally disconnects the
			// connection in every case.
			int response = httpURLConnection.getResponseCode(); // 获得服务器的响应码
			if (response == HttpURLConnection.HTTP_OK) {
				Log.d("qqqqqq","----------qqqqqq---------");
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return false;
	}

	/**
	 * Joins entries as key=value pairs separated by &, each value URL-encoded with the given
	 * charset; pair order follows the map's iteration order, which for a HashMap is unspecified.
	 */
	public static StringBuffer getRequestData(Map<String, String> params,
			String encode) {
		StringBuffer stringBuffer = new StringBuffer(); // 存储封装好的请求体信息
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				stringBuffer.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(entry.getValue(), encode))
						.append("&");
			}
			// Drops the trailing &. For an empty map, deleteCharAt(-1) throws, the catch prints it
			// and an empty body is returned. A null value or unknown charset also throws mid-loop
			// and returns the text built up to that point.
			stringBuffer.deleteCharAt(stringBuffer.length() - 1); // 删除最后的一个"&"
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer;
	}
	
}
