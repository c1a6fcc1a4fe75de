/*
 * Calls getCityInfoSync with invokeSync after setUp stores a city record for id 10 in the
 * mtplatform_base store. Each test then sets city_locate_city_id: when it names the stored record
 * the answer is that city with type mt, and when it names an id with no record the answer says
 * city is null.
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

/** getCityInfoSync through the bridge: the located city, as the city controller stored it. */
@RunWith(RobolectricTestRunner.class)
public class GetSelectedCityInfoTest {
    private ApiPortal portal;
    private CIPStorageCenter storage;

    @Before
    public void setUp() {
        BridgeCalls.startApp();
        portal = BridgeCalls.pagePortal();
        // The same store, name and mode as the city-by-id test, with the same record for id 10.
        storage = CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), "mtplatform_base", 2);
        storage.setLong("city_id", 10);
        storage.setString("city", "{\"id\":10,\"name\":\"Shanghai\",\"pinyin\":\"shanghai\",\"isOpen\":true,\"destinationOffset\":28800}");
    }

    @Test
    public void locatedCityIsAnswered() {
        // The located id 10 matches the stored record.
        storage.setLong("city_locate_city_id", 10);
        String answer = portal.invokeSync(BridgeCalls.request("{\"name\":\"getCityInfoSync\",\"args\":{}}"));
        // Here destinationOffset comes back as the number 28800, unlike getCityById, which answers
        // it as a string.
        assertTrue(answer, answer.contains("\"name\":\"Shanghai\"") && answer.contains("\"type\":\"mt\"")
                && answer.contains("\"destinationOffset\":28800"));
    }

    @Test
    public void locatedCityWithoutRecordIsAnError() {
        // Id 777 has no stored record, so the answer says city is null and has no type mt.
        storage.setLong("city_locate_city_id", 777);
        String answer = portal.invokeSync(BridgeCalls.request("{\"name\":\"getCityInfoSync\",\"args\":{}}"));
        assertTrue(answer, answer.contains("city is null") && !answer.contains("\"type\":\"mt\""));
    }
}
