/*
 * Describes one custom share entry as plain strings. isValid checks the seven core fields and
 * isBubbleValid checks the bubble image separately, so an entry can be usable without a bubble.
 */
package com.sankuai.android.share.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class PTCustomConfig {

    //渠道id
    public String id;
    //模板Id
    public String cateId;
    //分享内容Id
    public String cid;
    //分享图URL
    public String iconUrl;
    //分享文案
    public String title;
    //分享链接
    public String jumpUrl;
    //分享的总渠道（微信，qq，etc.）
    public String channel;
    //气泡图片url
    public String bubble;

    /**
     * Sets all eight fields as given; any may be null, and emptiness is only checked later by
     * isValid and isBubbleValid.
     */
    public PTCustomConfig(
            String id,
            String cateId,
            String cid,
            String iconUrl,
            String title,
            String jumpUrl,
            String channel,
            String bubble) {
        this.id = id;
        this.cateId = cateId;
        this.cid = cid;
        this.iconUrl = iconUrl;
        this.title = title;
        this.jumpUrl = jumpUrl;
        this.channel = channel;
        this.bubble = bubble;
    }

    /**
     * Bubble is not part of this check. An entry built by the seven-argument constructor with all
     * non-empty strings passes here, while isBubbleValid returns false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(cateId)
                && !TextUtils.isEmpty(cid)
                && !TextUtils.isEmpty(iconUrl)
                && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(jumpUrl)
                && !TextUtils.isEmpty(channel);
    }

    /**
     * Leaves bubble null, so isBubbleValid is false for entries built this way.
     */
    public PTCustomConfig(
            String id,
            String cateId,
            String cid,
            String iconUrl,
            String title,
            String jumpUrl,
            String channel) {
        this.id = id;
        this.cateId = cateId;
        this.cid = cid;
        this.iconUrl = iconUrl;
        this.title = title;
        this.jumpUrl = jumpUrl;
        this.channel = channel;
    }

    public boolean isBubbleValid() {
        return !TextUtils.isEmpty(bubble);
    }

}
