/*
 * Inspects MApi responses and, when the server requests a risk check, hands the request to
 * YodaConfirm instead of returning false. intercept first reports bad or HTTP-error responses,
 * then parseYodaResult turns the response into a YodaResult2: for status 452 it reads the JSON
 * body, otherwise it reads the body only when a sec-yoda-check true header and a JSON or absent
 * content type are present. A 452 result, gated by a shared feature switch and the DNS result's
 * intercept flag, or a 418 result with a valid check starts YodaConfirm.interceptConfirm with a
 * YodaListener. That listener is kept in pendingListeners under its request code until one of its
 * callbacks removes it. intercept returns true only for these two status codes.
 */
package com.meituan.android.risk.mapi.interceptors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.mapi.DnsResult;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.interceptors.InterceptorManager;
import com.dianping.dataservice.mapi.utils.LegacyConfig;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.risk.mapi.bean.YodaResult2;
import com.meituan.android.risk.mapi.monitor.report.RiskReporter;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YodaConfirmInterceptor implements InterceptorManager.LoadAction {
    static {
        PaladinFacade.recordId(1073554758901939422L);
    }

    public Context context;
    public int timeout = 1000;

    /**
     * Keyed by request code; a plain HashMap, written in intercept and cleared by the YodaListener
     * callbacks.
     */
    public HashMap<String, YodaResponseListener> pendingListeners;
    public Handler handler;

    public YodaConfirmInterceptor(Context context) {
        this.context = context;
        pendingListeners = new HashMap();
        // Bound to the main looper, so the delayed task posted in onYodaResponse runs on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());

        LegacyConfig.getShared().release();
    }

    @Override
    public boolean intercept(MApiRequest request, DnsResult dnsResult, RequestHandler listener, MApiResponse response) {
        if (response == null) {
            RiskReporter.reportWithUrl("risk_response_bad", 0x384, 0, dnsResult != null ? dnsResult.url() : "", 100);
            return false;
        }

        // This case is only reported; processing continues to the error report and parsing below.
        if (response.headers() == null || (response.statusCode() >= 400 && response.result() == null)) {
            RiskReporter.reportWithUrl("risk_response_bad", 0x384, 0, dnsResult != null ? dnsResult.url() : "", 100);
        }

        this.reportHttpError(response, dnsResult != null ? dnsResult.url() : "");

        YodaResult2 mtsiResult = parseYodaResult(response);
        if (mtsiResult == null) {
            RiskReporter.report("risk_parse_mtsi_fail", 0x384, 0, 100);
            return false;
        }

        // Both switches must be on for a 452 to start a check; otherwise a 452 falls through and
        // returns false.
        if (mtsiResult.statusCode == 452 && LegacyConfig.getShared().isFeatureEnabled()
                && dnsResult.isInterceptEnabled()) {
            // When the check data is invalid the request is failed here with the original
            // response, and true is still returned.
            if (mtsiResult.isValidMtsiCheck()) {
                YodaResponseListener yodaListener = createListener(request, dnsResult, listener, response);
                YodaConfirm.interceptConfirm(context, mtsiResult.requestCode, yodaListener);
                // The listener is stored after interceptConfirm is called, under the same request
                // code that the callbacks later use to remove it.
                pendingListeners.put(mtsiResult.requestCode, yodaListener);
            } else {
                RiskReporter.report("risk_parse_mtsi_fail", 0x384, 0, 100);
                listener.onRequestFailed(dnsResult, response);
            }
            return true;
        } else if (mtsiResult.statusCode == 418) {
            if (mtsiResult.isValidYodaCheck()) {
                YodaResponseListener yodaListener = createListener(request, dnsResult, listener, response);
                YodaConfirm.interceptConfirm(context, mtsiResult.requestCode, yodaListener);
                pendingListeners.put(mtsiResult.requestCode, yodaListener);
            } else {
                RiskReporter.report("risk_parse_mtsi_fail", 0x384, 0, 100);
                listener.onRequestFailed(dnsResult, response);
            }
            return true;
        }
        return false;
    }

    public final YodaResult2 parseYodaResult(MApiResponse response) {
        YodaResult2 result = new YodaResult2();
        result.statusCode = response.statusCode();

        // For a body such as {"code":...,"customData":{"requestCode":"abc"}}, requestCode becomes
        // "abc". If "code" is missing, getInt throws after requestCode is already set, and the
        // result keeps status 452 with the default code. A non-JSON body leaves only the status
        // set; this branch never returns null.
        if (result.statusCode == 452) {
            try {
                String string = response.message().content();
                String checkString = null;
                JSONObject checkJson = new JSONObject(string);
                JSONObject jsonData = checkJson.optJSONObject("customData");
                // A missing customData object leaves the request code null.
                checkString = jsonData != null ? jsonData.optString("requestCode") : null;
                result.requestCode = checkString;
                result.code = checkJson.getInt("code");
            } catch (JSONException e) {

            }
        } else {
            try {
                boolean verifyHeader = false;
                String contentType = null;
                List<NameValuePair> headers = response.headers();
                if (headers != null) {
                    for (NameValuePair header : headers) {
                        if (header == null)
                            continue;

                        // Names are matched case-insensitively, and if a header repeats, the last
                        // occurrence wins.
                        if (header.getName().equalsIgnoreCase("sec-yoda-check")) {
                            verifyHeader = header.getValue().equalsIgnoreCase("true");
                        }

                        if (header.getName().equalsIgnoreCase("Content-Type")) {
                            contentType = header.getValue();
                        }
                    }
                }

                // Without the check header, the result carries only the status code and no request
                // code.
                if (!verifyHeader) {
                    return result;
                }

                // A missing or empty Content-Type is accepted; a present one must contain the JSON
                // content type string from DFPConfigs.
                if (!TextUtils.isEmpty(contentType) && !contentType.contains(DFPConfigs.getContentType(ContentType.application_json))) {
                    return result;
                }

                // parse can return null, which intercept reports as a parse failure; any exception
                // here instead leaves the earlier status-only result.
                result = YodaResult2.parse(response.message().content());
                if (result != null) {
                    result.statusCode = response.statusCode();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public final void reportHttpError(MApiResponse response, String url) {
        if (response != null) {
            int errorCode = 0;
            // Maps an HTTP status to a report code; for example 403 with an X-Forbid-Reason header
            // gives 14030. Any status not listed, such as 200, leaves 0 and nothing is reported.
            switch (response.statusCode()) {
                case 302:
                    errorCode = 1302;
                    break;
                case 403:
                    errorCode = 14031;
                    try {
                        List<NameValuePair> headers = response.headers();
                        if (headers != null) {
                            for (NameValuePair header : headers) {
                                if (header == null) {
                                    continue;
                                }
                                // Only these two exact spellings match, unlike the
                                // case-insensitive checks in parseYodaResult. The loop does not
                                // break, so if both headers are present, the one later in the list
                                // decides the code.
                                if ("x-ufe-forbidden".equals(header.getName()) || "X-UFE-Forbidden".equals(header.getName())) {
                                    errorCode = 1403;
                                } else if ("x-forbid-reason".equals(header.getName()) || "X-Forbid-Reason".equals(header.getName())) {
                                    errorCode = 14030;
                                }
                            }
                        }
                    } catch (Exception ex) {

                    }
                    break;
                case 414:
                    errorCode = 1414;
                    break;
                case 418:
                    errorCode = 1418;
                    break;
                case 431:
                    errorCode = 1431;
                    break;
            }
            if (errorCode != 0) {
                RiskReporter.reportWithUrl("risk_http_error_code", errorCode, 0, url, 100);
            }
        }
    }

    public final YodaResponseListener createListener(final MApiRequest request, final DnsResult dnsResult, final RequestHandler responseListener,
                                                     final MApiResponse response) {
        return new YodaListener(request, dnsResult, responseListener, response);
    }

    /**
     * An inner class, so it reaches the outer handler and pendingListeners. It keeps the original
     * request and response so that a cancelled or failed check can report that response as the
     * failure.
     */
    public class YodaListener implements YodaResponseListener {
        public final MApiRequest request;
        public final DnsResult dnsResult;
        public final RequestHandler responseListener;
        public final MApiResponse response;

        public YodaListener(MApiRequest request, DnsResult dnsResult, RequestHandler responseListener,
                            MApiResponse response) {
            this.request = request;
            this.dnsResult = dnsResult;
            this.responseListener = responseListener;
            this.response = response;
        }

        @Override
        public void onCancel(String requestCode) {
            // onCancel and onError act the same: fail the original request with the saved
            // response, then drop the listener's map entry.
            if (responseListener != null) {
                responseListener.onRequestFailed(dnsResult, response);
            }

            if (pendingListeners != null) {
                pendingListeners.remove(requestCode);
            }
        }

        @Override
        public void onError(String requestCode, Error error) {
            if (responseListener != null) {
                responseListener.onRequestFailed(dnsResult, response);
            }

            if (pendingListeners != null) {
                pendingListeners.remove(requestCode);
            }
        }

        @Override
        public void onYodaResponse(String requestCode, final String extras) {
            if (handler != null) {
                // The success path does not call responseListener here; it posts a DelayedRemoval
                // built with this listener to run after 1000 ms on the main thread, then removes
                // the map entry at once.
                handler.postDelayed(new DelayedRemoval(this), 1000L);
            }

            if (pendingListeners != null) {
                pendingListeners.remove(requestCode);
            }
        }
    }
}
