/*
 * Sends JSON bridge requests, each naming an API, the kl scope and the arguments, to a default
 * ApiPortal via BridgeCalls.call, and reads the JSON answer as a string. setCityInfo must answer
 * code 200 and store only the first city in the list in the city service. An unknown name must
 * answer code 404.
 */
package com.rentenia.android.extendapi;

import static com.meituan.msi.BridgeCalls.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.msi.ApiPortal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own bridge APIs, called through the bridge dispatcher as the mini-program calls them. */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeApiTest {

    @Test
    public void setCityInfoStoresTheFirstCity() throws Exception {
        ApiPortal portal = new ApiPortal.Builder().build();
        String answer = call(portal, "{\"name\":\"setCityInfo\",\"scope\":\"kl\",\"args\":{\"cityInfo\":"
                + "[{\"cityId\":310100,\"cityName\":\"Shanghai\"},{\"cityId\":110100,\"cityName\":\"Beijing\"}]}}");
        assertTrue(answer, answer.contains("\"code\":200"));
        // cityId is read back as a Long with 0 as the default, so a missing value fails against
        // 310100.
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
