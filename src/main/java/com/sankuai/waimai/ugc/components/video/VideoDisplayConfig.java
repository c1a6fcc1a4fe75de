package com.sankuai.waimai.ugc.components.video;

/** Layout of a video in its view after a display-mode change, handed to VideoSizeListener.onDisplayChanged. */
public class VideoDisplayConfig {
}
