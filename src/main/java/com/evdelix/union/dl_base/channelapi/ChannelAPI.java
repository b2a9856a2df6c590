/*
 * Base class for a channel. Subclasses supply init, application events and exit, and are expected
 * to fill mUserAPI and mPayAPI.
 */
package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.evdelix.union.dl_base.interfaces.IChannelPayAPI;
import com.evdelix.union.dl_base.interfaces.IChannelUserAPI;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

/**
 * 渠道实现的入口，持有渠道的用户接口和支付接口
 */
public abstract class ChannelAPI {
    protected IChannelUserAPI mUserAPI;
    protected IChannelPayAPI mPayAPI;

    public IChannelUserAPI getUserAPI() {
        return mUserAPI;
    }

    public IChannelPayAPI getPayAPI() {
        return mPayAPI;
    }

    public abstract void init(Activity activity, boolean isDebug, IDispatcherCb callback);

    public abstract void onApplicationEvent(int event, Object... arguments);

    public abstract void exit(Activity activity, IDispatcherCb exitCallback);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // mUserAPI must already be set by the subclass, or this call throws NullPointerException.
        mUserAPI.onActivityResult(activity, requestCode, resultCode, data);
    }
}
