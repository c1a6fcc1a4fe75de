/*
 * Calls getCityById on a page portal after setUp writes a current city id and city record into the
 * mtplatform_base CIPStorageCenter store. A request for the stored id answers that record's
 * fields, and any other id fails with a message that names the id.
 */
package com.meituan.msi.cityinfo;

import static org.junit.Assert.assertTrue;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** getCityById through the bridge: the current city is read from what the city controller stored. */
@RunWith(RobolectricTestRunner.class)
public class GetCityByIdApiTest {
    private ApiPortal portal;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        portal = BridgeCalls.pagePortal();
        // The store is opened by the name mtplatform_base with mode 2, which must be where the API
        // reads from.
        CIPStorageCenter storage = CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), "mtplatform_base", 2);
        // city_id and the id inside the city JSON are both 10, the id asked for below.
        storage.setLong("city_id", 10);
        // The record is stored as a JSON string with destinationOffset as a number.
        storage.setString("city", "{\"id\":10,\"name\":\"Shanghai\",\"pinyin\":\"shanghai\",\"isOpen\":true,\"destinationOffset\":28800}");
    }

    @Test
    public void storedCurrentCityIsAnswered() throws Exception {
        String answer = BridgeCalls.call(portal, "{\"name\":\"getCityById\",\"args\":{\"cityId\":10}}");
        // destinationOffset comes back as the string "28800", though it was stored as the number
        // 28800.
        assertTrue(answer, answer.contains("\"code\":200") && answer.contains("\"name\":\"Shanghai\"")
                && answer.contains("\"isOpen\":true") && answer.contains("\"destinationOffset\":\"28800\""));
    }

    @Test
    public void unknownCityIsAnError() throws Exception {
        // Id 99999 is not the stored id, so the answer is an error that names it and has no code
        // 200.
        String answer = BridgeCalls.call(portal, "{\"name\":\"getCityById\",\"args\":{\"cityId\":99999}}");
        assertTrue(answer, !answer.contains("\"code\":200") && answer.contains("cityId: 99999 cityInfo is null"));
    }
}
