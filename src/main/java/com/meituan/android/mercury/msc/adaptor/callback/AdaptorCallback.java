package com.meituan.android.mercury.msc.adaptor.callback;

/**
 * 支持自定义接口
 *
 */
public interface AdaptorCallback {
}
