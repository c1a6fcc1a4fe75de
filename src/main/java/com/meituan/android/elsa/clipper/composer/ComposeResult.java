/*
 * Plain result record passed to compose callbacks; code 1 means success.
 */
package com.meituan.android.elsa.clipper.composer;

/**
 * 合成任务结果：任务key、协议、结果码（1成功）和视频路径
 */
public class ComposeResult {
    public String key;
    public String protocol;
    public int code;
    public String video;
}
