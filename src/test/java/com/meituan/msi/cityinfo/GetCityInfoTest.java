/*
 * Puts a located city id and name into the city PropertyStore of TalmeTiaProxy, then calls
 * getCityInfo with noCache true and expects that id and name in the answer.
 */
package com.meituan.msi.cityinfo;

import static org.junit.Assert.assertTrue;

import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.msi.BridgeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** getCityInfo through the bridge: its params go to the app's city adapter, which answers the located city. */
@RunWith(RobolectricTestRunner.class)
public class GetCityInfoTest {
    @Test
    public void locatedCityIsAnsweredForParams() throws Exception {
        BridgeCalls.startApp();
        // The store is filled after startApp; the API reads these values when called.
        PropertyStore city = TalmeTiaProxy.INSTANCE.getService("city");
        city.put("locateCityId", 310100L);
        city.put("locateCityName", "Shanghai");
        // noCache is true, and only the id and name written above are checked in the answer.
        String answer = BridgeCalls.call(BridgeCalls.pagePortal(), "{\"name\":\"getCityInfo\",\"args\":{\"noCache\":true}}");
        assertTrue(answer, answer.contains("310100") && answer.contains("\"name\":\"Shanghai\""));
    }
}
