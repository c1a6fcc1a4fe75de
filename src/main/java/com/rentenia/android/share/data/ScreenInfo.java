/*
 * Plain holder of a name, path, bucket name, type and time.
 */
package com.rentenia.android.share.data;

import android.support.annotation.Keep;

@Keep
public class ScreenInfo {
    public String name;

    public String path;

    public String bucketName;

    public String type;

    public long time;
}
