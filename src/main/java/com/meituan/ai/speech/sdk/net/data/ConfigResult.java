/*
 * Response holder for the configuration request. The whole config is kept untyped as a Gson
 * JsonObject instead of being mapped to fields.
 */
package com.meituan.ai.speech.sdk.net.data;

import com.google.gson.JsonObject;
import com.meituan.ai.speech.base.net.data.IResult;

/** The server's configuration for an app key (kept as JSON). */
public class ConfigResult implements IResult {
    public JsonObject config;
}
