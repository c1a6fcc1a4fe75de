/*
 * Builds the share request from page arguments, taking the first present key of each pair: desc
 * before content, image before imageUrl. Null arguments leave every field unset.
 */
package com.dianping.titansmodel.apimodel;

import org.json.JSONObject;

/** Arguments of the "share" bridge call: what to share and to which channel. */
public class ShareRequest {
    public String title;
    public String desc;
    public String image;
    public String url;
    public int channel;

    public static ShareRequest from(JSONObject args) {
        ShareRequest r = new ShareRequest();
        if (args != null) {
            r.title = args.optString("title", null);
            r.desc = args.optString("desc", args.optString("content", null));
            r.image = args.optString("image", args.optString("imageUrl", null));
            r.url = args.optString("url", null);
            // channel is 0 when it is absent or not numeric.
            r.channel = args.optInt("channel", 0);
        }
        return r;
    }
}
