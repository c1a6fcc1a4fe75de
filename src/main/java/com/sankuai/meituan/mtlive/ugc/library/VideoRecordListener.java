/*
 * Callback for a recording: the completion result, numbered events with a Bundle of extras, and
 * progress in milliseconds.
 */
package com.sankuai.meituan.mtlive.ugc.library;

import android.os.Bundle;

public interface VideoRecordListener {
    void onRecordComplete(RecordResult result);

    void onRecordEvent(int event, Bundle bundle);

    void onRecordProgress(long milliSecond);
}
