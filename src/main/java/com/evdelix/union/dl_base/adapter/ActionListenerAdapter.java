/*
 * Implements every IAccountActionListener callback as an empty method. Callers such as
 * ChannelInterface.login subclass it and override only the events they care about, here
 * onAccountLogout.
 */
package com.evdelix.union.dl_base.adapter;

import com.evdelix.union.dl_base.interfaces.IAccountActionListener;

import org.json.JSONObject;

/**
 * 对于 IAccountActionListener 的账号登出等后续操作信息的接口默认实现
 */
public class ActionListenerAdapter implements IAccountActionListener {
    @Override
    public void preAccountSwitch() {

    }

    @Override
    public void afterAccountSwitch(int retCode, JSONObject msg) {

    }

    @Override
    public void onAccountLogout() {

    }

    @Override
    public void onGuestBind(JSONObject msg) {

    }
}
