package com.evdelix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.evdelix.server.SdkServer;
import com.evdelix.union.dl_base.channelapi.ChannelAPI;
import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.common.UnionSDKManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Does the game's part: hands the SDK its context, loads the channel, and answers permission
 * requests, as a support-library game does. The server stand-in runs for the whole test JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Static, so one server serves every test class in the JVM. It is only started when none
     * exists yet.
     */
    protected static SdkServer server;
    protected Activity activity;

    /** Every callback a test handed the SDK, in the order the results came back. */
    protected static class Results implements IDispatcherCb {
        public final List<Integer> codes = new ArrayList<>();
        public final List<JSONObject> data = new ArrayList<>();
        /**
         * Stays false once any callback arrives off the main looper.
         */
        public boolean onMainThread = true;

        @Override
        public void onFinished(int retCode, JSONObject json) {
            // &= keeps a single off-thread callback from being hidden by later main-thread ones.
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            codes.add(retCode);
            data.add(json);
        }

        public int last() {
            // Throws IndexOutOfBoundsException if no result has arrived yet.
            return codes.get(codes.size() - 1);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = SdkServer.start();
        }
        // Set on every class start so the SDK reads this server's address.
        System.setProperty("evdelix.server", server.url());
    }

    @Before
    public void setUpGame() {
        UnionSDKManager.getInstance().setCommonContext(RuntimeEnvironment.getApplication());
        ChannelInterface.loadChannelImp();
        // Each test gets a freshly loaded channel and a new activity.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Runs init as a game does, answering the phone permission request with grant. */
    protected Results initSdk(boolean grant) {
        Results init = new Results();
        ChannelInterface.init(activity, false, init);
        // Init asks for the phone permission; the answer has to reuse the request code of that
        // request.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        ChannelInterface.onRequestPermissionsResult(activity, requestCode,
                new String[]{android.Manifest.permission.READ_PHONE_STATE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Init answers asynchronously, so the main looper is driven until a result is in.
        waitUntil(() -> !init.codes.isEmpty());
        return init;
    }

    /** Logs in as a game does, picking QQ (0) or 微信 (1) in the plug-in's choice dialog. */
    protected Results login(int choice, IAccountActionListener listener) {
        Results login = new Results();
        ChannelInterface.login(activity, login, listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The index selects an entry in the plug-in's dialog: 0 is QQ, 1 is 微信.
        shadowOf(dialog).clickOnItem(choice);
        waitUntil(() -> !login.codes.isEmpty());
        return login;
    }

    /** The channel's user, which ChannelInterface keeps to itself. */
    protected static DLUserInfo channelUser() throws Exception {
        Field field = ChannelInterface.class.getDeclaredField("_channelAPI");
        field.setAccessible(true);
        // Reads through the private static _channelAPI because ChannelInterface exposes no getter
        // for it.
        return ((ChannelAPI) field.get(null)).getUserAPI().getUserInfo();
    }

    /** Runs the main looper until cond holds: worker threads post their answers there. */
    protected static void waitUntil(Callable<Boolean> cond) {
        // Gives up after 10 seconds with a "timed out" assertion.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!cond.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                // Answers posted from worker threads only run when the main looper is idled.
                shadowOf(Looper.getMainLooper()).idle();
                // Lets worker threads progress between idles instead of spinning.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions thrown by cond become test failures.
            throw new AssertionError(e);
        }
    }
}
