/*
 * Records the elapsed milliseconds both in a public field and in the message; 12000 gives "...
 * 12000 ms since the 5th last scan".
 */
package com.android.scancenter.scan.exception;

/** Five scans were started within 30 seconds; holds the time since the oldest of them. */
public class ScanTooFrequentException extends Exception {
    public final long sinceOldestMillis;

    public ScanTooFrequentException(long sinceOldestMillis) {
        super("scan too frequent, " + sinceOldestMillis + " ms since the 5th last scan");
        this.sinceOldestMillis = sinceOldestMillis;
    }
}
