/*
 * call runs any registered KNB handler by method name on a fresh activity and returns the JSON it
 * reported. The test boots the app with consent, then sets, reads, clears and reads again the key
 * city. Finally it sends a set request that has no key at all.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** The KNB storage handlers registered for MRN: a value set by a page is read back, cleared, and an empty key is refused. */
@RunWith(RobolectricTestRunner.class)
public class MRNStorageJsHandlerTest {

    /**
     * A new activity and handler are made for every call, so values that survive between calls
     * come from the storage behind the handlers, not from handler state.
     */
    private JSONObject call(String method, JSONObject args) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseJsHandler handler = JsHandlerFactory.createJsHandler(method);
        assertNotNull(method, handler);
        JsBean bean = new JsBean();
        bean.method = method;
        bean.argsJson = args;
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        handler.init(bean, new CommonJsHost(activity) {
            @Override
            public void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener listener) {
            }
        }, answer::set, JsHandler.Source.WEB);
        handler.exec();
        return answer.get();
    }

    @Test
    public void setGetAndClearAValue() throws Exception {
        // Cached prefs are cleared so saveResult writes into this run's application before
        // initAppCreate reads consent.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) RuntimeEnvironment.getApplication()).initAppCreate(true);

        assertEquals("success", call("mrn.setStorage", new JSONObject().put("key", "city").put("value", "sh")).getString("status"));
        assertEquals("sh", call("mrn.getStorage", new JSONObject().put("key", "city")).getString("value"));
        assertEquals("success", call("mrn.clearStorage", new JSONObject().put("key", "city")).getString("status"));
        // After clearing, the reply has either no value or a JSON null, and isNull accepts both.
        assertTrue(call("mrn.getStorage", new JSONObject().put("key", "city")).isNull("value"));
        // The request carries only a value; without a key it is answered with status fail.
        assertEquals("fail", call("mrn.setStorage", new JSONObject().put("value", "x")).getString("status"));
    }
}
