// Stand-in for the Tencent UGC (liteav) SDK, which no registry serves: joiner of several videos into one.
package com.tencent.ugc;

import android.content.Context;

public class TXVideoJoiner {
    public TXVideoJoiner(Context context) {
    }
}
