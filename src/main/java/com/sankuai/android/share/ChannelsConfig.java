/*
 * Fixed table of thirteen label pairs read by label index, each row giving the normal label first
 * and the alternative second. Rows are addressed by position, so inserting a row shifts every
 * later index.
 */
package com.sankuai.android.share;

/** Labels of the share channels by label index: [normal label, alternative label]. */
public final class ChannelsConfig {
    public static final String[][] channelBaseLabels = {
            {"微信好友", "发给好友"},
            {"朋友圈", "分享朋友圈"},
            {"微信小程序", "小程序"},
            {"QQ好友", "发给QQ好友"},
            {"QQ空间", "分享QQ空间"},
            {"生成海报", "海报"},
            {"短信", "发短信"},
            {"复制链接", "复制"},
            {"投诉", "反馈"},
            {"小米汽车", "发到车机"},
            {"更多", "更多"},
            {"口令分享", "口令"},
            {"举报", "举报"},
    };

    private ChannelsConfig() {
    }
}
