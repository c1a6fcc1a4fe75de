package com.rentenia.android.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The bridge's showAppToast (the app's KLToast) shows a toast, and refuses one without a title. */
@RunWith(RobolectricTestRunner.class)
public class AppToastBridgeTest {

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
        ShadowLooper.idleMainLooper();
        return answer[0];
    }

    @Test
    public void showAppToastWithoutTitleFails() throws Exception {
        String answer = call("{\"name\":\"showAppToast\",\"args\":{\"title\":\"\"}}");
        assertTrue(answer, answer.contains("1000"));
    }

    @Test
    public void showAppToastShowsTheToast() throws Exception {
        String answer = call("{\"name\":\"showAppToast\",\"args\":{\"title\":\"saved\"}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
