package com.sankuai.android.share.interfaces;

/** Common supertype of the share SDK's result callbacks. */
public interface BaseShareCallback {
}
