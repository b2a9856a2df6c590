/*
 * Reaches private state by reflection where ChannelInterface offers no getter, and resets the init
 * flag directly to exercise the pre-init guard. Each test relies on GameTestBase's setup for a
 * freshly loaded channel and activity, and calls initSdk wherever a guarded call has to succeed.
 */
package com.evdelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evdelix.union.dl_base.channelapi.CacheManager;
import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.evdelix.union.dl_base.channelapi.ChannelTools;
import com.evdelix.union.dl_base.channelapi.SingleSDKChannelAPI;
import com.evdelix.union.dl_base.channelapi.bean.ItemInfo;
import com.evdelix.union.dl_common.exception.EvdelixRuntimeException;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

/** The jobs that need neither the plug-in nor the server. */
public class ChannelBasicsTest extends GameTestBase {

    /**
     * getDeclaredField looks only at cls itself and not its superclasses, so callers pass the
     * declaring class; target is null for static fields.
     */
    private static Object field(Class<?> cls, Object target, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void loadChannelImpReadsTheChannelConfigAsset() throws Exception {
        // Walks from the static _channelAPI to mChannelImp and then to its config; mChannelImp is
        // read through the superclass because it is declared on the parent of the runtime class.
        Object channelApi = field(ChannelInterface.class, null, "_channelAPI");
        Object channel = field(channelApi.getClass().getSuperclass(), channelApi, "mChannelImp");
        Object config = field(SingleSDKChannelAPI.SingleSDK.class, channel, "config");
        // These constants must match the channel config asset packaged with the tests; 3801 is
        // asserted as given.
        assertEquals("1001", field(config.getClass(), config, "appID"));
        assertEquals("hmzc_app_key", field(config.getClass(), config, "appKey"));
        assertEquals("38", field(SingleSDKChannelAPI.SingleSDK.class, channel, "mChannelId"));
        assertEquals("38", ChannelInterface.getChannelID());
        assertEquals("1001", ChannelInterface.getGameId());
        assertEquals("3801", ChannelInterface.getGameChannelId());
        assertEquals("1.0", ChannelInterface.getGameVersion());
    }

    @Test
    public void guardedQueriesThrowBeforeInit() throws Exception {
        // Forcing isInit to false makes the guard testable whatever earlier tests in the same JVM
        // left behind.
        Field isInit = ChannelInterface.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        Runnable[] calls = {
                ChannelInterface::isLogined, ChannelInterface::getToken, ChannelInterface::getPayToken,
                ChannelInterface::isSupportSwitchAccount, () -> ChannelInterface.onLoginRsp("{}"),
        };
        // A call that returns normally hits fail(), and any exception type other than
        // EvdelixRuntimeException escapes and fails the test.
        for (Runnable call : calls) {
            try {
                call.run();
                fail("no exception before init");
            } catch (EvdelixRuntimeException expected) {
            }
        }
    }

    @Test
    public void onLoginRspFillsTheUserAndRefusesMalformedInput() {
        initSdk(true);
        // A loginInfo carrying both token and uid logs the user in, and the pay token comes back
        // equal to the login token.
        assertTrue(ChannelInterface.onLoginRsp("{\"loginInfo\":{\"token\":\"tk1\",\"uid\":\"u1\"}}"));
        assertEquals("u1", ChannelInterface.getUid());
        assertEquals("tk1", ChannelInterface.getToken());
        assertEquals("tk1", ChannelInterface.getPayToken());
        assertTrue(ChannelInterface.isLogined());

        // Reloading the channel and re-running init drops the first login, so the final isLogined
        // check shows that neither refused response logged anyone in.
        ChannelInterface.loadChannelImp();
        initSdk(true);
        // A loginInfo without a token and text that is not JSON both give false rather than
        // throwing.
        assertFalse(ChannelInterface.onLoginRsp("{\"loginInfo\":{\"uid\":\"u2\"}}"));
        assertFalse(ChannelInterface.onLoginRsp("not json"));
        assertFalse(ChannelInterface.isLogined());
    }

    @Test
    public void uploadUserDataWithAction4FillsItemInfo() throws Exception {
        initSdk(true);
        HashMap<String, Object> params = new HashMap<>();
        // With action 4 the other keys are copied into the ItemInfo singleton, which is read back
        // through its getters.
        params.put("action", 4);
        params.put("CONSUME_BIND_COIN", 1);
        params.put("CONSUME_COIN", 2);
        params.put("REMAIN_BIND_COIN", 3);
        params.put("REMAIN_COIN", 4);
        params.put("ITEM_COUNT", 5);
        params.put("ITEM_DESC", "一把剑");
        params.put("ITEM_NAME", "剑");
        ChannelInterface.uploadUserData(activity, params);
        ItemInfo item = ItemInfo.getInstance();
        assertEquals(1, item.getConsumeBindCoin());
        assertEquals(2, item.getConsumeCoin());
        assertEquals(3, item.getRemainBindCoin());
        assertEquals(4, item.getRemainCoin());
        assertEquals(5, item.getItemCount());
        assertEquals("一把剑", item.getItemDesc());
        assertEquals("剑", item.getItemName());
    }

    @Test
    public void cacheManagerKeepsTheZeusIdOfOneChannelUser() {
        // The static activity is set directly instead of running init.
        ChannelInterface.sActivity = activity;
        CacheManager.saveZeusCacheData("u1", "z1");
        assertEquals("z1", CacheManager.getCacheZeusUserId("u1"));
        // Only the saved uid maps to its id; a different uid reads null.
        assertNull(CacheManager.getCacheZeusUserId("u2"));
        // A uid containing "##" is accepted on save but reads back null.
        CacheManager.saveZeusCacheData("u##3", "z3");
        assertNull(CacheManager.getCacheZeusUserId("u##3"));
        CacheManager.cleaZeusCacheData();
        assertNull(CacheManager.getCacheZeusUserId("u1"));
    }

    @Test
    public void mapJsonURLEncodeStringSortsKeysAndQuotesValues() throws Exception {
        JSONObject map = new JSONObject().put("b", 2).put("a", "x\"y");
        // Keys come out sorted, a before b; the number 2 becomes the quoted string "2"; the inner
        // quote stays escaped. An empty object gives {}.
        assertEquals("{\"a\":\"x\\\"y\",\"b\":\"2\"}", ChannelTools.mapJsonURLEncodeString(map));
        assertEquals("{}", ChannelTools.mapJsonURLEncodeString(new JSONObject()));
    }

    @Test
    public void unityInputRunnableTakesEitherBranch() throws Exception {
        // The anonymous inner class is reached by its binary name, since source code cannot name
        // it; its constructor takes the outer player, then a flag, a string and an int.
        Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer$11");
        Constructor<?> ctor = cls.getDeclaredConstructor(UnityPlayer.class, boolean.class, String.class, int.class);
        ctor.setAccessible(true);
        Method a = cls.getMethod("a");
        a.setAccessible(true);

        UnityPlayer player = new UnityPlayer();
        // With the flag true, one input action runs, no string is stored and the soft input closes
        // once; the string argument is ignored.
        a.invoke(ctor.newInstance(player, true, "ignored", 1));
        assertEquals(1, player.inputActionsRun);
        assertNull(player.inputString);
        assertEquals(1, player.softInputClosedCount);

        player = new UnityPlayer();
        // With the flag false, the string is stored and both counters stay at zero.
        a.invoke(ctor.newInstance(player, false, "hello", 0));
        assertEquals(0, player.inputActionsRun);
        assertEquals("hello", player.inputString);
        assertEquals(0, player.softInputClosedCount);
    }
}
