/*
 * Tallies the bytes of one HttpURLConnection exchange and turns them into a single TrafficRecord.
 * The wrappers pass their streams to wrapIn and wrapOut, whose filter streams add to shared atomic
 * counters as data moves. Closing any wrapped input stream, or disconnecting, calls finish. The
 * reported flag lets only the first such call build and send the record, so bytes moved after it
 * are never reported.
 */
package com.meituan.metrics.traffic.hurl;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/** Counts the bytes of one HttpURLConnection and hands one TrafficRecord to Metrics when its response stream closes or it disconnects. */
public class HurlTrafficCounter {
    /**
     * Written into every record's channel so these records can be told apart.
     */
    public static final String CHANNEL = "hurl";
    private final HttpURLConnection connection;
    private final AtomicLong rx = new AtomicLong();
    private final AtomicLong tx = new AtomicLong();
    /**
     * Flips once from false to true; see finish.
     */
    private final AtomicBoolean reported = new AtomicBoolean();

    public HurlTrafficCounter(HttpURLConnection connection) {
        this.connection = connection;
    }

    public InputStream wrapIn(InputStream in) {
        return new FilterInputStream(in) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                // -1 marks end of stream and is not counted.
                if (b >= 0) {
                    rx.incrementAndGet();
                }
                return b;
            }

            @Override
            public int read(byte[] buf, int off, int len) throws IOException {
                int n = super.read(buf, off, len);
                // 0 and -1 add nothing.
                if (n > 0) {
                    rx.addAndGet(n);
                }
                return n;
            }

            @Override
            public void close() throws IOException {
                // The underlying stream closes first; if that close throws, this close does not
                // report.
                super.close();
                finish(connection);
            }
        };
    }

    public OutputStream wrapOut(OutputStream out) {
        return new FilterOutputStream(out) {
            @Override
            public void write(int b) throws IOException {
                // Counted after the write, so a write that throws adds nothing.
                out.write(b);
                tx.incrementAndGet();
            }

            @Override
            public void write(byte[] buf, int off, int len) throws IOException {
                out.write(buf, off, len);
                // FilterOutputStream routes write(byte[]) through this overload, so whole-array
                // writes are counted here exactly once.
                tx.addAndGet(len);
            }
        };
    }

    public long getRxBytes() {
        return rx.get();
    }

    public long getTxBytes() {
        return tx.get();
    }

    /** Reports the exchange once. */
    public void finish(HttpURLConnection c) {
        if (!reported.compareAndSet(false, true)) {
            return;
        }
        // URL and request headers come from the connection given at construction; only the
        // response headers come from c.
        TrafficRecord record = new TrafficRecord(connection.getURL().toString());
        record.channel = CHANNEL;
        record.rxBytes = rx.get();
        record.txBytes = tx.get();
        try {
            record.requestHeaders = connection.getRequestProperties();
        } catch (IllegalStateException alreadyConnected) {
            // getRequestProperties throws IllegalStateException once connected, so the record then
            // has no request headers.
            record.requestHeaders = null;
        }
        try {
            // Any failure leaves the response headers null, so the record is still sent.
            record.responseHeaders = c.getHeaderFields();
        } catch (Throwable ignored) {
        }
        Metrics.getInstance().recordTraffic(record);
    }
}
