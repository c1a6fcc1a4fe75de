/*
 * Calls Prefetch's static template helpers directly against one route. Resolution is staged:
 * preprocess fills route values and leaves MSI hook templates, buildUrl then gives the URL key,
 * injectHookResult stores a hook's JSON result, and calculateRequestMap fills what is left. The
 * route carries shopId 42 and flag 0 but no cityId, which is what makes the fallbacks below apply.
 */
package com.meituan.android.mrn.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The prefetch config's ${...} values: route query, constant fallback, text with templates, hook values, MSI results filled after the key, conditions. */
@RunWith(RobolectricTestRunner.class)
public class PrefetchTest {

    private final Uri route = Uri.parse("imeituan://www.meituan.com/mrn?mrn_biz=demo&shopId=42&flag=0");

    @Test
    public void templatesTakeTheFirstCandidateWithAValue() throws Exception {
        assertEquals("42", Prefetch.resolve("${URL=>shopId}", route, null, false));
        // No cityId in the route, so the candidate after the comma, 7, is used.
        assertEquals("7", Prefetch.resolve("${URL=>cityId, 7}", route, null, false));
        // Inside text each template is replaced in place; cityId has no value and no fallback, so
        // it becomes empty and the result ends in c=.
        assertEquals("/shop/42?c=", Prefetch.resolve("/shop/${URL=>shopId}?c=${URL=>cityId}", route, null, false));

        // A bare name is looked up in the hook JSON; its 10 comes back typed as a number and held
        // as the Double 10.0.
        Prefetch.PrefetchData hooked = Prefetch.evaluateVar("${city}", route, new JSONObject("{\"city\":10}"), null);
        assertEquals(Prefetch.PrefetchData.PrefetchDataType.TYPE_NUMBER, hooked.type);
        assertEquals(10.0, (Double) hooked.value, 0);

        // the key is worked out before the MSI hooks ran: their templates stay until the request is built
        JSONObject params = new JSONObject("{\"url\":\"http://h/shop/${URL=>shopId}\",\"params\":{\"lat\":\"${MSI.getPosition=>lat}\"}}");
        Prefetch.preprocess(params, route, null, null);
        assertEquals("http://h/shop/42", Prefetch.buildUrl(params, null));
        Prefetch.injectHookResult("MSI.getPosition", new JSONObject("{\"lat\":31.5}"));
        Map request = (Map) Prefetch.calculateRequestMap(params, route, null, null);
        // The hook's number 31.5 is put into the request map as the string "31.5".
        assertEquals("31.5", ((Map) request.get("params")).get("lat"));

        // Worked conditions: flag resolves to "0", which counts as false; shopId resolves to "42",
        // which counts as true.
        assertFalse(Prefetch.evaluateCondition("${URL=>flag}", route, null, null));
        assertTrue(Prefetch.evaluateCondition("${URL=>shopId}", route, null, null));
    }
}
