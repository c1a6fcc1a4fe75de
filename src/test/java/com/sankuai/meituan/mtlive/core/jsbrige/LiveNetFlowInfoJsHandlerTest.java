/*
 * Calls the live page's traffic report bridge method as a web page would and checks both its
 * answer and the traffic record it hands to the metrics listeners. The app is initialised with a
 * positive privacy result first, then a listener captures the record. A valid call must report the
 * byte count, channel and business name, and a call with no arguments must be refused.
 */
package com.sankuai.meituan.mtlive.core.jsbrige;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.RecordListener;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** A live page reports its stream traffic through "mlive.liveNetFlowInfoReport"; it lands in the traffic metrics. */
@RunWith(RobolectricTestRunner.class)
public class LiveNetFlowInfoJsHandlerTest {

    /**
     * Builds a fresh activity for each call and runs the handler looked up by method name; the
     * answer is read right after exec, so a handler that answered later would yield null here.
     */
    private JSONObject call(JSONObject args) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseJsHandler handler = JsHandlerFactory.createJsHandler("mlive.liveNetFlowInfoReport");
        assertNotNull(handler);
        JsBean bean = new JsBean();
        bean.method = "mlive.liveNetFlowInfoReport";
        bean.argsJson = args;
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // getCapture is the one method the host subclass must supply; it is left empty since this
        // method never captures.
        handler.init(bean, new CommonJsHost(activity) {
            @Override
            public void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener listener) {
            }
        }, answer::set, JsHandler.Source.WEB);
        handler.exec();
        return answer.get();
    }

    @Test
    public void downlinkTrafficIsRecordedAndMissingArgsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the cached prefs and records a positive privacy result before initAppCreate runs.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        AtomicReference<TrafficRecord> recorded = new AtomicReference<>();
        RecordListener listener = recorded::set;
        // The listener keeps only the last record handed to it.
        Metrics.getInstance().addRecordListener(listener);

        JSONObject ok = call(new JSONObject().put("liveType", "flv").put("dataLength", 2048).put("flowDirection", 1)
                .put("url", "https://live.example/s.flv").put("bizName", "shop_live"));
        assertEquals("success", ok.getString("status"));
        // flowDirection 1 puts the 2048 bytes into rxBytes, and the channel is fixed to "LiveH5"
        // whatever the liveType.
        assertEquals(2048, recorded.get().rxBytes);
        assertEquals("LiveH5", recorded.get().channel);
        assertEquals("shop_live", recorded.get().businessName);

        // With no arguments the handler answers "fail" with errorCode -1.
        JSONObject refused = call(null);
        assertEquals("fail", refused.getString("status"));
        assertEquals(-1, refused.getInt("errorCode"));
        Metrics.getInstance().removeRecordListener(listener);
    }
}
