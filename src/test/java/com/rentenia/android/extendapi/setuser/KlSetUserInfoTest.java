/*
 * Sends one kl-scoped setUserInfo request through a newly built ApiPortal. It then reads the
 * shared TalmeTiaProxy user service to see that the request's arguments were stored.
 */
package com.rentenia.android.extendapi.setuser;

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

import java.util.concurrent.atomic.AtomicReference;

/** kl.setUserInfo called through the bridge dispatcher stores the user. */
@RunWith(RobolectricTestRunner.class)
public class KlSetUserInfoTest {

    @Test
    public void setUserInfoStoresTheUser() throws Exception {
        // Both onSuccess and onFail write here, so a failed call also ends the wait, and its text
        // becomes the assertion message.
        final AtomicReference<String> answer = new AtomicReference<>();
        new ApiPortal.Builder().build().invoke(new DataBean.Builder2().setTimestamp(System.currentTimeMillis())
                .setSource("{\"name\":\"setUserInfo\",\"scope\":\"kl\",\"args\":{\"userId\":42,\"userName\":\"seller\"}}")
                .build(), new ApiCallback<String>() {
                    public void onSuccess(String data) {
                        answer.set(data);
                    }

                    public void onFail(String data) {
                        answer.set(data);
                    }
                });
        // Waits at most 100 rounds of 20 ms, about two seconds. Idling the main looper runs any
        // work the call posted there.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(answer.get(), answer.get().contains("\"code\":200"));
        // The numeric userId 42 in the request is read back as the string "42". The empty-string
        // default applies when nothing was stored.
        assertEquals("42", TalmeTiaProxy.INSTANCE.getService("user").get("userId", ""));
        assertEquals("seller", TalmeTiaProxy.INSTANCE.getService("user").get("userName", ""));
    }
}
