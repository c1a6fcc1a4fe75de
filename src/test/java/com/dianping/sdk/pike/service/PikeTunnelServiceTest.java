/*
 * Starts a Pike client against two local servers and checks what its tunnel reports through the
 * callback. The HTTP-DNS endpoint answers with one access point. That access point is a raw socket
 * that accepts a single connection and closes it at once, so a connection happens but no secure
 * handshake can complete. Each test waits on a latch that either callback releases, then checks
 * the recorded failure text. The HTTP-DNS settings are static fields, so they are set before start
 * and reset after every test.
 */
package com.dianping.sdk.pike.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeConfig2;
import com.dianping.sdk.pike.PikeTunnel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Pike client's start opens the process's tunnel service: it takes the access points from the
 * HTTP-DNS server, connects to them, and reports the failed secure handshake to the client.
 */
@RunWith(RobolectricTestRunner.class)
public class PikeTunnelServiceTest {

    /**
     * PikeConfig2 fields are static and outlive the test, so they go back to HTTP-DNS off with an
     * empty host. This keeps the local endpoint from the first test out of the other test.
     */
    @After
    public void tearDown() {
        PikeConfig2.httpDnsEnabled = false;
        PikeConfig2.httpDnsHost = "";
    }

    @Test
    public void startConnectsToTheAccessPointsTheHttpDnsServerGives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free loopback port. The chosen port is read back through
        // getLocalPort for both the DNS answer and the assertions.
        final ServerSocket pikeServer = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
        final AtomicInteger accepted = new AtomicInteger();
        // Accepts exactly one connection, counts it and closes it straight away without sending
        // anything. If finally closes the socket before any client connects, accept throws, the
        // exception is swallowed and the count stays at 0.
        Thread acceptor = new Thread(() -> {
            try (Socket s = pikeServer.accept()) {
                accepted.incrementAndGet();
            } catch (Exception ignored) {
            }
        });
        acceptor.start();
        HttpServer lb = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        lb.createContext("/lb", exchange -> {
            byte[] body = ("{\"pike\":[\"127.0.0.1:" + pikeServer.getLocalPort() + "\"]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        lb.start();
        try {
            // Set before newInstance and start, so the client sees HTTP-DNS enabled with the local
            // /lb path as its host.
            PikeConfig2.httpDnsEnabled = true;
            PikeConfig2.httpDnsHost = "http://127.0.0.1:" + lb.getAddress().getPort() + "/lb";
            AtomicReference<String> failure = new AtomicReference<>();
            // Either callback releases the latch, so await also returns on success; the assertions
            // below then demand the failure path.
            CountDownLatch done = new CountDownLatch(1);
            PikeClient client = PikeClient.newInstance(app, new PikeConfig.Builder2().withBzId("test_push").build());
            client.setCallback(new PikeTunnel() {
                @Override
                public void onSuccess(String registId) {
                    done.countDown();
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    failure.set(errorCode + " " + message);
                    done.countDown();
                }
            });
            client.start();

            // Waits at most 20 seconds; false means neither callback ran.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            // The join is bounded and does not fail on timeout, so it is the accepted count below
            // that proves the client made its one connection.
            acceptor.join(5000);
            assertEquals(1, accepted.get());
            // The recorded text is the error code, a space, then the message. The prefix checks
            // the code, and the rest must name the access point and say there was no secure
            // connection.
            assertTrue(failure.get(), failure.get().startsWith(PikeClient.ERROR_TUNNEL_UNAVAILABLE + " "));
            assertTrue(failure.get(), failure.get().contains("127.0.0.1:" + pikeServer.getLocalPort()));
            assertTrue(failure.get(), failure.get().contains("no secure"));
        } finally {
            // Stopping the HTTP server and closing the socket also ends the acceptor if it is
            // still blocked in accept.
            lb.stop(0);
            pikeServer.close();
        }
    }

    @Test
    public void startWithoutAnyAccessPointReportsTheTunnelUnavailable() throws Exception {
        // Only the message is kept here, not the code.
        AtomicReference<String> failure = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        PikeClient client = PikeClient.newInstance(RuntimeEnvironment.getApplication(),
                new PikeConfig.Builder2().withBzId("test_push").build());
        client.setCallback(new PikeTunnel() {
            @Override
            public void onSuccess(String registId) {
                done.countDown();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                failure.set(message);
                done.countDown();
            }
        });
        // HTTP-DNS is not configured here, so with the static fields at their reset values the
        // client has no access point to try.
        client.start();

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertTrue(failure.get(), failure.get().endsWith("no access point"));
    }
}
