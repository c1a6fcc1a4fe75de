/*
 * Keeps a network-corrected clock. requestTime sends one 48-byte client packet over UDP, reads the
 * server's three timestamps and computes the device clock's offset. It then stores the corrected
 * time together with the elapsedRealtime of the reply. currentTimeMillis later extends that pair
 * by the elapsed time since the reply, so device clock changes after a sync do not move it. Until
 * a sync succeeds, it falls back to System.currentTimeMillis.
 */
package com.meituan.android.time;

import android.content.Context;
import android.os.SystemClock;

import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network time (task "sntp"): one SNTP query (RFC 4330, UDP port 123) gives the offset of the
 * device clock; currentTimeMillis() is the device clock corrected by that offset, or the plain
 * device clock until a sync succeeded. The time server is a setting ({@link #setHost}); empty, the default, means
 * off: no query is sent.
 */
public class SntpClock {
    public static final String DEFAULT_HOST = "";
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * Seconds between the 1900 epoch used in packets and the 1970 epoch: (365 × 70 + 17 leap days)
     * × 86400 = 2,208,988,800.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;
    private static final SntpClock INSTANCE = new SntpClock();

    /**
     * Set only after ntpTimeAtSync and elapsedAtSync are written, so a reader that sees true also
     * sees the stored pair.
     */
    private volatile boolean synced;
    private volatile long ntpTimeAtSync;
    private volatile long elapsedAtSync;
    private volatile RetrofitRaw.RawCallFactory callFactory;
    private volatile String host = DEFAULT_HOST;

    public static SntpClock getInstance() {
        return INSTANCE;
    }

    /** Network stack handed over by the app (kept for HTTP-based time sources). */
    public void setCallFactory(RetrofitRaw.RawCallFactory factory) {
        this.callFactory = factory;
    }

    public void setHost(String host) {
        this.host = host == null ? DEFAULT_HOST : host;
    }

    public static boolean isSynced() {
        return INSTANCE.synced;
    }

    public static long currentTimeMillis() {
        SntpClock c = INSTANCE;
        if (!c.synced) {
            return System.currentTimeMillis();
        }
        // Example: synced at ntp 1,000,000 with elapsedAtSync 50,000; at elapsedRealtime 53,000
        // this returns 1,003,000.
        return c.ntpTimeAtSync + (SystemClock.elapsedRealtime() - c.elapsedAtSync);
    }

    /**
     * Starts a sync on the executor (a new single thread when none); timeout <= 0 means the default. Does nothing
     * while no time server is set.
     */
    public static void syncTime(Context context, final int timeout, ExecutorService executor) {
        if (INSTANCE.host.isEmpty()) {
            return;
        }
        // The host is read again inside the task, so a setHost in between is what gets queried.
        ExecutorService ex = executor != null ? executor : Executors.newSingleThreadExecutor();
        ex.execute(new Runnable() {
            @Override
            public void run() {
                INSTANCE.requestTime(INSTANCE.host, timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS);
            }
        });
        // Only a thread created here is shut down; the queued task still runs, then the thread
        // exits. A caller's executor is left running.
        if (executor == null) {
            ex.shutdown();
        }
    }

    /** One SNTP exchange; returns whether the clock is now synced. */
    public boolean requestTime(String ntpHost, int timeoutMs) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);
            InetAddress address = InetAddress.getByName(ntpHost);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1b; // LI 0, version 3, mode 3 (client)
            // The wall clock supplies the originate timestamp, while elapsedRealtime measures the
            // round trip, so a clock change mid-request does not skew the response time.
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, 123));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The response time is the request time plus the measured round trip on the monotonic
            // clock.
            long responseTime = requestTime + (responseTicks - requestTicks);
            // Offset 24 is the server's echo of the request's transmit time, offset 32 its receive
            // time, and offset 40 its transmit time.
            long originateTime = readTimeStamp(buffer, 24);
            long receiveTime = readTimeStamp(buffer, 32);
            long transmitTime = readTimeStamp(buffer, 40);
            // A zero transmit timestamp means the reply carries no time, so the clock stays
            // unsynced.
            if (transmitTime == 0) {
                return false;
            }
            // With originate 1000, receive 1150, transmit 1160 and response 1110, the offset is
            // (150 + 50) / 2 = 100 ms ahead.
            long offset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            // The network time at the moment of the reply; any failure before this line leaves the
            // previous sync intact.
            ntpTimeAtSync = responseTime + offset;
            elapsedAtSync = responseTicks;
            synced = true;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Big-endian unsigned 32-bit read; the long and the 0xff masks keep high bytes from
     * sign-extending.
     */
    private static long read32(byte[] b, int offset) {
        return ((long) (b[offset] & 0xff) << 24) | ((long) (b[offset + 1] & 0xff) << 16)
                | ((long) (b[offset + 2] & 0xff) << 8) | (long) (b[offset + 3] & 0xff);
    }

    /**
     * Converts a 64-bit packet timestamp (seconds since 1900 plus a 2^32 fraction) to Unix
     * milliseconds; a fraction of 0x80000000 adds 500 ms.
     */
    static long readTimeStamp(byte[] b, int offset) {
        long seconds = read32(b, offset);
        long fraction = read32(b, offset + 4);
        // An all-zero field means "no timestamp" and is returned as 0, which requestTime treats as
        // no time.
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    /**
     * Inverse of readTimeStamp: Unix milliseconds become packet seconds and a fraction, with only
     * the fraction's top three bytes taken from the time.
     */
    static void writeTimeStamp(byte[] b, int offset, long time) {
        long seconds = time / 1000L;
        long millis = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        b[offset++] = (byte) (seconds >> 24);
        b[offset++] = (byte) (seconds >> 16);
        b[offset++] = (byte) (seconds >> 8);
        b[offset++] = (byte) seconds;
        // 250 ms gives 250 × 2^32 / 1000 = 0x40000000; the multiply is done in long, so it cannot
        // overflow.
        long fraction = millis * 0x100000000L / 1000L;
        b[offset++] = (byte) (fraction >> 24);
        b[offset++] = (byte) (fraction >> 16);
        b[offset++] = (byte) (fraction >> 8);
        b[offset] = (byte) (Math.random() * 255.0);
    }
}
