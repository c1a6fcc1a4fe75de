// Stand-in for the Tencent UGC (liteav) SDK, which no registry serves: beauty levels of the recorder.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public int beautyLevel;
    public int whitenessLevel;
}
