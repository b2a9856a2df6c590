/*
 * Drives the SDK through one whole session as a game would, inside a single JUnit test under
 * Robolectric: init, login, login response, role report, purchase, logout and exit. The nested
 * activity forwards its lifecycle and permission results to ChannelInterface. Each asynchronous
 * step passes a Printer as its callback and then blocks in waitFor until that Printer records a
 * result. The SdkServer started first supplies the evdelix.server property that RequestManager
 * sends to in place of each request's own host, and the test reads that server's record to check
 * the role report.
 */
package com.evdelix.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.evdelix.server.SdkServer;
import com.evdelix.union.dl_base.adapter.ActionListenerAdapter;
import com.evdelix.union.dl_base.channelapi.CacheManager;
import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.common.UnionSDKManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A short example game: it does the game's part and no more, and prints what comes back. It runs
 * under Robolectric, with the SDK's server stand-in and the YSDK, AppLog and Unity stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The game's activity: forwards its lifecycle and permission results to the SDK. */
    public static class GameActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The SDK is told only after super.onCreate, so it sees a fully created activity;
            // onResume and onNewIntent follow the same order.
            ChannelInterface.onCreate(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            ChannelInterface.onResume(this);
        }

        @Override
        protected void onPause() {
            // In the teardown callbacks the SDK is notified before super runs, while the activity
            // is still in its earlier state.
            ChannelInterface.onPause(this);
            super.onPause();
        }

        @Override
        protected void onStop() {
            ChannelInterface.onStop(this);
            super.onStop();
        }

        @Override
        protected void onDestroy() {
            ChannelInterface.onDestroy(this);
            super.onDestroy();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            ChannelInterface.onNewIntent(this, intent);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // play() calls this by hand to act as the system delivering the player's permission
            // choice; the forward is what lets the SDK continue its init.
            ChannelInterface.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    /** Prints one callback's code and data; remembers the last data. */
    private static class Printer implements IDispatcherCb {
        private final String name;
        /**
         * Last JSON passed to onFinished; null until then, or when the callback carried none.
         */
        JSONObject data;
        /**
         * Set on the first onFinished call and never cleared; waitFor polls it.
         */
        boolean done;

        Printer(String name) {
            this.name = name;
        }

        @Override
        public void onFinished(int retCode, JSONObject json) {
            // Prints the name and code, then the JSON only when one was given.
            System.out.println(name + " " + retCode + (json == null ? "" : " " + json));
            data = json;
            done = true;
        }
    }

    /**
     * Each round runs queued main-looper work and then sleeps 10 ms, for up to 1000 rounds (about
     * ten seconds of sleep). Idling matters because RequestManager posts results to the main
     * looper, which this test advances only by idling it. On timeout it returns quietly, so a
     * later read of data can find null.
     */
    private static void waitFor(Printer printer) throws InterruptedException {
        for (int i = 0; i < 1000 && !printer.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void play() throws Exception {
        SdkServer server = SdkServer.start();
        // Must be set before the first request, because RequestManager reads the property on every
        // request.
        System.setProperty("evdelix.server", server.url());

        // UnionSDKManager has to hold the context before loadChannelImp, and UnionSdkInfo later
        // reads its meta-data from this context.
        UnionSDKManager.getInstance().setCommonContext(RuntimeEnvironment.getApplication());
        ChannelInterface.loadChannelImp();
        // setup() moves the activity through create and resume, so onCreate and onResume reach
        // ChannelInterface before init runs.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        Printer init = new Printer("init");
        // The next statement reads the request code of the permission init asked for, so it relies
        // on init having requested one before it returned.
        ChannelInterface.init(activity, false, init);
        // The player allows the phone permission; the system hands the result to the activity.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{android.Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(init);

        Printer login = new Printer("login");
        ChannelInterface.login(activity, login, new ActionListenerAdapter() {
            @Override
            public void onAccountLogout() {
                System.out.println("account logout");
            }
        });
        // Login must already be showing a dialog; the first item is picked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // QQ
        waitFor(login);

        // The game's server checks session_id and answers with the player's uid and token.
        JSONObject loginInfo = new JSONObject().put("uid", login.data.getString("uid"))
                .put("token", login.data.getString("session_id"));
        System.out.println("onLoginRsp " + ChannelInterface.onLoginRsp(new JSONObject().put("loginInfo", loginInfo).toString()));

        HashMap<String, Object> role = new HashMap<>();
        role.put("action", 2);
        role.put("roleName", "勇者");
        role.put("roleLevel", 1);
        role.put("roleID", "role1");
        role.put("serverID", "s1");
        role.put("serverName", "一区");
        String uid = loginInfo.getString("uid");
        // Waits for a zeus user id to be cached for this uid, so the role report that follows can
        // include it. The main looper is idled each round so posted results can land.
        for (int i = 0; i < 1000 && CacheManager.getCacheZeusUserId(uid) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("zeus user id " + CacheManager.getCacheZeusUserId(uid));
        ChannelInterface.uploadUserData(activity, role);
        // This loop only sleeps and does not idle the looper. The server recording the post ends
        // the wait; if nothing arrives, get(0) below throws.
        for (int i = 0; i < 1000 && server.received("/v1/data/statisticRoleInfo").isEmpty(); i++) {
            Thread.sleep(10);
        }
        Map<String, String> report = server.received("/v1/data/statisticRoleInfo").get(0);
        System.out.println("role report sent: type=" + report.get("type") + " role_name=" + report.get("role_name")
                + " role_id=" + report.get("role_id") + " user_id=" + report.get("user_id")
                + " zeus_user_id=" + report.get("zeus_user_id"));

        Printer buy = new Printer("buy");
        ChannelInterface.buy(activity, "game_order_1", "role1", "勇者", "1", "s1", "一区", "钻石", "p60", "",
                1, 600, "https://game.example/notify", "", buy);
        waitFor(buy);
        // The text of the newest toast, or null if none was shown.
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());

        Printer logout = new Printer("logout");
        ChannelInterface.logout(activity, logout);
        waitFor(logout);

        Printer exit = new Printer("exit");
        ChannelInterface.exit(activity, exit);
        waitFor(exit);
        // Stopped only after exit has reported, so every request has already been answered.
        server.stop();
    }
}
