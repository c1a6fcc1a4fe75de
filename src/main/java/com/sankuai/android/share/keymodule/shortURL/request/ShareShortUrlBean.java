/*
 * Holds the shortUrl field that Gson fills from the short-url response.
 */
package com.sankuai.android.share.keymodule.shortURL.request;

/** Answer of the short-url service. */
public class ShareShortUrlBean {
    public String shortUrl;
}
