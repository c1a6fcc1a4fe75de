/*
 * Tests the JS handler that a page calls as pay.callThirdPay. setUp accepts privacy, runs app
 * creation and the home stage, and builds a plain activity as the host. call creates the handler
 * from the factory and fills a JsBean with pay_type and url arguments. It binds the bean to a host
 * and to a callback that records every answer, runs the handler, and returns whatever answer
 * arrived synchronously. The tests cover a missing WeChat app, an Alipay answer that arrives
 * later, and an unknown pay type.
 */
package com.meituan.android.cashier.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.ui.klprivacydialog.logic.PrivacyResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The cashier page asks for a third-party payment through "pay.callThirdPay", registered at the payment SDK's init. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPayTest {

    private Activity activity;
    /**
     * These hold the handler's last answer and the number of answers. They are atomic because the
     * callback may run on a thread other than the test's.
     */
    private final AtomicReference<JSONObject> answer = new AtomicReference<>();
    private final AtomicInteger answers = new AtomicInteger();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Static fields can outlive one test's application, so prefs is cleared before the
        // accepted privacy result is saved. initAppCreate(true) then runs with privacy already
        // accepted.
        PrivacyResult.prefs = null;
        PrivacyResult.saveResult(true);
        ((MainApplication) app).initAppCreate(true);
        ((MainApplication) app).startHomeStage();
        // Runs the tasks that start-up posted to the main looper before any test calls the
        // handler.
        shadowOf(Looper.getMainLooper()).idle();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns only an answer given synchronously inside exec. An answer delivered later leaves
     * null here and shows up only in the fields.
     */
    private JSONObject call(String payType, String params) throws Exception {
        BaseJsHandler handler = JsHandlerFactory.createJsHandler("pay.callThirdPay");
        assertNotNull(handler);
        JsBean bean = new JsBean();
        bean.method = "pay.callThirdPay";
        // The JS argument is named url but carries the payment parameters. For wxpay they are a
        // JSON string, and for alipaysimple they are a query string.
        bean.argsJson = new JSONObject().put("pay_type", payType).put("url", params);
        handler.init(bean, new CommonJsHost(activity) {
            @Override
            public void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener listener) {
            }
        }, result -> {
            answers.incrementAndGet();
            answer.set(result);
        }, JsHandler.Source.WEB);
        handler.exec();
        return answer.get();
    }

    @Test
    public void wechatPayWithoutWechatInstalledAnswersTheError() throws Exception {
        // WeChat is not installed in the Robolectric environment, so the handler answers at once
        // with status fail and errorCode -2.
        JSONObject result = call("wxpay", "{\"partnerid\":\"p1\",\"prepayid\":\"wx01\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        assertEquals("fail", result.getString("status"));
        assertEquals(-2, result.getInt("errorCode"));
    }

    @Test
    public void alipayAnswersOnceWithItsResultNotPaid() throws Exception {
        // the Alipay stand-in answers "4000" (not paid) off the main thread; the page hears nothing before that
        assertNull(call("alipaysimple", "partner=p1&out_trade_no=T1&sign=s"));
        // Polls up to 100 times, 20 ms apart, for about two seconds in all. The main looper is
        // idled each round so that an answer posted back to it is delivered.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("fail", answer.get().getString("status"));
        assertEquals(4000, answer.get().getInt("errorCode"));
        // The counter rules out a second answer for the same call.
        assertEquals(1, answers.get());
    }

    @Test
    public void unknownPayTypeIsRefused() throws Exception {
        // unionpay is not a handled type, so the answer comes synchronously with errorCode -1.
        JSONObject result = call("unionpay", "x=1");
        assertEquals("fail", result.getString("status"));
        assertEquals(-1, result.getInt("errorCode"));
    }
}
