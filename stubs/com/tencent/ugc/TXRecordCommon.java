// Stand-in for the Tencent UGC (liteav) SDK, which no registry serves: recorder types and result codes.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.os.Bundle;

public class TXRecordCommon {
    public static final int START_RECORD_OK = 0;
    public static final int START_RECORD_ERR_NOT_INIT = -4;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXVideoRecordListener {
        void onRecordComplete(TXRecordResult result);

        void onRecordEvent(int event, Bundle bundle);

        void onRecordProgress(long milliSecond);
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public static class TXUGCSimpleConfig {
        public int videoQuality;
        public Bitmap watermark;
        public float watermarkX;
        public float watermarkY;
        public boolean isFront;
        public boolean touchFocus;
        public int minDuration;
        public int maxDuration;
        public boolean needEdit;
    }
}
