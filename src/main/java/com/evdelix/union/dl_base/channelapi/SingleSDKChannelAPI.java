/*
 * Gives a channel SDK one base that serves as both its user API and its pay API. SingleSDK keeps
 * the user parsed from the login response, reads app settings from a bundled JSON asset, and
 * starts login and role reports through DataReportManager. Its lifecycle hooks and charge do
 * nothing or only log. SingleSDKInstantializer adapts a SingleSDK to ChannelAPI: its constructor
 * installs the instance as the user and pay API, loads its config, then sets its channel ids, and
 * it forwards init, app events and exit. The user getters return null or false until onLoginRsp
 * has run.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.channelapi.bean.ItemInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IChannelPayAPI;
import com.evdelix.union.dl_base.interfaces.IChannelUserAPI;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.common.UnionSDKManager;
import com.evdelix.union.dl_common.common.UnionSdkInfo;
import com.evdelix.union.dl_common.utils.DlUnionConstants.ErrorCode;
import com.evdelix.union.dl_common.utils.DlUnionConstants.User;
import com.evdelix.union.dl_common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleSDKChannelAPI {
	public static abstract class SingleSDK implements IChannelPayAPI, IChannelUserAPI {
		private static final String CONFIG_FILE_NAME = "channel_config.json";
		/**
		 * The path is relative to the app's assets folder and is opened through AssetManager in
		 * getConfigJson.
		 */
		private static final String JSON_CONFIG_PATH = "evdelix_chameleon" + File.separator + CONFIG_FILE_NAME;
		/**
		 * Stays null until initCfg runs. When the JSON is missing or a key is absent, config is
		 * still assigned but keeps only the fields read before the failure.
		 */
		protected ChannelConfig config;
		/**
		 * Created on the first onLoginRsp and reused by later ones; the getters below fall back to
		 * null or false while it is null.
		 */
		protected DLUserInfo dLUserInfo;
		protected IAccountActionListener accountActionListener;
		protected String mChannelId;
		protected String mGameChannelId;

		@Override
		public DLUserInfo getUserInfo() {
			return dLUserInfo;
		}

		@Override
		public void initCfg() {
			LogUtil.i(getClass().getSimpleName() +", iniCfg: ");
			try {
				JSONObject json = getConfigJson();
				config = new ChannelConfig();
				config.appID = json.getString("APP_ID");
                config.appKey = json.getString("APP_KEY");
                config.appName = json.getString("APP_NAME");
                LogUtil.i(getClass().getSimpleName() +", iniCfg: " + config);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(getClass().getSimpleName() +", initCfg exception, error: " + e.getMessage());
			}
		}

		@Override
		public void charge(Activity activity, String orderId, String roleId, String roleName, String serverId,
												 String currencyName, String payInfo, int rate, int realPayMoney,
												 boolean allowUserChange, String notifyUrl,
												 IDispatcherCb cb) {

		}

		public void setChannelId(String channelId){
			this.mChannelId = channelId;
		}
		public void setGameChannelId(String gameChannelId){
			this.mGameChannelId = gameChannelId;
		}

		@Override
		public String getUid() {
			return dLUserInfo == null ? null : dLUserInfo.uid;
		}

		@Override
		public String getToken() {
			return dLUserInfo == null ? null : dLUserInfo.sessionID;
		}

		@Override
		public boolean isLogined() {
			return dLUserInfo == null ? false : dLUserInfo.isLogined();
		}

		@Override
		public String getGameChannelId() {
			return mGameChannelId;
		}

		@Override
		public String getZeusUserId() {
			return dLUserInfo == null ? null : dLUserInfo.getZeusUserId();
		}

		@Override
		public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
			this.accountActionListener = accountActionListener;
		}

		@Override
		public void login(Activity activity, String loginPlatform, IDispatcherCb cb, IAccountActionListener accountActionListener) {
			this.accountActionListener = accountActionListener;
		}

		@Override
		public void loginGuest(Activity activity, IDispatcherCb loginCallback, IAccountActionListener accountActionListener) {
			login(activity, loginCallback, accountActionListener);
		}

		@Override
		public void uploadUserData(Activity context, JSONObject extraInfo) {
			try{
				int type = extraInfo.getInt("action");
				if(type == User.BUY_ITEM){
					ItemInfo itemInfo = ItemInfo.getInstance();
					itemInfo.setConsumeBindCoin(extraInfo.getInt("CONSUME_BIND_COIN"));
					itemInfo.setConsumeCoin(extraInfo.getInt("CONSUME_COIN"));
					itemInfo.setRemainBindCoin(extraInfo.getInt("REMAIN_BIND_COIN"));
					itemInfo.setRemainCoin(extraInfo.getInt("REMAIN_COIN"));
					itemInfo.setItemCount(extraInfo.getInt("ITEM_COUNT"));
					itemInfo.setItemDesc(extraInfo.getString("ITEM_DESC"));
					itemInfo.setItemName(extraInfo.getString("ITEM_NAME"));
				}else{
					DLUserInfo dlUserInfo = new DLUserInfo();
                    dlUserInfo.setRoleName(extraInfo.getString("roleName"));
                    // roleLevel is read as an int and stored as text, for example 12 becomes "12";
                    // a non-numeric value throws here.
                    dlUserInfo.setRoleLevel(extraInfo.getInt("roleLevel") + "");
                    dlUserInfo.setRoleId(extraInfo.getString("roleID"));
                    dlUserInfo.setServerID(extraInfo.getString("serverID"));
                    dlUserInfo.setServerName(extraInfo.getString("serverName"));
					// uid and zeus id come from the logged-in user, so both are null if no login
					// response has been loaded.
					dlUserInfo.setUid(getUid());
					dlUserInfo.setZeusUserId(getZeusUserId());
					if (User.CREATE_ROLE == type || User.UPDATE_LEVEL == type) {
						DataReportManager.reportRoleData(dlUserInfo, type);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
				LogUtil.w("SingleSDKChannelAPI uploadUserData error: " + e.getMessage());
			}
		}

		@Override
		public boolean registGuest(Activity activity, String guestStr, IDispatcherCb cb) {
			return false;
		}

		@Override
		public boolean onLoginRsp(String loginRsp) {
			LogUtil.i("SingleSDKChannelAPI onLoginRsp: " + loginRsp);
			if (dLUserInfo == null) {
				dLUserInfo = new DLUserInfo();
			}
			boolean bRet = dLUserInfo.loadFromRsp(loginRsp);
			if (ChannelInterface.sActivity != null) {
				ChannelInterface.sActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DataReportManager.reportLoginDataRetry(dLUserInfo, new IDispatcherCb() {
							@Override
							public void onFinished(int retCode, JSONObject data) {
								LogUtil.d("reportLoginDataRetry end" + data);
								if (retCode == ErrorCode.ERR_OK && data != null) {
									String zeus_user_id = data.optString("data");
									// Sets the id on the same object held in dLUserInfo, so
									// getZeusUserId reflects it only after the report succeeds.
									dLUserInfo.setZeusUserId(zeus_user_id);
								}
							}
						});
					}
				});
			} else {
				LogUtil.d("ChannelInterface.sActivity is empty");
			}

			return bRet;
		}

		@Override
		public boolean isSupportSwitchAccount() {
			return false;
		}

		@Override
		public boolean switchAccount(final Activity activity, final IDispatcherCb cb) {
			boolean ret = true;
			LogUtil.d("SingleSDKChannelAPI.SingleSDK switchAccount");

			if (!isLogined()) {
				// 没登录就调用切换，有可能会登录失败
				LogUtil.w("SingleSDKChannelAPI.SingleSDK 还没登录就调用切换账号，有可能会登录失败. 这里调用登录");
				login(activity, cb, accountActionListener);
			} else {
				if (isSupportSwitchAccount()) {
					LogUtil.d("SingleSDKChannelAPI.SingleSDK switchAccount, 渠道 有 切换API。直接调用");
					ret = switchAccount(activity, cb);
				} else {
					LogUtil.d("SingleSDKChannelAPI.SingleSDK 没有 切换账号接口。调用退出-登录，实现切换账号");
					logout(activity, new IDispatcherCb() {
						@Override
						public void onFinished(int retCode, JSONObject data) {
							LogUtil.d("SingleSDKChannelAPI.SingleSDK switchAccount, 先logout。 retCode: " + retCode + ", data: " + data);
							LogUtil.d("SingleSDKChannelAPI.SingleSDK无论 logout 成功与否，都调用 login");
							login(activity, cb, accountActionListener);
						}
					});
				}
			}
			return ret;
		}

		@Override
		public void onCreate(Activity activity) {
			LogUtil.d("SingleSDKChannelAPI onCreate");		}

		@Override
		public void onStart(Activity activity) {
			LogUtil.i(getClass().getSimpleName() +", onStart do nothing");
		}

		@Override
		public void onResume(Activity activity, IDispatcherCb callback) {

		}

		@Override
		public void onPause(Activity activity) {

		}

		@Override
		public void onStop(Activity activity) {

		}

		@Override
		public void onApplicationEvent(int event, Object... arguments) {

		}

		@Override
		public void onRestart(Activity activity) {

		}

		@Override
		public void onBackPressed(Activity activity) {

		}

		@Override
		public void onNewIntent(Activity activity, Intent intent) {
			LogUtil.i(getClass().getSimpleName() +", onNewIntent do nothing");
		}

		@Override
		public void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb callback) {
			LogUtil.i(getClass().getSimpleName() +", onWindowFocusChanged do nothing");
		}

		@Override
		public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
			LogUtil.d(getClass().getName() + " --> onActivityResult");
		}

		@Override
		public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

		}

		@Override
		public void onDestroy(Activity activity) {
			LogUtil.d("SingleSDKChannelAPI onDestroy");
		}

		@Override
		public String hasUserCenter() {
			return "";
		}

		@Override
		public String getPayToken() {
			return getToken();
		}

		/**
		 * Reads the UTF-8 asset evdelix_chameleon/channel_config.json as one string. Line breaks are
		 * dropped, which JSON parsing tolerates. Returns null on any failure.
		 */
		protected final JSONObject getConfigJson() {
			JSONObject jsonObject = null;
			// A null context makes open throw a NullPointerException, which the last catch turns
			// into a null return.
			Context cxt = UnionSDKManager.getInstance().getCommonContext();
			try (InputStream in = cxt.getAssets().open(JSON_CONFIG_PATH)) {
				LogUtil.d("JSON_CONFIG_PATH: " + JSON_CONFIG_PATH);
			    BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			    StringBuilder sb = new StringBuilder();
			    // The loop body is empty because the append is in the update clause. Each readLine
			    // result is appended with its terminator already removed.
			    for (String temp; (temp = br.readLine()) != null; sb.append(temp));
			    LogUtil.d("json from StringBuilder, json string: " + sb.toString());
				jsonObject = new JSONObject(sb.toString());
			} catch (JSONException e) {
				LogUtil.e("getConfigJson, JSONException. error="+e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				LogUtil.e("getConfigJson, IOException. error="+e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				LogUtil.e("getConfigJson, Exception. error="+e.getMessage());
				e.printStackTrace();
			}
			return jsonObject;
		}

		/**
		 * 判断是否是老游戏，老游戏的判断标准：游戏ID <= 6
		 * 如果出现错误或异常，也视为非老游戏
		 */
		protected boolean isOldVersionGame() {
			boolean ret = false;
			try {
				// A game id that does not parse as an int lands in the catch and yields false. For
				// example, "6" gives true and "7" gives false.
				int game_id = Integer.valueOf(UnionSdkInfo.getInstance().getGameId());
				LogUtil.d("game_id: " + game_id);
				ret = game_id <= 6;
				LogUtil.i("isOldVersionGame: " + ret);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.w("isOldVersionGame, exception: " + e.getMessage());
			}
			return ret;
		}
	}

	/**
	 * Adapts a SingleSDK to ChannelAPI. The same instance becomes both mUserAPI and mPayAPI, so
	 * user and pay calls share its login state. initCfg runs before the channel ids are set, so
	 * config loading cannot see them.
	 */
	public static abstract class SingleSDKInstantializer<T extends SingleSDK> extends ChannelAPI {
		protected T mChannelImp;
		public SingleSDKInstantializer(T imp){
			mChannelImp = imp;
			mUserAPI = mChannelImp;
			mPayAPI = mChannelImp;
			mChannelImp.initCfg();
			imp.setChannelId(UnionSdkInfo.getInstance().getChannelId());
			imp.setGameChannelId(UnionSdkInfo.getInstance().getGameChannelId());
		}

		@Override
		public void init(Activity activity, boolean isDebug, IDispatcherCb callback) {
			// Forwards init unchanged to the wrapped SDK, which supplies its own implementation.
			mChannelImp.init(activity, isDebug, callback);
		}

		@Override
		public void onApplicationEvent(int event, Object... arguments) {
			mChannelImp.onApplicationEvent(event, arguments);
		}

		@Override
		public void exit(Activity activity, IDispatcherCb exitCallback) {
			mChannelImp.exit(activity, exitCallback);
		}
	}
}
