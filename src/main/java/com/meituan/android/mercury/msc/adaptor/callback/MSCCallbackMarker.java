/*
 * Empty marker interface with no members, used to tag callback types.
 */
package com.meituan.android.mercury.msc.adaptor.callback;

public interface MSCCallbackMarker{
}
