package com.meituan.android.mercury.msc.adaptor.callback;

import android.support.annotation.Nullable;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCError;
import com.meituan.met.mercury.load.core.DDResource;

/**
 * Reports metadata loading: onError when the local check or remote fetch fails, onMetaLoaded when
 * either succeeds; both arguments may be null.
 */
public interface MSCLoadCallback {

    /**
     * 本地元数据校验失败 | 远端元数据拉取失败
     * @param localVersionCode
     * @param error
     */
    void onError(int localVersionCode, @Nullable MSCError error);

    /**
     * 本地元数据校验通过 | 或远端元数据拉取成功
     * @param metaInfo
     * @param resource
     */
    void onMetaLoaded(@Nullable MSCMetaInfo metaInfo, @Nullable DDResource resource);
}
