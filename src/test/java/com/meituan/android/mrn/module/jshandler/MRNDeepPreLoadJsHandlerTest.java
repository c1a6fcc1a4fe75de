/*
 * preload builds a fresh activity and looks up the handler registered under MRN.preLoadByPageURL.
 * It passes the handler a JsBean carrying the URL and returns the JSON the handler reports through
 * the callback. The test calls it twice for the same page, first with no bundle on disk and then
 * after creating the bundle's version directory and index file, and compares the error codes.
 */
package com.meituan.android.mrn.module.jshandler;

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
import com.meituan.android.mrn.engine.BundlePreloader;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.msi.BridgeCalls;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** MRN.preLoadByPageURL, the registered KNB handler: a page whose bundle is not stored fails at the bundle; a stored one reaches the JS engine, absent here. */
@RunWith(RobolectricTestRunner.class)
public class MRNDeepPreLoadJsHandlerTest {

    private JSONObject preload(String url) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler is created per call by method name, so each preload starts from a new
        // instance.
        BaseJsHandler handler = JsHandlerFactory.createJsHandler("MRN.preLoadByPageURL");
        assertNotNull(handler);
        JsBean bean = new JsBean();
        bean.method = "MRN.preLoadByPageURL";
        bean.argsJson = new JSONObject().put("url", url);
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // getCapture is stubbed to do nothing; answer::set keeps the last JSON the handler
        // reports.
        handler.init(bean, new CommonJsHost(activity) {
            @Override
            public void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener listener) {
            }
        }, answer::set, JsHandler.Source.WEB);
        handler.exec();
        // Returns null if the handler has not reported by the time exec returns, and the caller's
        // getString then throws.
        return answer.get();
    }

    @Test
    public void preloadLooksUpThePagesBundle() throws Exception {
        BridgeCalls.startApp();
        // The test relies on mrn_biz=demo and mrn_entry=deal naming the bundle rn_demo_deal, the
        // directory created below.
        String page = "appscheme://www.app.example/mrn?mrn_biz=demo&mrn_entry=deal&mrn_component=Deal";
        JSONObject missing = preload(page);
        assertEquals("fail", missing.getString("status"));
        assertEquals(BundlePreloader.ERROR_BUNDLE_NOT_FOUND, missing.getInt("errorCode"));

        File version = new File(MRNBundleManager.instance.rootDir, "rn_demo_deal/1.0.0");
        // The mkdirs result is ignored, unlike createNewFile, so a leftover directory is tolerated
        // but a leftover index file is not.
        version.mkdirs();
        assertTrue(new File(version, MRNBundle.INDEX_FILE).createNewFile());
        JSONObject stored = preload(page);
        // Once the bundle is found, the failure moves on to the missing engine; the different code
        // shows the lookup succeeded.
        assertEquals(BundlePreloader.ERROR_ENGINE_UNAVAILABLE, stored.getInt("errorCode"));
    }
}
