package com.dianping.networklog.msiapi;

import static com.meituan.msi.BridgeCalls.call;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bridge's logan.rtlAddLog hands a log line to the realtime logger of its topic; a line over 40 KB is refused. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeLogBridgeTest {

    @Test
    public void logLineIsTakenByTheRealtimeLogger() throws Exception {
        String answer = call("{\"name\":\"rtlAddLog\",\"scope\":\"logan\",\"args\":{\"topic\":\"seller.app\","
                + "\"content\":\"order list opened\",\"level\":\"INFO\",\"env\":\"test\",\"tags\":[\"order\"],\"metadata\":{\"page\":\"list\"}}}");
        assertTrue(answer, answer.contains("\"code\":200"));
    }

    @Test
    public void logLineOver40KbIsRefused() throws Exception {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 41 * 1024; i++) {
            content.append('x');
        }
        String answer = call("{\"name\":\"rtlAddLog\",\"scope\":\"logan\",\"args\":{\"topic\":\"seller.app\","
                + "\"content\":\"" + content + "\",\"level\":\"WARN\",\"env\":\"test\"}}");
        assertTrue(answer, answer.contains("1004"));
    }
}
