/*
 * Sets a guest flag on login JSON, or builds a new login JSONObject, using org.json.
 * makeLoginGuestResponse changes the object it is given, while the two makeLoginResponse builders
 * create a new object with uid, session_id, channel, optional others and guest fields. Each method
 * returns null when a JSONException occurs. The builders also return null when session or channel
 * is null, so callers must check for null.
 */
package com.evdelix.union.dl_common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    /**
     * Writes guest as the int 1 or 0 into the given object and returns that same reference, not a
     * copy. object must be non-null, because a NullPointerException is not caught by the
     * JSONException handlers.
     */
    public static JSONObject makeLoginGuestResponse(boolean isGuest,JSONObject object) {
        if (isGuest) {
            try {
                object.put("guest", 1);
            } catch (JSONException e) {
                LogUtil.e("fail to makeLoginGuestResponse. " + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }else {
            try{
                object.put("guest", 0);
            }catch (JSONException e){
                LogUtil.e("fail to makeLoginGuestResponse. " + e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
        return object;
    }

    @Deprecated
    public static JSONObject makeLoginResponse(String uid,String session, String channel,Boolean isGuest, String others) {
        JSONObject json = null;
        // Only session and channel are checked for null. isGuest is a Boolean that gets unboxed in
        // the if, so a null isGuest throws a NullPointerException that the catch does not handle.
        if (session != null && channel != null) {
            try {
                json = new JSONObject();
                // others is stored as a plain string value, not parsed into a nested object.
                if (others != null)
                    json.put("others", others);
                json.put("uid",uid);
                json.put("session_id", session);
                json.put("channel", channel);
                if (isGuest) {
                    json.put("guest", 1);
                }else {
                    json.put("guest", 0);
                }
            } catch (JSONException e) {
                json = null;
                e.printStackTrace();
                LogUtil.e("fail to make json");
            }
        }
        return json;
    }

    public static JSONObject makeLoginResponse(String uid,String userName, String session, String channel,Boolean isGuest, String others) {
        JSONObject j = null;
        // uid and userName are not checked. In org.json, putting a null value leaves that key
        // absent instead of failing.
        if (session != null && channel != null) {
            try {
                j = new JSONObject();
                if (others != null)
                    j.put("others", others);
                j.put("uid",uid);
                j.put("user_name",userName);
                j.put("session_id", session);
                j.put("channel", channel);
                if (isGuest) {
                    j.put("guest", 1);
                }else {
                    j.put("guest", 0);
                }
            } catch (JSONException e) {
                j = null;
                e.printStackTrace();
                LogUtil.e("fail to make json");
            }
        }
        return j;
    }

}
