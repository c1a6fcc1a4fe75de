/*
 * Measures how long the rest of the interceptor chain takes for each request. It reports the
 * elapsed milliseconds, together with the request's host, path and query, to a logger fetched
 * lazily from AppContextHolder. intercept brackets chain.proceed with two clock reads and passes
 * both to logRequestTime. getInstance hands out one shared instance using double-checked locking.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.net.Uri;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;
import com.sankuai.meituan.mapfoundation.starship.StarshipRequest;
import com.sankuai.meituan.mapfoundation.starship.StarshipResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimingInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile TimingInterceptor instance;
    /**
     * Cached after the first non-null lookup; while it stays null, the lookup is retried on each
     * request.
     */
    public com.sankuai.meituan.mapfoundation.babel.Logger logger;

    static {
        PaladinFacade.recordId(-2064874027283888015L);
        instance = null;
    }

    public static TimingInterceptor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TimingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6006536)) {
            return (TimingInterceptor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6006536);
        }
        if (instance == null) {
            synchronized (TimingInterceptor.class) {
                if (instance == null) {
                    instance = new TimingInterceptor();
                }
            }
        }
        return instance;
    }

    @Override // com.sankuai.meituan.mapfoundation.starship.Interceptor
    public StarshipResponse intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = TimingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10584422)) {
            return (StarshipResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10584422);
        }
        // The start time is read before proceeding; if proceed throws, the exception propagates
        // and nothing is logged for that request.
        long currentTimeMillis = System.currentTimeMillis();
        StarshipRequest request = chain.request();
        StarshipResponse response = chain.proceed(request);
        // Timing is taken from wall-clock reads, so the logged value also includes the time spent
        // in every interceptor after this one.
        logRequestTime(currentTimeMillis, System.currentTimeMillis(), request);
        return response;
    }

    public final void logRequestTime(long startTime, long endTime, StarshipRequest request) {
        Object[] objArr = {new Long(startTime), new Long(endTime), request};
        ChangeQuickRedirect changeQuickRedirect = TimingInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2374674)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2374674);
            return;
        }
        if (this.logger == null) {
            this.logger = AppContextHolder.getLogger();
        }
        // The URL is split only to separate host, path and query for the log payload.
        Uri uri = Uri.parse(request.url());
        JSONObject json = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a URL without a query string
            // produces JSON with no "query" field.
            json.put("host", uri.getHost());
            json.put("path", uri.getPath());
            json.put("query", uri.getQuery());
            String jsonString = json.toString();
            com.sankuai.meituan.mapfoundation.babel.Logger currentLogger = this.logger;
            // With no logger available, the measurement is dropped silently and the request result
            // is unaffected.
            if (currentLogger == null) {
                return;
            }
            // A request starting at 1000 and ending at 1250 is logged with a duration of 250
            // milliseconds.
            currentLogger.log("mt_lx_request_time", endTime - startTime, jsonString);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
