package com.evdelix.union.dl_base.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;

import org.json.JSONObject;

/**
 * 渠道用户接口
 */

public interface IChannelUserAPI {

    /**
     * 是否含有第三方用户中心
     */
     String hasUserCenter();

    /**
     * 是否支持切换帐号功能
     */
     boolean isSupportSwitchAccount();

    /**
     * 初始化渠道配置信息
     */
    void initCfg();


    /**
     * 初始化渠道相关信息
     *
     * @param isBridge  true桥接渠道 false直接渠道
     */
    void init(final Activity context, final boolean isBridge, final IDispatcherCb callback);


    /**
     * 获取用户ID
     */
    String getUid();

    /**
     * 获取用户Token
     */
    String getToken();

    /**
     * 获取平台内用户id
     */
    String getZeusUserId();

    /**
     * 获取渠道渠道id
     */
    String getGameChannelId();

    /**
     * 是否已登录
     */
    boolean isLogined();

    /**
     * 通知渠道SDK各个生命周期
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 退出游戏
     */
    void exit(final Activity context,  IDispatcherCb callback);

    /**
     * 分发用户登录接口
     */
    void login(final Activity context, final IDispatcherCb callback, final IAccountActionListener listener);

    /**
     * 分发用户登录接口
     */
    void login(final Activity context, final String channel, final IDispatcherCb callback, final IAccountActionListener listener);

    /**
     * 游客登录
     */
    void loginGuest(final Activity context, final IDispatcherCb callback, final IAccountActionListener listener);

    /**
     * 游客注册帐号
     */
     boolean registGuest(final Activity context, final String guestId, final IDispatcherCb callback);

    /**
     * 分发用户登出接口
     */
    void logout(final Activity context,final IDispatcherCb callback);

    /**
     * 切换帐号
     */
    boolean switchAccount(final Activity context, final IDispatcherCb callback);

    /**
     * 返回SDK用户信息
     */
     DLUserInfo getUserInfo();

    /**
     * 通知渠道SDK各个生命周期
     */
     void onApplicationEvent(int event, Object... args);


    /**
     * 上传用户信息
     */
    void uploadUserData(final Activity context, JSONObject data);


    /**
     * 渠道注册接口
     */
    void onCreate(final Activity context);

    /**
     * 渠道注册接口
     */
    void onStart(final Activity context);


    /**
     * 渠道注册接口
     */
    void onResume(final Activity context, final IDispatcherCb callback);


    /**
     * 渠道注册接口
     */
    void onPause(final Activity context);


    /**
     * 渠道注册接口
     */
    void onStop(final Activity context);

    /**
     * 渠道注册接口
     */
    void onNewIntent(final Activity context, final Intent intent);


    /**
     * 渠道注册接口
     */
    void onDestroy(final Activity context);


    /**
     * 渠道注册接口
     */
    void onRestart(final Activity context);


    /**
     * 底层返回键接口
     */
     void onBackPressed(final Activity context);


    /**
     * windows焦点改变
     */
    void onWindowFocusChanged(final Activity context, boolean hasFocus, final IDispatcherCb callback);


    /**
     * 打开渠道用户中心
     */
     void openUserCenter(Activity context,final IDispatcherCb callback);

    /**
     * 处理登录信息
     */
    boolean onLoginRsp(String loginRsp);

    /**
     * 通知渠道SDK各个生命周期
     */
    void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults);


}
