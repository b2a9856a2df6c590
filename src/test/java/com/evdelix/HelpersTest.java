/*
 * Calls the helper classes directly and asserts their exact outputs, including null returns and
 * formatting edge cases. After initSdk it sends real requests through RequestManager and HttpUtil,
 * so both the error path and the asynchronous success path run against the server started in
 * GameTestBase.
 */
package com.evdelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.SystemClock;

import com.evdelix.plugin_core.utils.HttpUtil;
import com.evdelix.union.dl_common.common.RequestManager;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.JsonMaker;
import com.evdelix.union.dl_common.utils.MapUtil;
import com.evdelix.union.dl_common.utils.TimeUtil;
import com.evdelix.ysdk.model.entity.LoginEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

/** The helpers as written, and the request paths the jobs rest on. */
public class HelpersTest extends GameTestBase {

    @Test
    public void loginEntitySurvivesAParcel() {
        // Every field except union_password is set, so the round trip also shows that a null
        // survives.
        LoginEntity entity = new LoginEntity();
        entity.setAuthorize_code("code");
        entity.setUnion_user_account("acc");
        entity.setIs_new_user(true);
        entity.setUid("42");
        entity.setOpen_id("open");
        Parcel parcel = Parcel.obtain();
        entity.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or CREATOR would start at the end of the
        // written data.
        parcel.setDataPosition(0);
        LoginEntity back = LoginEntity.CREATOR.createFromParcel(parcel);
        assertEquals("code", back.getAuthorize_code());
        assertEquals("acc", back.getUnion_user_account());
        assertTrue(back.is_new_user());
        assertEquals("42", back.getUid());
        assertNull(back.getUnion_password());
        assertEquals("open", back.getOpen_id());
    }

    @Test
    public void jsonMakerMapUtilAndTimeUtil() throws Exception {
        // A null fourth argument or a null third argument makes makeLoginResponse return null.
        assertNull(JsonMaker.makeLoginResponse("u", "n", "s", null, false, ""));
        assertNull(JsonMaker.makeLoginResponse("u", "n", null, "38", false, ""));
        // A guest flag of true is written as the integer 1.
        assertEquals(1, JsonMaker.makeLoginGuestResponse(true, new JSONObject()).getInt("guest"));

        // An empty map sorts to null, not to an empty map.
        assertNull(MapUtil.sortMapByKey(new HashMap<String, Object>()));
        Map<String, Object> map = new HashMap<>();
        map.put("a", 1);
        map.put("Z", 2);
        map.put("b", 3);
        // Keys follow plain String order, where uppercase sorts before lowercase, so Z precedes a.
        assertEquals(Arrays.asList("Z", "a", "b"), new ArrayList<>(MapUtil.sortMapByKey(map).keySet()));

        // Unix time is in seconds and must be within 2 of the JVM clock.
        assertEquals(System.currentTimeMillis() / 1000L, TimeUtil.unixTime(), 2);
        assertTrue(TimeUtil.nowYYDDMM().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        // now() joins all six date and time fields with hyphens.
        assertTrue(TimeUtil.now().matches("\\d{4}(-\\d{2}){5}"));
        // 2030-01-01 20:00:00 UTC is already 2030-01-02 in UTC+8.
        SystemClock.setCurrentTimeMillis(1893528000000L);
        assertEquals("2030-01-02", TimeUtil.nowDay());
        // The hour reads 04 because 20:00 UTC plus 8 hours is 04:00 the next day.
        assertEquals("2030-01-02-04-00-00", TimeUtil.now());
    }

    @Test
    public void httpErrorsReachTheCallers() throws Exception {
        initSdk(true);
        final List<Integer> codes = new ArrayList<>();
        // An unknown path must reach onFail with HTTP status 404; reaching onSuccess would record
        // 0 instead.
        RequestManager.request("https://api.gamesdk.example/v1/no/such/path", new HashMap<String, Object>(),
                new HttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        codes.add(0);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        codes.add(code);
                    }
                });
        // Callbacks are posted to the main looper, which waitUntil keeps running.
        waitUntil(() -> !codes.isEmpty());
        assertEquals(Arrays.asList(404), codes);

        // The synchronous get returns null for the same 404 path.
        assertNull(HttpUtil.get("https://api.gamesdk.example/v1/no/such/path"));
        final List<String> answers = new ArrayList<>();
        // The asynchronous get passes the raw body to onSuccess, and this recall query's reply has
        // ret 1.
        HttpUtil.getAsyn(activity, "https://api.gamesdk.example/v1/game/replacePlanRecall?sdk_version=2&old_sdk_version=1",
                new com.evdelix.core.interfaces.UnionCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        answers.add(result);
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
        waitUntil(() -> !answers.isEmpty());
        assertEquals(1, new JSONObject(answers.get(0)).getInt("ret"));
    }
}
