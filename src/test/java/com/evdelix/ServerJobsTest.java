/*
 * Drives the SDK's server-facing calls against the local test server: init, login and the login
 * response, buying, switching account, role reports and the channel sign. Each test checks two
 * things: the codes and data handed to callbacks (collected in Results), and the form parameters
 * the server recorded for a path. Counts of recorded requests are taken before a call, and the
 * test waits for them to grow, so requests sent during setup or by earlier steps don't disturb the
 * check. Pointing evdelix.server at a closed port makes the server unreachable, and the @After
 * method points it back. How YSDK answers a pay is set with YSDKApi.setPayAnswer before each buy.
 */
package com.evdelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdelix.union.dl_base.adapter.ActionListenerAdapter;
import com.evdelix.union.dl_base.channelapi.CacheManager;
import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.evdelix.union.dl_base.channelapi.ChannelTools;
import com.evdelix.union.dl_base.channelapi.DataReportManager;
import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.ss.android.common.lib.EventUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import java.net.ServerSocket;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that talk to the SDK's server (its stand-in here). */
public class ServerJobsTest extends GameTestBase {

    /**
     * Runs after every test, because several tests point evdelix.server at a closed port and later
     * tests would otherwise fail to reach the server.
     */
    @After
    public void pointBackAtTheServer() {
        System.setProperty("evdelix.server", server.url());
    }

    /**
     * Binding port 0 lets the system pick a free port; closing the socket at once leaves nothing
     * listening there, so requests to the returned URL are normally refused. The SDK then answers
     * with its network failure code, -100 in the tests below.
     */
    private static String closedServer() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Logs in and hands the SDK the game server's answer, as a game does. */
    private String loginWithRsp() throws Exception {
        // The uid from the login answer is echoed back in loginInfo, standing for the game server
        // accepting the login; buy and the role reports below are run after this step.
        String uid = login(0, new ActionListenerAdapter()).data.get(0).getString("uid");
        ChannelInterface.onLoginRsp("{\"loginInfo\":{\"token\":\"tk\",\"uid\":\"" + uid + "\"}}");
        return uid;
    }

    private Results buy(String orderId) {
        Results buy = new Results();
        ChannelInterface.buy(activity, orderId, "r1", "勇者", "10", "s1", "一区", "钻石", "p60", "info", 1,
                600, "https://game.example/notify", "", buy);
        // The buy callback may arrive from another thread, so wait for its first code; by then any
        // dialog the buy showed must be closed again.
        waitUntil(() -> !buy.codes.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return buy;
    }

    /**
     * Builds the result the YSDK stub hands the next pay. In these tests ret 0 with payState 0
     * ends as code 0, ret 0 with payState 1 as code 12 (cancelled), and ret 1 with flag 3100 as an
     * expired login.
     */
    private static PayRet payAnswer(int ret, int payState, int flag) {
        PayRet answer = new PayRet();
        answer.ret = ret;
        answer.payState = payState;
        answer.flag = flag;
        return answer;
    }

    @Test
    public void initSendsTheDeviceInfoWithTheCommonFields() {
        // Setup may already have sent a device report, so the new one is the request at index
        // before, not index 0.
        int before = server.received("/v1/device/info").size();
        initSdk(true);
        waitUntil(() -> server.received("/v1/device/info").size() > before);
        Map<String, String> sent = server.received("/v1/device/info").get(before);
        assertEquals("android", sent.get("os_type"));
        assertEquals("com.tencent.tmgp.lc.hmzc", sent.get("package_name"));
        assertEquals("1001", sent.get("game_id"));
        assertEquals("38", sent.get("channel_id"));
    }

    @Test
    public void loginWithQqAndWechatAnswersTheServersUser() throws Exception {
        initSdk(true);
        // Choices 0 and 1 are the two login types. Each logs in twice: the YSDK stub keeps one
        // open id per platform and the server keeps one uid per open id, so the uid must repeat.
        for (int choice : new int[]{0, 1}) {
            Results login = login(choice, new ActionListenerAdapter());
            assertEquals(Arrays.asList(0), login.codes);
            JSONObject data = login.data.get(0);
            String uid = data.getString("uid");
            // The server builds union_user_account as "ysdk_" plus the uid.
            assertEquals("ysdk_" + uid, data.getString("user_name"));
            // 32 is the length of a UUID with its four dashes removed, the form in which the
            // server makes authorize_code.
            assertEquals(32, data.getString("session_id").length());
            assertEquals("38", data.getString("channel"));
            assertEquals(0, data.getInt("guest"));
            assertEquals("", data.getString("others"));
            assertEquals(uid, login(choice, new ActionListenerAdapter()).data.get(0).getString("uid"));
        }
        assertTrue(EventUtils.EVENTS.contains("login:qq:true"));
        assertTrue(EventUtils.EVENTS.contains("login:wechat:true"));
    }

    @Test
    public void loginRspBringsTheZeusIdAndRetriesWhileTheServerIsAway() throws Exception {
        initSdk(true);
        String uid = login(0, new ActionListenerAdapter()).data.get(0).getString("uid");
        // From here on the server can't be reached, yet onLoginRsp still returns true and the
        // login holds locally.
        System.setProperty("evdelix.server", closedServer());
        assertTrue(ChannelInterface.onLoginRsp("{\"loginInfo\":{\"token\":\"tk\",\"uid\":\"" + uid + "\"}}"));
        assertEquals(uid, ChannelInterface.getUid());
        assertTrue(ChannelInterface.isLogined());
        // Requests to the closed port never arrive, so this count only grows once the server is
        // reachable again.
        int asked = server.received("/v1/data/statistic").size();
        // The sleep lets the statistic request to the closed port fail, and idling runs whatever
        // that failure posted to the main looper. The zeus id must still be missing.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, channelUser().getZeusUserId());

        System.setProperty("evdelix.server", server.url());
        // Advancing the main looper's clock by five seconds runs any delayed retry at once, now
        // that the property points at the server again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> channelUser().getZeusUserId() != null);
        // Exactly one statistic request reached the server after it came back.
        assertEquals(asked + 1, server.received("/v1/data/statistic").size());
        String zeus = channelUser().getZeusUserId();
        // The server hands out zeus ids as "zeus" plus a counter starting at 100000. The SDK also
        // caches the id under the uid.
        assertTrue(zeus.startsWith("zeus"));
        assertEquals(zeus, CacheManager.getCacheZeusUserId(uid));
    }

    @Test
    public void loginReportWithoutAZeusIdAnswers27() {
        initSdk(true);
        Results report = new Results();
        // A fresh DLUserInfo carries no zeus id, and the report answers 27 instead of reaching a
        // result from the server.
        DataReportManager.reportLoginData(new DLUserInfo(), report);
        waitUntil(() -> !report.codes.isEmpty());
        assertEquals(Arrays.asList(27), report.codes);
    }

    @Test
    public void buyAnswersHowThePaymentEnded() throws Exception {
        initSdk(true);
        String uid = loginWithRsp();

        // No pay answer is set, so the YSDK stub reports unpaid (payState 2), which buy turns into
        // code 11 and a failure toast.
        assertEquals(Arrays.asList(11), buy("o1").codes);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        YSDKApi.setPayAnswer(payAnswer(0, 1, 0));
        assertEquals(Arrays.asList(12), buy("o2").codes);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        // Cleared so that this successful pay's purchase event is the first one in the list.
        EventUtils.EVENTS.clear();
        YSDKApi.setPayAnswer(payAnswer(0, 0, 0));
        int confirmed = server.received("/v1/ysdk/payConfirm").size();
        assertEquals(Arrays.asList(0), buy("o3").codes);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> !EventUtils.EVENTS.isEmpty());
        // The order request carries the game's order id as trade_sn. payConfirm instead sends the
        // order_sn the server issued, which starts with "SN".
        String orderSn = server.received("/v1/payment/order").get(server.received("/v1/payment/order").size() - 1).get("trade_sn");
        assertEquals("o3", orderSn);
        Map<String, String> confirm = server.received("/v1/ysdk/payConfirm").get(confirmed);
        assertTrue(confirm.get("order").startsWith("SN"));
        assertEquals(uid, confirm.get("user_id"));
        // Fields: type, item name, item id, count 1, channel, currency, success, amount. The 600
        // passed to buy is reported as 6.
        assertEquals("purchase:ysdk:钻石:p60:1:ysdk:CNY:true:6", EventUtils.EVENTS.get(0));
    }

    @Test
    public void failedOrdersAnswer11WithAMessage() throws Exception {
        initSdk(true);
        Results noUser = buy("o1");
        assertEquals(Arrays.asList(11), noUser.codes);
        assertEquals("order_sn 或者 callback_url 为空", noUser.data.get(0).getString("msg"));

        loginWithRsp();
        System.setProperty("evdelix.server", closedServer());
        Results away = buy("o2");
        assertEquals(Arrays.asList(11), away.codes);
        // With the server away, the message ends with the network failure code -100.
        assertTrue(away.data.get(0).getString("msg").endsWith(",code :-100"));
    }

    @Test
    public void expiredLoginInPayLogsTheGameOut() throws Exception {
        initSdk(true);
        final List<String> heard = new ArrayList<>();
        // Records each call of onAccountLogout so the test can check it fires exactly once.
        Results login = login(0, new ActionListenerAdapter() {
            @Override
            public void onAccountLogout() {
                heard.add("logout");
            }
        });
        ChannelInterface.onLoginRsp("{\"loginInfo\":{\"token\":\"tk\",\"uid\":\"" + login.data.get(0).getString("uid") + "\"}}");

        // An expired-login pay answers 11, logs the game out through the listener and clears the
        // logged-in state.
        YSDKApi.setPayAnswer(payAnswer(1, 0, 3100));
        assertEquals(Arrays.asList(11), buy("o1").codes);
        assertEquals(Arrays.asList("logout"), heard);
        assertFalse(ChannelInterface.isLogined());

        Results logout = new Results();
        ChannelInterface.logout(activity, logout);
        YSDKApi.setPayAnswer(payAnswer(1, 0, 3100));
        buy("o2");
        // After the explicit logout and a second expired-login pay, logout's own callback holds
        // two codes 22. The game's listener still heard only the first logout.
        assertEquals(Arrays.asList(22, 22), logout.codes);
        assertEquals(1, heard.size());
    }

    @Test
    public void switchAccountLogsOutThenLogsIn() throws Exception {
        initSdk(true);
        loginWithRsp();
        Results switched = new Results();
        assertTrue(ChannelInterface.switchAccount(activity, switched));
        // switchAccount shows a list dialog. Clicking item 1 picks a login entry, and the switch
        // answers 0 once that login completes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> !switched.codes.isEmpty());
        assertEquals(Arrays.asList(0), switched.codes);
    }

    @Test
    public void roleReportsGoOutForActions2And3Only() throws Exception {
        initSdk(true);
        String uid = loginWithRsp();
        // The reports carry the zeus id, so wait until the login's statistic request has brought
        // it.
        waitUntil(() -> channelUser().getZeusUserId() != null);
        int before = server.received("/v1/data/statisticRoleInfo").size();
        // Three actions are sent and only 2 and 3 may reach the server. Their levels are 12 and
        // 13, from 10 plus the action.
        for (int action : new int[]{1, 2, 3}) {
            HashMap<String, Object> role = new HashMap<>();
            role.put("action", action);
            role.put("roleName", "勇者");
            role.put("roleLevel", 10 + action);
            role.put("roleID", "r1");
            role.put("serverID", "s1");
            role.put("serverName", "一区");
            ChannelInterface.uploadUserData(activity, role);
        }
        waitUntil(() -> server.received("/v1/data/statisticRoleInfo").size() == before + 2);
        // The short sleep gives a late third report time to arrive, so the size check below would
        // catch action 1 being sent.
        Thread.sleep(200);
        List<Map<String, String>> sent = server.received("/v1/data/statisticRoleInfo");
        assertEquals(before + 2, sent.size());
        // Each report goes out on its own thread, so the two may arrive in either order.
        sent = new ArrayList<>(sent.subList(before, before + 2));
        // The type values are strings, and "2" sorts before "3", so the action 2 report comes
        // first.
        sent.sort(Comparator.comparing(report -> report.get("type")));
        Map<String, String> created = sent.get(0);
        assertEquals("2", created.get("type"));
        assertEquals("12", created.get("role_level"));
        assertEquals("勇者", created.get("role_name"));
        assertEquals("r1", created.get("role_id"));
        assertEquals("s1", created.get("server_id"));
        assertEquals("一区", created.get("server_name"));
        assertEquals(uid, created.get("user_id"));
        assertEquals(channelUser().getZeusUserId(), created.get("zeus_user_id"));
        assertEquals("3", sent.get(1).get("type"));
    }

    @Test
    public void channelSignComesFromTheServerAndFailuresHandBackTheirCode() throws Exception {
        initSdk(true);
        final List<Object> answers = new ArrayList<>();
        HttpCallback<String> callback = new HttpCallback<String>() {
            @Override
            public void onSuccess(String sign) {
                answers.add(sign);
            }

            @Override
            public void onFail(int code, String error) {
                answers.add(code);
            }
        };
        // The keys are put as b then a, with b holding an int. The recorded sign_str shows the
        // keys sorted and the value sent as the string "2".
        JSONObject map = new JSONObject().put("b", 2).put("a", "x");
        ChannelTools.getChannelSign(map, callback);
        waitUntil(() -> answers.size() == 1);
        String signStr = server.received("/v1/channel/channelSign").get(server.received("/v1/channel/channelSign").size() - 1).get("sign_str");
        assertEquals("{\"a\":\"x\",\"b\":\"2\"}", signStr);
        StringBuilder md5 = new StringBuilder();
        // The server signs with the lowercase hex MD5 of sign_str, so onSuccess must receive that
        // same digest.
        for (byte b : MessageDigest.getInstance("MD5").digest(signStr.getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(md5.toString(), answers.get(0));

        System.setProperty("evdelix.server", closedServer());
        ChannelTools.getChannelSign(map, callback);
        waitUntil(() -> answers.size() == 2);
        // With the server away, onFail gets -100 and onSuccess is not called.
        assertEquals(-100, answers.get(1));
    }
}
