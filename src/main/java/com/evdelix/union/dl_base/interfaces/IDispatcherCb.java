/*
 * Single-method callback that reports a result code and optional JSON data.
 */
package com.evdelix.union.dl_base.interfaces;

import org.json.JSONObject;

/**
 * 渠道结果回调，retCode 见 DlUnionConstants.ErrorCode
 */
public interface IDispatcherCb {

    void onFinished(int retCode, JSONObject data);
}
