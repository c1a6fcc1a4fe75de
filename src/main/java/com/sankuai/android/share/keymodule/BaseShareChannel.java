package com.sankuai.android.share.keymodule;

/** Base of the share channels the channel factory makes. */
public abstract class BaseShareChannel implements ShareChannelHandler {
}
