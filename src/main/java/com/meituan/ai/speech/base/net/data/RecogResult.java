/*
 * Passed to RecogCallback after SpeechRecognizer's session has checked its order by res_index.
 */
package com.meituan.ai.speech.base.net.data;

import java.util.List;

/**
 * One recognition result given to the app: the packet index it answers (negative for the final result), the text,
 * the n-best sentences, the recognized speech duration (ms), business data and the server's voice-activity segments.
 */
public class RecogResult implements IResult {
    public String session_id;
    public int res_index;
    public String text;
    public List<String> sentences;
    public int speech_time;
    public String biz_data;
    public List<VadInfo> vad_info;

    /** A voice-activity segment (ms from the start of the audio). */
    public static class VadInfo implements IResult {
        /**
         * Both bounds start at -1, so a bound left unset stays distinct from a real 0 ms.
         */
        public int start = -1;
        public int end = -1;
    }
}
