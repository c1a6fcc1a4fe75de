/*
 * Calls the payment SDK through its two web-facing entries. A request for mtBizPaymentRequest,
 * handed to the MSI ApiPortal, must end in the cashier launch intent for the given trade. The KNB
 * handler pay.bizpay is made by JsHandlerFactory and bound to a CommonJsHost and a reply sink. It
 * must answer invalid data when trade_no is missing, and answer exactly once with -1, starting
 * nothing, when its host has no activity. setUp starts the bridge layer and the home stage, then
 * idles the main looper so handlers are registered first.
 */
package com.meituan.android.bizpaysdk.msibridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.jshandler.JsHandler;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.BridgeCalls;
import com.meituan.msi.api.ApiCallback;
import com.rentenia.android.sellermp.MainApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A page asks for payment through the bridge API mtBizPaymentRequest and the KNB handler pay.bizpay. */
@RunWith(RobolectricTestRunner.class)
public class BizPayBridgeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // BridgeCalls.startApp runs before startHomeStage.
        BridgeCalls.startApp();
        ((MainApplication) app).startHomeStage();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeApiOpensTheCashierForTheTrade() throws Exception {
        // The args carry the env, trade number, pay token and business name. The API callback is
        // ignored because the test watches the started activity instead.
        new ApiPortal.Builder().build().invoke(BridgeCalls.request("{\"name\":\"mtBizPaymentRequest\",\"scope\":\"mtpay\","
                + "\"args\":{\"env\":\"prod\",\"trade_no\":\"T200\",\"pay_token\":\"P2\",\"biz_name\":\"seller\"}}"),
                new ApiCallback<String>() {
                    public void onSuccess(String data) {
                    }

                    public void onFail(String data) {
                    }
                });
        Intent cashier = null;
        // The launch may be posted, so this polls for up to 100 x 20 ms = 2 seconds, idling the
        // main looper before each check.
        for (int i = 0; i < 100 && cashier == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            cashier = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(cashier);
        assertTrue(cashier.getDataString(), cashier.getDataString().startsWith("meituanbizpayment://cashier/launch?trade_no=T200"));
    }

    @Test
    public void knbHandlerAnswersInvalidDataWithoutTradeNumber() throws Exception {
        // A real, set-up Activity serves as the host here, unlike in the last test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app start in setUp must already have registered a handler for this method name.
        BaseJsHandler handler = JsHandlerFactory.createJsHandler("pay.bizpay");
        assertNotNull(handler);
        JsBean bean = new JsBean();
        bean.method = "pay.bizpay";
        // The arguments have no trade_no.
        bean.argsJson = new JSONObject().put("env", "prod").put("pay_token", "P3");
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // The reply sink stores the single JSON answer; getCapture is overridden with an empty
        // body.
        handler.init(bean, new CommonJsHost(activity) {
            @Override
            public void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener listener) {
            }
        }, answer::set, JsHandler.Source.WEB);
        handler.exec();
        for (int i = 0; i < 50 && answer.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The answer is a failure whose numeric errorCode equals the SDK's invalid-data code.
        assertEquals("fail", answer.get().getString("status"));
        assertEquals(CashierResult.ERROR_CODE_INVALID_DATA, answer.get().getLong("errorCode"));
    }

    @Test
    public void knbHandlerWithoutActivityAnswersOnceAndStartsNoPayment() throws Exception {
        BaseJsHandler handler = JsHandlerFactory.createJsHandler("pay.bizpay");
        JsBean bean = new JsBean();
        bean.method = "pay.bizpay";
        bean.argsJson = new JSONObject().put("env", "prod").put("trade_no", "T201").put("pay_token", "P4");
        List<JSONObject> answers = new ArrayList<>();
        // A host with a null activity, while the arguments are otherwise complete.
        handler.init(bean, new CommonJsHost(null) {
            @Override
            public void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener listener) {
            }
        }, answers::add, JsHandler.Source.WEB);
        handler.exec();
        // Waits a fixed 25 rounds instead of stopping at the first answer, so a second answer
        // would be caught.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        assertEquals(-1, answers.get(0).getInt("errorCode"));
        // No cashier was started for T201.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
