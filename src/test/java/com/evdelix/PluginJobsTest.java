/*
 * Drives ChannelInterface end to end through the plug-in into YSDK and analytics classes, reading
 * what arrived from their public static fields (YSDKApi.lastLifecycle and lastIntent,
 * TeaAgent.config, lastResumed and lastPaused); tests reset those fields where a run must not see
 * an earlier one. Dialogs and toasts are checked through Robolectric shadows, and setLoginFlag
 * chooses what the next YSDK login reports. The last two tests plant files under the cache dir and
 * set preferences to steer PluginManager's update and recall handling, with the shared server
 * recording and answering recall queries.
 */
package com.evdelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.evdelix.plugin_core.common.PluginManager;
import com.evdelix.plugin_core.common.PluginRecallManager;
import com.evdelix.plugin_core.utils.FileUtils;
import com.evdelix.plugin_core.utils.PreferenceUtil;
import com.evdelix.union.dl_base.adapter.ActionListenerAdapter;
import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.ss.android.common.applog.TeaAgent;
import com.tencent.tmgp.lc.hmzc.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that run through the plug-in and YSDK. */
public class PluginJobsTest extends GameTestBase {

    /** An activity whose assets hold nothing of the app's, so the plug-in finds no config. */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            // An empty AssetManager means the plug-in's config lookup finds nothing, which drives
            // init to its failure answer.
            return new AssetManager();
        }
    }

    @Test
    public void initAnswersZeroOnTheUiThreadWhetherThePermissionIsGrantedOrNot() {
        // Init runs once granted and once denied in the same test; reloading the channel and
        // clearing both static fields keeps the second pass from seeing the first one's results.
        for (boolean grant : new boolean[]{true, false}) {
            ChannelInterface.loadChannelImp();
            TeaAgent.config = null;
            YSDKApi.lastLifecycle = null;
            Results init = initSdk(grant);
            // Either way there is exactly one result, 0, delivered on the main looper.
            assertEquals(Arrays.asList(0), init.codes);
            assertTrue(init.onMainThread);
            assertEquals("onCreate", YSDKApi.lastLifecycle);
            // The analytics config must carry the plug-in config's app name, channel and aid 1001.
            assertEquals("hmzc", TeaAgent.config.appName);
            assertEquals("ysdk", TeaAgent.config.channel);
            assertEquals(1001, TeaAgent.config.aid);
        }
    }

    @Test
    public void initWithoutThePluginConfigAnswersEight() {
        // The first init uses the normal activity; the second, with NoAssetsActivity, must answer
        // 8 instead of 0.
        initSdk(true);
        activity = Robolectric.buildActivity(NoAssetsActivity.class).setup().get();
        assertEquals(Arrays.asList(8), initSdk(true).codes);
    }

    @Test
    public void loginShowsTheChoiceAndYsdkFailuresShowTheirToasts() {
        initSdk(true);
        Results login = new Results();
        ChannelInterface.login(activity, login, new ActionListenerAdapter());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists the plug-in's login types in their declared order.
        assertEquals(Arrays.asList("QQ", "微信"), Arrays.asList(shadowOf(dialog).getItems()));

        // Flags 1004, 2001 and 3101 each produce their own toast and one more result of 4.
        YSDKApi.setLoginFlag(1004);
        shadowOf(dialog).clickOnItem(0);
        assertEquals("还没有安装QQ客户端哦，不能使用QQ登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(4), login.codes);
        // The same dialog is still the latest, so the next clicks reuse it.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        YSDKApi.setLoginFlag(2001);
        shadowOf(dialog).clickOnItem(1);
        assertEquals("手机微信版本太低，请升级后重试", ShadowToast.getTextOfLatestToast());

        YSDKApi.setLoginFlag(3101);
        shadowOf(dialog).clickOnItem(0);
        assertEquals("您的账号没有进行实名认证，请实名认证后重试", ShadowToast.getTextOfLatestToast());

        // For flags 1001 and 2000 a new dialog is shown instead of a toast, so each loop turn
        // moves on to the dialog just shown.
        for (int flag : new int[]{1001, 2000}) {
            YSDKApi.setLoginFlag(flag);
            shadowOf(dialog).clickOnItem(0);
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(dialog, again);
            assertTrue(again.isShowing());
            dialog = again;
        }
        // Five clicks give five results of 4: three from the toasted flags and two from the
        // reopened dialogs.
        assertEquals(Arrays.asList(4, 4, 4, 4, 4), login.codes);
    }

    @Test
    public void logoutAnswers22AndTheUserIsLoggedOut() {
        initSdk(true);
        // The user is logged in through onLoginRsp directly, skipping the dialog, so logout has
        // someone to drop.
        ChannelInterface.onLoginRsp("{\"loginInfo\":{\"token\":\"t\",\"uid\":\"u\"}}");
        Results logout = new Results();
        ChannelInterface.logout(activity, logout);
        assertEquals(Arrays.asList(22), logout.codes);
        assertFalse(ChannelInterface.isLogined());
    }

    @Test
    public void exitAsksTheGameToRunItsOwnExit() throws Exception {
        initSdk(true);
        Results exit = new Results();
        ChannelInterface.exit(activity, exit);
        // The game gets a single result, 25, whose data holds the msg, content 32 and an empty
        // extra string.
        assertEquals(Arrays.asList(25), exit.codes);
        JSONObject data = exit.data.get(0);
        assertEquals("退出游戏", data.getString("msg"));
        assertEquals(32, data.getInt("content"));
        assertEquals("", data.getString("extra"));
    }

    @Test
    public void lifecycleReachesYsdkAndAnalytics() {
        // onCreate is called before initSdk and must still reach YSDK.
        ChannelInterface.onCreate(activity);
        assertEquals("onCreate", YSDKApi.lastLifecycle);
        initSdk(true);
        ChannelInterface.onResume(activity);
        assertEquals("onResume", YSDKApi.lastLifecycle);
        // Resume and pause must reach analytics with the very same activity instance.
        assertSame(activity, TeaAgent.lastResumed);
        ChannelInterface.onPause(activity);
        assertEquals("onPause", YSDKApi.lastLifecycle);
        assertSame(activity, TeaAgent.lastPaused);
        ChannelInterface.onStop(activity);
        assertEquals("onStop", YSDKApi.lastLifecycle);
        ChannelInterface.onRestart(activity);
        assertEquals("onRestart", YSDKApi.lastLifecycle);
        ChannelInterface.onActivityResult(activity, 1, 2, null);
        assertEquals("onActivityResult", YSDKApi.lastLifecycle);
        Intent intent = new Intent("wake");
        ChannelInterface.onNewIntent(activity, intent);
        // The intent object itself reaches YSDK, as assertSame shows.
        assertSame(intent, YSDKApi.lastIntent);
        ChannelInterface.onDestroy(activity);
        assertEquals("onDestroy", YSDKApi.lastLifecycle);
    }

    @Test
    public void lifecycleWithoutALoadedChannelIsIgnored() throws Exception {
        // With the static _channelAPI nulled, each hook below must return without throwing, which
        // is all this test checks.
        Field channel = ChannelInterface.class.getDeclaredField("_channelAPI");
        channel.setAccessible(true);
        channel.set(null, null);
        ChannelInterface.onStart(activity);
        ChannelInterface.onActivityResult(activity, 1, 2, null);
        ChannelInterface.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        ChannelInterface.onNewIntent(activity, new Intent());
        ChannelInterface.onWindowFocusChanged(activity, true);
        ChannelInterface.onApplicationEvent(1);
    }

    @Test
    public void wxEntryActivityHandsItsIntentToYsdk() {
        // Creating the activity with a code extra must hand its intent to YSDK, seen through
        // lastIntent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("code", "wx");
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
        assertEquals("wx", YSDKApi.lastIntent.getStringExtra("code"));
    }

    private static File writeFile(File file, String text) throws Exception {
        // The text is written as UTF-8 and replaces any earlier contents, planting a plug-in file
        // whose md5 differs from the asset's.
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void pluginUpdateAtInit() throws Exception {
        Context context = activity;
        // The cached plug-in and the pending update both sit under cacheDir/evdelix.
        File dir = new File(context.getCacheDir(), "evdelix");
        File cached = new File(dir, "evdelix_app_plugin.apk");
        File update = new File(dir, "evdelix_update_plugin.apk");
        File asset = new File(context.getCacheDir(), "asset.apk");
        // The asset plug-in's md5 is the one the cached file must end up with after every step
        // below.
        FileUtils.copyFile(context.getAssets().open("evdelix_sdk.apk"), asset.getPath());
        String assetMd5 = FileUtils.getMd5ByFile(asset);
        dir.mkdirs();

        // A changed app version clears the cached plug-in: the one in the assets is used.
        writeFile(cached, "old plug-in");
        // Storing version code 99 makes the load treat the app version as changed.
        PreferenceUtil.putInt(context, "evdelix_sdk_cache_version_code", 99);
        assertTrue(PluginManager.loadPluginApk(context));
        assertEquals(assetMd5, FileUtils.getMd5ByFile(cached));

        // An update whose md5 the server gave replaces the cached plug-in.
        writeFile(cached, "stale plug-in");
        FileUtils.copyFile(asset, update);
        // The update config's fileMd5 equals the update file's md5, so the update replaces the
        // stale cached file.
        PreferenceUtil.putString(context, "evdelix_sdk_plugin_update_config", "{\"fileMd5\":\"" + assetMd5 + "\"}");
        assertTrue(PluginManager.loadPluginApk(context));
        assertEquals(assetMd5, FileUtils.getMd5ByFile(cached));

        // One whose md5 does not match is deleted.
        writeFile(update, "tampered plug-in");
        // Now the update no longer matches fileMd5: it is deleted, and the cached file is still
        // the asset copy.
        assertTrue(PluginManager.loadPluginApk(context));
        assertFalse(update.exists());
        assertEquals(assetMd5, FileUtils.getMd5ByFile(cached));
    }

    @Test
    public void recallClearsTheCachedPluginOnlyForARecalledPair() throws Exception {
        Context context = activity;
        File cached = new File(new File(context.getCacheDir(), "evdelix"), "evdelix_app_plugin.apk");
        PluginManager.loadPluginApk(context);
        // Counts the recall queries seen so far, so later waits react only to new ones.
        int asked = server.received("/v1/game/replacePlanRecall").size();

        // The pair 1.0&1.2 has not been recalled on the server, so the cached file survives; the
        // 300 ms sleep lets the background reply be handled before the check.
        PreferenceUtil.putString(context, PluginRecallManager.EVDELIX_SDK_PLUGIN_VERSION_OLD_AND_NEW, "1.0&1.2");
        PluginManager.loadPluginApk(context);
        waitUntil(() -> server.received("/v1/game/replacePlanRecall").size() > asked);
        Thread.sleep(300);
        assertTrue(cached.exists());

        // Once the server marks 1.0 to 1.1 as recalled, loading with that stored pair must delete
        // the cached file and reset the stored pair to an empty string.
        server.recall("1.0", "1.1");
        PreferenceUtil.putString(context, PluginRecallManager.EVDELIX_SDK_PLUGIN_VERSION_OLD_AND_NEW, "1.0&1.1");
        PluginManager.loadPluginApk(context);
        waitUntil(() -> !cached.exists());
        assertEquals("", PreferenceUtil.getString(context, PluginRecallManager.EVDELIX_SDK_PLUGIN_VERSION_OLD_AND_NEW));
        // The second new query, at index asked + 1, must carry a game_id parameter.
        assertNotNull(server.received("/v1/game/replacePlanRecall").get(asked + 1).get("game_id"));
    }
}
