/*
 * Result callback for RequestManager requests, with an error code on failure.
 */
package com.evdelix.union.dl_common.network.interfaces;

/**
 * 网络请求回调，在UI线程回调
 */
public interface HttpCallback<T> {

    void onSuccess(T result);

    void onFail(int code, String error);
}
