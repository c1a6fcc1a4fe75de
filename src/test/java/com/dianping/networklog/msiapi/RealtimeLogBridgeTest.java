package com.dianping.networklog.msiapi;

import static org.junit.Assert.assertTrue;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The bridge's logan.rtlAddLog hands a log line to the realtime logger of its topic; a line over 40 KB is refused. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeLogBridgeTest {

    private static String call(String request) throws InterruptedException {
        final String[] answer = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new ApiPortal.Builder().build().invoke(
                new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(request).build(),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        answer[0] = data;
                        done.countDown();
                    }

                    @Override
                    public void onFail(String data) {
                        answer[0] = data;
                        done.countDown();
                    }
                });
        for (int i = 0; i < 100 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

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
