/*
 * Outcome of a recording: return code, message, and the paths of the video and cover files.
 */
package com.sankuai.meituan.mtlive.ugc.library;

/** Outcome of a recording: 0 on success, with the video and cover files. */
public class RecordResult {
    public int retCode;
    public String descMsg;
    public String videoPath;
    public String coverPath;
}
