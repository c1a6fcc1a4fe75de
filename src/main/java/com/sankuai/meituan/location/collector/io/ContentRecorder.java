/*
 * Callback that is handed an event data file and returns a boolean result.
 */
package com.sankuai.meituan.location.collector.io;

import java.io.File;

/**
 * 接收事件数据文件的Observer
 */
public interface ContentRecorder {
    boolean onFileAvailable(File eventFile);
}
