/*
 * Generic result callback; a failure carries only a message string.
 */
package com.evdelix.core.interfaces;

/**
 * 回调类
 */
public interface UnionCallBack<T> {

    void onSuccess(T ret);

    void onFailure(String error);
}
