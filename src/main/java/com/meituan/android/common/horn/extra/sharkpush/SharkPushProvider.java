package com.meituan.android.common.horn.extra.sharkpush;

/** Push channel through which Horn hears that a config changed on the server. */
public interface SharkPushProvider {
}
