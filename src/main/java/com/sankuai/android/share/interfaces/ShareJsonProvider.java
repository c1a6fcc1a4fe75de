/*
 * Supplies the JSON object a share needs through one getter.
 */
package com.sankuai.android.share.interfaces;

import com.google.gson.JsonObject;

/**
 * 提供分享所需的 JSON 数据
 */
public interface ShareJsonProvider {

    JsonObject getJson();

}
