package com.rentenia.android.extendapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's own bridge APIs, called through the bridge dispatcher as the mini-program calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeApiTest {

    private static String call(ApiPortal portal, String request) throws InterruptedException {
        final String[] answer = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        portal.invoke(new DataBean.Builder2().setTimestamp(System.currentTimeMillis()).setSource(request).build(),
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
    public void setCityInfoStoresTheFirstCity() throws Exception {
        ApiPortal portal = new ApiPortal.Builder().build();
        String answer = call(portal, "{\"name\":\"setCityInfo\",\"scope\":\"kl\",\"args\":{\"cityInfo\":"
                + "[{\"cityId\":310100,\"cityName\":\"Shanghai\"},{\"cityId\":110100,\"cityName\":\"Beijing\"}]}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        assertEquals(Long.valueOf(310100L), TalmeTiaProxy.INSTANCE.getService("city").get("cityId", 0L));
        assertEquals("Shanghai", TalmeTiaProxy.INSTANCE.getService("city").get("cityName", ""));
    }

    @Test
    public void unknownApiIsRefused() throws Exception {
        ApiPortal portal = new ApiPortal.Builder().build();
        String answer = call(portal, "{\"name\":\"noSuchApi\",\"scope\":\"kl\",\"args\":{}}");
        assertTrue(answer, answer.contains("\"code\":404"));
    }
}
