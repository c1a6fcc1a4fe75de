/*
 * Holds the settings one video element is shown with: source and cover URLs, length, and flags for
 * cover, autoplay, position text and mute.
 */
package com.sankuai.waimai.platform.mach.videoextend;

import com.sankuai.waimai.mach.parser.JsCall;

public class VideoConfig {
    //parser
    public JsCall parser;

    public String url;
    public String coverUrl;
    public String getUrl() {
        return url;
    }
    //视频时长
    public int duration;
    //是否隐藏封面图
    public boolean hideCover;
    public boolean autoPlay;

    public String name;

    public boolean showPosition;
    //是否开启静音按钮
    public boolean showMute;
    //是否开启默认静音
    public boolean muted;


}
