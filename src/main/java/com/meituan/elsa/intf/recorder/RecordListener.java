/*
 * Recording callbacks: start, finish with the output path, and error with a code and message.
 */
package com.meituan.elsa.intf.recorder;

public interface RecordListener {
    void onRecordStart();
    void onRecordFinished(String path);
    void onRecordError(int code, String msg);
}
