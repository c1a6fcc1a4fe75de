/*
 * Checks the interceptor that the service loader provides under passport.mt.interceptor. Each test
 * signs user 7 in with token tk-7 under a config that enables interception for api.example. It
 * then sends one request through an OkHttp client whose first interceptor is the provider's short
 * interceptor and whose last is a lambda server. The server records the request and always answers
 * with mtcp error headers. The tests then read the recorded token header, the reply headers and
 * whether the user is still signed in.
 */
package com.meituan.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.common.horn.Horn;
import com.meituan.passport.pojo.User;
import com.meituan.passport.standard.IMTInterceptorProvider;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The mtcp interceptor that the loader hands out for "passport.mt.interceptor": it stamps the signed-in token on a
 * whitelisted request, and an auth error for that same token ends the session (through the operation provider).
 */
@RunWith(RobolectricTestRunner.class)
public class MtcpTokenInterceptorTest {

    private Application app;
    private Request sent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Enables the rules and whitelists api.example, the host that call() sends to.
        Horn.onConfigReceived("passport_std_config", "{\"enable\":true,\"host_global_config\":{\"whitelist\":[\"api.example\"]}}");
        User user = new User();
        user.id = 7;
        user.token = "tk-7";
        UserCenter.getInstance(app).loginSuccess(user, 1);
    }

    private Response call(String newToken) throws IOException {
        IMTInterceptorProvider provider = ServiceLoaderManager
                .getServiceLoader(IMTInterceptorProvider.class, "passport.mt.interceptor").getService();
        // Last in the chain, so it sees the request after the provider's interceptor has added
        // mtcp-token.
        Interceptor server = chain -> {
            sent = chain.request();
            // With a new token, the session changes between sending tk-7 and receiving the error,
            // so the error no longer matches the current token.
            if (newToken != null) {
                // the user signs in again while the request is on its way
                User again = new User();
                again.id = 7;
                again.token = newToken;
                UserCenter.getInstance(app).loginSuccess(again, 1);
            }
            // Every reply carries mtcp-status 1 with error code 401, the auth error both tests
            // react to.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .header("mtcp-status", "1").header("mtcp-error-code", "401").header("mtcp-reaction", "0")
                    .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
        };
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(provider.getShortInterceptor()).addInterceptor(server).build();
        return client.newCall(new Request.Builder().url("https://api.example/order/list").header("mtcp-version", "1").build()).execute();
    }

    @Test
    public void authErrorForTheSentTokenLogsOut() throws IOException {
        Response response = call(null);

        assertEquals("tk-7", sent.header("mtcp-token"));
        // The interceptor adds this header to the reply it passes back up, showing it acted on the
        // error.
        assertEquals("1", response.header("mtcp-ct-handle"));
        assertFalse(UserCenter.getInstance(app).isLogin());
    }

    @Test
    public void authErrorForAnOlderTokenKeepsTheNewSession() throws IOException {
        call("tk-8");

        assertEquals("tk-7", sent.header("mtcp-token"));
        // The error was for tk-7, but the session now holds tk-8, so the user stays signed in.
        assertTrue(UserCenter.getInstance(app).isLogin());
    }
}
