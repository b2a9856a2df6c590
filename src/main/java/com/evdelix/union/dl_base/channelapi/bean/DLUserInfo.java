/*
 * Holds the channel login result and the role data used for reporting. loadFromRsp fills uid and
 * sessionID from the login response, using keys from DlUnionConstants.LOGIN_RSP, and sets the
 * logged-in flag. The role fields are all strings and are set one by one through setters. The
 * public fields can also be written directly, bypassing the setters.
 */
package com.evdelix.union.dl_base.channelapi.bean;

import com.evdelix.union.dl_common.utils.DlUnionConstants;
import com.evdelix.union.dl_common.utils.LogUtil;

import org.json.JSONObject;

/**
 * 渠道用户信息：登录返回的 uid、token 以及上报用的角色信息
 */
public class DLUserInfo {
    public String uid;
    public String name;
    public String sessionID;
    public String zeusUserId;
    private boolean isLogined;
    private String roleName;
    private String roleLevel;
    private String roleId;
    private String serverID;
    private String serverName;

    /**
     * 解析 {"loginInfo":{"uid":..,"token":..}}，成功则标记已登录
     */
    public boolean loadFromRsp(String loginRsp) {
        try {
            JSONObject loginInfo = new JSONObject(loginRsp).getJSONObject(DlUnionConstants.LOGIN_RSP.LOGIN_INFO);
            // uid is assigned before the token is read. A response with a uid but no token
            // therefore still changes uid and returns false, while isLogined keeps its old value.
            uid = loginInfo.getString(DlUnionConstants.LOGIN_RSP.UID);
            sessionID = loginInfo.getString(DlUnionConstants.LOGIN_RSP.TOKEN);
            // Parsing the JSON {"loginInfo":{"uid":"u1","token":"t1"}} leaves uid "u1", sessionID
            // "t1", and returns true.
            isLogined = true;
            return true;
        } catch (Exception e) {
            LogUtil.w("DLUserInfo loadFromRsp error: " + e.getMessage());
            return false;
        }
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setIsLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getZeusUserId() {
        return zeusUserId;
    }

    public void setZeusUserId(String zeusUserId) {
        this.zeusUserId = zeusUserId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
