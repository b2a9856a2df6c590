/*
 * Builds the ChannelAPI by wrapping a new EvdelixDysdkChannelAPI in a SingleSDKInstantializer
 * subclass, which loads its config and channel ids.
 */
package com.evdelix.union.dl_base.channelapi;

import com.cysarel.evdelix_dysdk.EvdelixDysdkChannelAPI;

class Instantializer {
	public static ChannelAPI instantialize(){
		return new ChannelAPIImp(new EvdelixDysdkChannelAPI());
	}

	public static class ChannelAPIImp extends SingleSDKChannelAPI.SingleSDKInstantializer<EvdelixDysdkChannelAPI> {

		public ChannelAPIImp(EvdelixDysdkChannelAPI imp) {
			super(imp);
		}
	}
}
