package com.evdelix.ysdk.iapi;

/**
 * 回调类
 */
public interface YUnionCallBack<T> {

    /**
     * 成功的回调
     *
     * @param data
     */
    void onSuccess(T data);

    /**
     * 失败的回调
     *
     * @param code
     * @param msg
     */
    void onFailure(int code, String msg);
}
