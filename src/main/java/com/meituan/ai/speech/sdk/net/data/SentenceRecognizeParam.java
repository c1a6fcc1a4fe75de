/*
 * Request body whose field names are the snake_case JSON keys. sample_rate and channel_num default
 * to 16000 and 1, and n is boxed so it can stay null.
 */
package com.meituan.ai.speech.sdk.net.data;

/** JSON parameters of one sentence (whole-file) recognition request. */
public class SentenceRecognizeParam {
    public String uuid;
    public String audio_format;
    public int sample_rate = 16000;
    public int channel_num = 1;
    public String data_type;
    public String request_context;
    public Integer n;
    public int adapt_lm_id;
    public int text_normalization;
    public int scene;
}
