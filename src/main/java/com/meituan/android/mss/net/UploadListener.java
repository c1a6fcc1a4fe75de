package com.meituan.android.mss.net;

import com.meituan.android.mss.model.ModelInitializer;
import com.meituan.android.mss.net.error.CombinedError;

/**
 * Callbacks for one upload; at most one of onSuccess or onFailure follows the progress calls.
 */
public interface UploadListener {

    /**
     * 上传成功
     */
    void onSuccess(ModelInitializer initializer);

    /**
     * 上传失败
     */
    void onFailure(CombinedError error);

    /**
     * 上传进度
     *
     * @param bytesSent  上传了多少字节
     * @param totalBytes 文件多大
     */
    void onProgress(long bytesSent, long totalBytes);

}
