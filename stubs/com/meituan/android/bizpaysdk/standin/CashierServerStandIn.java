// Stand-in for the cashier (billing) server behind the placeholder pay host "bizpay.example".
// The real cashier service cannot be reached here, so this interceptor answers its cashier-info
// endpoint (POST /icashier/b/...) for the trade in the request with "unpaid": no cashier page is
// handed out and the trade stays unpaid. Requests to any other host pass through unchanged.
package com.meituan.android.bizpaysdk.standin;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CashierServerStandIn implements Interceptor {
    public static final String HOST = "bizpay.example";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!HOST.equals(request.url().host())) {
            return chain.proceed(request);
        }
        if (!"POST".equals(request.method()) || !request.url().encodedPath().startsWith("/icashier/b/")) {
            return respond(request, 404, error("not_found", "no such cashier endpoint: " + request.url().encodedPath()));
        }
        String tradeNo = formField(request, "tradeno");
        String payToken = formField(request, "pay_token");
        if (tradeNo == null || tradeNo.isEmpty() || payToken == null || payToken.isEmpty()) {
            return respond(request, 200, error("invalid_params", "tradeno and pay_token are required"));
        }
        return respond(request, 200, error("order_unpaid", "trade " + tradeNo + " is unpaid: no payment service is available"));
    }

    private static String formField(Request request, String name) {
        if (!(request.body() instanceof FormBody)) {
            return null;
        }
        FormBody form = (FormBody) request.body();
        for (int i = 0; i < form.size(); i++) {
            if (name.equals(form.name(i))) {
                return form.value(i);
            }
        }
        return null;
    }

    private static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "cashier");
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("level", 1);
        JsonObject body = new JsonObject();
        body.addProperty("status", "fail");
        body.add("error", error);
        return body;
    }

    private static Response respond(Request request, int code, JsonObject body) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(code == 200 ? "OK" : "Not Found")
                .body(ResponseBody.create(MediaType.get("application/json; charset=utf-8"), body.toString()))
                .build();
    }
}
