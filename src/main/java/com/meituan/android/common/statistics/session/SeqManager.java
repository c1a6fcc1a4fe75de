/*
 * Hands out two separate counters, seq and fseq, under the class lock. Each starts at -1, so the
 * first getSeqAndInc or getFSeqAndInc returns 0. After Integer.MAX_VALUE the next call returns 0
 * instead of overflowing to a negative number.
 */
package com.meituan.android.common.statistics.session;

/**
 * 维护序列号 seq 与 fseq，达到最大值后从0重新开始
 */
public class SeqManager {
    public static final int INIT_VALUE = -1;
    public static final int MAX_SEQUENCE = 0x7fffffff;
    public static int sSeq = INIT_VALUE;

    public static int sFSeq = INIT_VALUE;

    public synchronized static void reset() {
        sSeq = INIT_VALUE;
        sFSeq = INIT_VALUE;
    }

    public synchronized static void setSeq(int seq) {
        sSeq = seq;
    }

    public synchronized static int getSeq() {
        return sSeq;
    }

    public synchronized static int getSeqAndInc() {
        sSeq = incrementSequence(sSeq);
        return sSeq;
    }

    public synchronized static int getFSeqAndInc() {
        sFSeq = incrementSequence(sFSeq);
        return sFSeq;
    }

    private static int incrementSequence(int seq) {
        if (seq < MAX_SEQUENCE) {
            return seq + 1;
        } else {
            return 0;
        }
    }
}
