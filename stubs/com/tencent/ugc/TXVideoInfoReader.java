// Stand-in for the Tencent UGC (liteav) SDK, which no registry serves: reader of video file info.
package com.tencent.ugc;

import android.content.Context;

public class TXVideoInfoReader {
    private static TXVideoInfoReader instance;

    public static synchronized TXVideoInfoReader getInstance(Context context) {
        if (instance == null) {
            instance = new TXVideoInfoReader();
        }
        return instance;
    }
}
