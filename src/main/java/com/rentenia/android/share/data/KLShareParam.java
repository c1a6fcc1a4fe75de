/*
 * Carries every input of one share request. Gson fills it from the web page's JSON arguments, so
 * field names must match the JSON keys.
 */
package com.rentenia.android.share.data;

import android.support.annotation.Keep;

@Keep
public class KLShareParam {
    public String title;

    public String content;

    public String imageUrl;

    public String url;

    public String[] channelList;

    public String appId;

    public String path;

    public String sceneToken;

    // 短信分享的短信内容
    public String smsContent;

    public boolean withShareTicket;

    public int type;

    public String screenShotPath;

    // copyLink
    public CopyLinkParam copyLinkParam;

    // download poster
    public DownloadPosterParam downloadPosterParam;

    /**
     * These defaults stay when the JSON omits the key.
     */
    public String cid = "c_group_fv80awch";

    public int shareMiniProgramType = 0;

}
