/*
 * Payload type declared for VideoPreloader.onError, holding one error-code string.
 */
package com.meituan.android.msi_video;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class VideoResponseError {
    public String errorCode;
}
