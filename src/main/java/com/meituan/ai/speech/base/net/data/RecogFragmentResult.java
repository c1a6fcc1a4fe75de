/*
 * Plain public fields with no defaults, so an absent array stays null and an absent number stays
 * 0. The data nests channel segments, then candidate sentences, then timed words.
 */
package com.meituan.ai.speech.base.net.data;

/** A sentence (file) recognition result: per channel the sentences, per sentence the words with times and confidence. */
public class RecogFragmentResult implements IResult {
    public int speech_time;
    /**
     * One entry per channel segment; null when the answer has none.
     */
    public SentenceInfo[] result;

    /** The text of one channel between two times. */
    public static class SentenceInfo implements IResult {
        public int channel;
        public int start_time;
        public int end_time;
        public WordInfo[] sentences;
    }

    /** One sentence candidate and its words. */
    public static class WordInfo implements IResult {
        public String content;
        public float confidence;
        public Word[] words;
    }

    /** One word with its times. */
    public static class Word implements IResult {
        public String content;
        public float confidence;
        public int start_time;
        public int end_time;
    }
}
