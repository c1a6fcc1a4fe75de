/*
 * Gson parses this from the answer to one packet. @SerializedName maps the snake_case JSON keys
 * onto private fields that have only getters, so the object is read-only after parsing. A key
 * missing from the JSON leaves its number at 0 and its string or list null, so text, sentences,
 * bizData and vadInfos can be null.
 */
package com.meituan.ai.speech.sdk.net.data;

import com.google.gson.annotations.SerializedName;
import com.meituan.ai.speech.base.net.data.IResult;
import com.meituan.ai.speech.base.net.data.RecogResult;

import java.util.List;

/** The server's answer to one short-stream packet. */
public class ShortStreamRecogResult implements IResult {
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("res_index")
    private int resIndex;
    @SerializedName("text")
    private String text;
    @SerializedName("sentences")
    private List<String> sentences;
    @SerializedName("speech_time")
    private int speechTime;
    @SerializedName("biz_data")
    private String bizData;
    @SerializedName("vad_info")
    private List<RecogResult.VadInfo> vadInfos;

    public String getSessionId() {
        return sessionId;
    }

    public int getResIndex() {
        return resIndex;
    }

    public String getText() {
        return text;
    }

    public List<String> getSentences() {
        return sentences;
    }

    public int getSpeechTime() {
        return speechTime;
    }

    public String getBizData() {
        return bizData;
    }

    public List<RecogResult.VadInfo> getVadInfos() {
        return vadInfos;
    }
}
