/*
 * Enumerates every share-panel channel and marks which are third-party, meaning the content is
 * handed to another app such as WeChat, QQ, Weibo or SMS. In-app actions such as copy, poster or
 * report are not.
 */
package com.sankuai.android.share.interfaces;

/** The share channels. */
public interface ShareCallbacks {

    /** A share channel; third-party channels hand the content to another app. */
    enum Channel2 {
        WEIXIN_FRIEDN(true),
        WEIXIN_CIRCLE(true),
        WEIXIN_MINI_PROGRAM(true),
        QQ(true),
        QZONE(true),
        SINA_WEIBO(true),
        SMS(true),
        MORE_SHARE(true),
        MICAR(true),
        COPY(false),
        PASSWORD(false),
        POSTER(false),
        CUSTOM(false),
        FEEDBACK(false),
        REPORT(false),
        SCREENSHOT_DOWNLOAD(false),
        INVALID(false);

        private final boolean thirdChannel;

        Channel2(boolean thirdChannel) {
            this.thirdChannel = thirdChannel;
        }

        public boolean isThirdChannel() {
            return thirdChannel;
        }
    }
}
