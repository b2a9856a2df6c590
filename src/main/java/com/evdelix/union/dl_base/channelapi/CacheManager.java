/*
 * Keeps one cached pairing of a channel user id with its zeus user id in preferences, stored under
 * a single key as "zeusUserId##channelUserId". saveZeusCacheData writes the pair and
 * cleaZeusCacheData blanks it. getCacheZeusUserId returns the zeus id only when the stored channel
 * id matches the one asked for. All three read ChannelInterface.sActivity, which
 * ChannelInterface.init sets. While it is null they only log, and the getter returns null.
 */
package com.evdelix.union.dl_base.channelapi;

import android.text.TextUtils;

import com.evdelix.union.dl_base.utils.PreferenceUtil;
import com.evdelix.union.dl_common.utils.LogUtil;

public class CacheManager {

    private static final String SPLIT_FLAG = "##";

    public static void saveZeusCacheData(String channelUserId, String zeusUserId) {
        if (ChannelInterface.sActivity == null) {
            LogUtil.e("CacheManager context is empty");
            return;
        }
        LogUtil.e("CacheManager saveZeusCacheData");
        StringBuilder builder = new StringBuilder();
        builder.append(zeusUserId);
        builder.append(SPLIT_FLAG);
        builder.append(channelUserId);
        // Only one pair is kept, so each save overwrites the previous one. For example, saving
        // ("c1", "z9") stores "z9##c1".
        PreferenceUtil.putString(ChannelInterface.sActivity, "cache_user_info_agent_id", builder.toString());
    }

    public static void cleaZeusCacheData(){
        if (ChannelInterface.sActivity == null) {
            LogUtil.e("CacheManager context is empty");
            return;
        }
        // Writing "" sends a later lookup into its empty branch, so it returns null.
        PreferenceUtil.putString(ChannelInterface.sActivity, "cache_user_info_agent_id", "");
    }


    public static String getCacheZeusUserId(String channelUserId){
        String zeusUserId = null;
        if (ChannelInterface.sActivity == null) {
            LogUtil.e("CacheManager context is empty");
            return zeusUserId;
        }

        String saveInfo = PreferenceUtil.getString(ChannelInterface.sActivity, "cache_user_info_agent_id");
        if(TextUtils.isEmpty(saveInfo)){
            LogUtil.e("CacheManager saveInfo empty");
            return zeusUserId;
        }

        LogUtil.e("CacheManager " + saveInfo);

        String[] userIds = saveInfo.split(SPLIT_FLAG);
        // Exactly two parts are required. An id that itself contains "##" splits into more parts,
        // so the lookup returns null.
        if(userIds.length !=2){
            return zeusUserId;
        }

        // channelUserId must be non-null, because equals is called on it. With "z9##c1" stored,
        // asking for "c1" returns "z9" and asking for "c2" returns null.
        if(!channelUserId.equals(userIds[1])){
            return zeusUserId;
        }

        zeusUserId = userIds[0];
        return zeusUserId;
    }

}
