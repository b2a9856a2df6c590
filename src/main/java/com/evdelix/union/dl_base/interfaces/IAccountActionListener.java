/*
 * Callbacks for account events after login: before and after a switch, logout, and guest binding.
 */
package com.evdelix.union.dl_base.interfaces;

import org.json.JSONObject;

/**
 * 账号登出、切换等后续操作的通知接口
 */
public interface IAccountActionListener {

    void preAccountSwitch();

    void afterAccountSwitch(int retCode, JSONObject msg);

    void onAccountLogout();

    void onGuestBind(JSONObject msg);
}
