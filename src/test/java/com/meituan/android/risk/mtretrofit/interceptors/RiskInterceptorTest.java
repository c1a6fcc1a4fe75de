/*
 * Runs the risk interceptor over a fake NV chain whose first proceed returns a chosen answer and
 * every later one a 200. A 452 answer carrying a request code is held back, and a
 * YodaResponseListener is registered with YodaRouterTransparentActivity; the tests play the
 * verification outcome through that listener. A passed verification sends the request again, and a
 * cancelled one releases the first answer. A 452 without a request code passes straight through.
 * The listener list is shared between tests, so each test clears it first.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaRouterTransparentActivity;
import com.sankuai.meituan.kernel.net.nvnetwork.SecurityInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Action1;

/** The security interceptor routes NV requests through the risk interceptor: a 452 answer is verified, then sent again. */
@RunWith(RobolectricTestRunner.class)
public class RiskInterceptorTest {

    /**
     * Builds an NV response with the given status and the body encoded as UTF-8.
     */
    private static Response answer(int status, String body) {
        return new Response.Builder().statusCode(status).result(body.getBytes(StandardCharsets.UTF_8)).build();
    }

    /**
     * The chain always returns the same GET request and counts proceed calls in calls, so a test
     * can tell whether the request went out again.
     */
    private static RxInterceptor.Chain chain(final Response first, final AtomicInteger calls) {
        final Request request = new Request.Builder().url("https://api.example/shop").get().build();
        return new RxInterceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public Observable<Response> proceed(Request r) {
                // Call 1 gets the given answer, and every later call gets a 200 with an ok body,
                // which stands for the resent request.
                return Observable.just(calls.incrementAndGet() == 1 ? first : answer(200, "{\"ok\":true}"));
            }
        };
    }

    @Test
    public void aVerifiedRequestIsSentAgain() {
        Application app = RuntimeEnvironment.getApplication();
        YodaRouterTransparentActivity.clearResponseListeners();
        AtomicInteger calls = new AtomicInteger();
        final Response[] out = new Response[1];
        new SecurityInterceptor(app).intercept(chain(answer(452, "{\"code\":406,\"customData\":{\"requestCode\":\"rc-1\"}}"), calls))
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        out[0] = response;
                    }
                });
        // Nothing has been emitted yet, because the 452 is held while verification is pending.
        assertNull(out[0]);
        // Entry 0 is the listener the interceptor registered for this request; get() yields it.
        YodaResponseListener verification = YodaRouterTransparentActivity.getResponseListeners().get(0).get();
        // Reporting success for rc-1 with an empty response is what sets off the resend.
        verification.onYodaResponse("rc-1", "");
        // The resend completes through main-looper work, so the looper is advanced through one
        // second of posted tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(200, out[0].statusCode());
        // Two proceed calls were made: the blocked first send and the resend that returned 200.
        assertEquals(2, calls.get());
    }

    @Test
    public void aCancelledVerificationKeepsTheFirstAnswerAndOtherAnswersPass() {
        Application app = RuntimeEnvironment.getApplication();
        YodaRouterTransparentActivity.clearResponseListeners();
        Response blocked = answer(452, "{\"code\":406,\"customData\":{\"requestCode\":\"rc-2\"}}");
        final Response[] out = new Response[1];
        Action1<Response> keep = new Action1<Response>() {
            @Override
            public void call(Response response) {
                out[0] = response;
            }
        };
        // RiskInterceptor is used directly here rather than through SecurityInterceptor.
        new RiskInterceptor(app).intercept(chain(blocked, new AtomicInteger())).subscribe(keep);
        // Cancelling rc-2 emits the original 452 object itself, and no resend happens.
        YodaRouterTransparentActivity.getResponseListeners().get(0).get().onCancel("rc-2");
        assertSame(blocked, out[0]);

        // This 452 body has no customData request code, so it is not held and the same object
        // reaches the subscriber.
        Response forbidden = answer(452, "{\"code\":406}");
        new RiskInterceptor(app).intercept(chain(forbidden, new AtomicInteger())).subscribe(keep);
        assertSame(forbidden, out[0]);
    }
}
