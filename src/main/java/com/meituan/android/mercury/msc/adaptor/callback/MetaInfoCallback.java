/*
 * Receives the result of a meta info request: onMetaInfo with possibly null metadata, or onError
 * with an error.
 */
package com.meituan.android.mercury.msc.adaptor.callback;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCError;

public interface MetaInfoCallback {

    void onMetaInfo(@Nullable MSCMetaInfo metaInfo);
    void onError(MSCError error);

}
