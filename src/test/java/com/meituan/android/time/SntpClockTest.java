/*
 * Starts the app and checks that the sntp startup task reported ok without syncing. It then stands
 * up a one-shot SNTP server on a loopback address whose clock reads an hour ahead. SntpClock is
 * pointed at it with setHost, and NtpInitAdapter.syncTime runs on a single-thread executor. Once
 * the executor finishes, the clock must be synced and about one hour ahead. The finally block
 * restores the host and the private synced flag so that later tests see an unsynced clock.
 */
package com.meituan.android.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.msi.BridgeCalls;
import com.talmetia.android.wrapper.ntp.NtpInitAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The sntp task asks no time server at start (none is set); with the setting pointed at a local SNTP server, the
 * task's sync takes the server's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class SntpClockTest {
    /**
     * One hour in milliseconds, both the server's lead and the expected offset.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void noServerAtStartAndTheSetServersClockOnceSet() throws Exception {
        BridgeCalls.startApp();
        assertEquals("ok", AuroraReporter.results.get("sntp"));
        assertFalse(SntpClock.isSynced());

        // An SNTP server on this machine whose clock runs an hour ahead (port 123 on a free 127.0.0.x).
        DatagramSocket server = null;
        Random random = new Random();
        for (int i = 0; server == null && i < 20; i++) {
            try {
                server = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0." + (2 + random.nextInt(250))), 123));
            } catch (java.net.BindException ignored) {
            }
        }
        final DatagramSocket socket = server;
        Thread answering = new Thread(() -> {
            try {
                // An SNTP packet is 48 bytes; one receive handles exactly one request, and then
                // the thread ends.
                byte[] buf = new byte[48];
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                socket.receive(request);
                byte[] answer = new byte[48];
                answer[0] = 0x1c; // version 3, mode 4 (server)
                // Copies the request's transmit timestamp, bytes 40 to 47, into the answer's
                // originate field, bytes 24 to 31, so that the client can match the reply to its
                // request.
                System.arraycopy(buf, 40, answer, 24, 8);
                // The receive timestamp at byte 32 and the transmit timestamp at byte 40 both
                // carry local time plus one hour, written with SntpClock's own encoder.
                long now = System.currentTimeMillis() + HOUR;
                SntpClock.writeTimeStamp(answer, 32, now);
                SntpClock.writeTimeStamp(answer, 40, now);
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
        answering.start();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        SntpClock.getInstance().setHost(socket.getLocalAddress().getHostAddress());
        try {
            NtpInitAdapter.syncTime(RuntimeEnvironment.getApplication(), 2000, executor, null);
            executor.shutdown();
            // Shutting down and then waiting up to 5 seconds lets the work queued on the executor
            // finish before the clock is checked.
            assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
            assertTrue(SntpClock.isSynced());
            long ahead = SntpClock.currentTimeMillis() - System.currentTimeMillis();
            // The offset must be within 2 seconds of one hour, and the failure message shows the
            // measured offset.
            assertTrue(String.valueOf(ahead), Math.abs(ahead - HOUR) < 2000);
        } finally {
            // The SntpClock instance is shared, so the host is emptied and synced is forced back
            // to false by reflection; otherwise it would stay synced for other tests.
            SntpClock.getInstance().setHost("");
            Field synced = SntpClock.class.getDeclaredField("synced");
            synced.setAccessible(true);
            synced.set(SntpClock.getInstance(), false);
            socket.close();
        }
    }
}
