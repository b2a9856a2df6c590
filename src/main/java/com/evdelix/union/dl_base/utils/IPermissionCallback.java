/*
 * Receives the outcome of a runtime permission request: granted or refused.
 */
package com.evdelix.union.dl_base.utils;

/**
 * 运行是权限管理回调接口
 */
public interface IPermissionCallback {

    public void onPermissionSuccess();
    public void onPermissionFail();
}
