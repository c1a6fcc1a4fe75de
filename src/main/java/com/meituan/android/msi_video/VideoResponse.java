/*
 * Empty payload sent with each VideoPreloader.onSuccess broadcast.
 */
package com.meituan.android.msi_video;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class VideoResponse {

}
