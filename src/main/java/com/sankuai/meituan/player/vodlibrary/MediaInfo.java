/*
 * Mutable holder of a media item's description, encoding details and download progress. Only type
 * gets a default (VIDEO); every other field starts at the Java default of null or 0.
 */
package com.sankuai.meituan.player.vodlibrary;

public class MediaInfo {

    public MediaType2 type;
    public String videoId;
    public String title ;
    public String coverUrl;
    public String playUrl ;
    public int quality;   // 分辨率
    public String definition;  // 清晰度
    public long fileSize ;
    public int width ;   // 视频宽
    public int height;    // 视频高

    public int fps;          // 帧率
    public int bitrate;      // 码率
    public long duration ;    // 视频时长
    public String codec;     // 编解码
    public long createTime;
    public long updateTime;

    public long startTime;  // 起播时间
    public String sourceId; //源id
    public String url;      // 下载地址
    public long bytes;      // 已下载字节数

    public MediaInfo() {
        type = MediaType2.VIDEO;
    }
}
