/*
 * Fetches play information for one video, either from a process-wide cache keyed by video id or
 * through a POST to the play-info service, and reports the outcome to a PlayInfoListener. The
 * constructor splits the play token into a security token, sent as a header, and a payload kept
 * for reporting, and it prepares the action and request parameters. Network callbacks pass through
 * reportResult into handleResult, which parses, caches and maps failures to negative error codes.
 * release marks the requester as done so later results are dropped, then builds the JSON that
 * getReportData returns.
 */
package com.kwai.video.ksmediaplayeradapter;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.kwai.video.ksmediaplayeradapter.network.ApiException2;
import com.kwai.video.ksmediaplayeradapter.network.HttpClient;
import com.kwai.video.ksmediaplayeradapter.network.ResponseCallback;
import com.kwai.video.ksmediaplayeradapter.model.KSPlayTokenSource;
import com.kwai.video.ksmediaplayeradapter.model.VideoInfo;
import com.kwai.video.ksmediaplayeradapter.model.VideoInfoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class VideoInfoRequester implements IKSMediaPlayerAdapter {
    private static final String TAG = "b";
    private KSPlayTokenSource tokenSource;
    private Map<String, String> headers;
    private Map<String, String> actionParams;
    private Map<String, String> requestParams;
    private PlayInfoListener listener;
    private String securityToken;
    private VideoInfo videoInfo;
    private String requestId;
    private String reportJson;
    private long requestStart;
    private long requestEnd;
    private String stsPayload;
    private int timeoutMs;
    private HttpClient httpClient;
    /**
     * Zero means success, and failures use the negative codes set in handleResult.
     */
    private int errorCode = 0; // 错误码
    private String errorMessage = "";
    /**
     * Once release has run, handleResult ignores results, which matters because the HTTP callback
     * can arrive after release.
     */
    private AtomicBoolean released = new AtomicBoolean();
    /**
     * Records whether the delivered info came from the cache and is reported as is_cached.
     */
    private AtomicBoolean fromCache = new AtomicBoolean();


    public VideoInfoRequester(KSPlayTokenSource tokenSource) {
        reportJson = "";
        errorCode = 0;
        errorMessage = "";
        this.tokenSource = tokenSource;
        headers = new HashMap<>();
        if (tokenSource != null) {
            // The parser yields the security token first and the payload second. If the token is
            // missing or cannot be parsed, both stay null and isValidSource later rejects the
            // request.
            Pair<String, String> pair = com.kwai.video.ksmediaplayeradapter.util.TokenPairParser.parse(tokenSource.playToken);
            if (pair != null) {
                securityToken = pair.first;
                stsPayload = pair.second;
            }
        }

        // This header is put even when the value is null, since HashMap accepts null values.
        headers.put("X-SL-SecurityToken", securityToken);

        actionParams = new HashMap<>();
        actionParams.put("Action", "DescribePlayInfoForPlayer");
        requestParams = new HashMap<>();
        requestParams.put("PlayerSDKVersion", KSMediaPlayerAdapterConfig.clientInfoProvider.getSdkVersion());
        requestParams.put("ClientInfo", com.kwai.video.ksmediaplayeradapter.util.RequestParamsBuilder.encode(KSMediaPlayerAdapterConfig.clientInfoProvider.getClientInfo()));
        if (tokenSource != null) {
            ArrayList<String> mediaIds = new ArrayList<>();
            mediaIds.add(tokenSource.videoId);
            // The service takes a set of media ids encoded as one parameter, and only this video's
            // id is sent.
            requestParams.put("MediaIdSet", com.kwai.video.ksmediaplayeradapter.util.RequestParamsBuilder.encode(mediaIds));
            requestParams.put("PlayToken", tokenSource.playToken);
        }
        timeoutMs = KSMediaPlayerAdapterConfig.requestConfig.getTimeoutMs();

    }

    @Override
    public void release() {
        // The flag is set before the report is built, so a late network result cannot change the
        // fields after they are read.
        released.set(true);

        // Any JSON failure is swallowed and leaves reportJson unchanged, which is the empty string
        // from the constructor.
        try {
            JSONObject reportData = new JSONObject();
            reportData.put("request_id", requestId);
            if (null != tokenSource) {
                reportData.put("video_id", tokenSource.videoId);
            }
            reportData.put("is_cached", fromCache.get() ? 1 : 0);
            reportData.put("error_code", errorCode);
            reportData.put("error_msg", errorMessage);
            // requestEnd stays 0 until handleResult runs, so cost_time is left out for cache hits
            // and for requests that have not yet answered.
            if (requestEnd > 0) {
                reportData.put("cost_time", requestEnd - requestStart);
            }

            // The payload is reported as a nested JSON object. If normalizing fails it returns an
            // empty string and the field is skipped.
            String payload = normalizeStsToken(stsPayload);
            if (!TextUtils.isEmpty(payload)) {
                JSONObject payloadObject = new JSONObject(payload);
                reportData.put("payload", payloadObject);
            }

            reportJson = reportData.toString();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void requestVideoInfo(PlayInfoListener listener) {
        requestStart = SystemClock.elapsedRealtime();
        this.listener = listener;
        if (!isValidSource(tokenSource)) {
            // Invalid input reports -40000 InvalidArgument synchronously through handleResult,
            // with an empty request id and no exception.
            handleResult("", null, null, -40000, "InvalidArgument");
            return;
        }

        videoInfo = com.kwai.video.ksmediaplayeradapter.cache.VideoInfoCache.getInstance().get(tokenSource.videoId);
        // A cache hit calls onVideoInfo at once on the calling thread and sends no request, so
        // requestId and requestEnd stay unset.
        if (videoInfo != null) {
            fromCache.set(true);
            if (this.listener != null) {
                this.listener.onVideoInfo(videoInfo);
            }
        } else {
            httpClient = new HttpClient();
            httpClient.setTimeout(timeoutMs);
            // Both callbacks route through reportResult. A success passes the response with code
            // 0, while a failure passes only the exception, which handleResult then maps to a
            // code.
            httpClient.request("https://vod.streamlakeapi.com", "POST", headers, actionParams, requestParams, new ResponseCallback() {
                @Override
                public void onSuccess(String requestId, String response) {
                    reportResult(VideoInfoRequester.this, requestId, response, null, 0, "");
                }

                @Override
                public void onFailure(Throwable exception) {
                    reportResult(VideoInfoRequester.this, "", null, exception, 0, "");
                }

            });
        }
    }


    @Override
    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public String getReportData() {
        return reportJson;
    }

    /**
     * This static entry point lets the anonymous callback reach the private handleResult.
     */
    public static void reportResult(VideoInfoRequester requestInfo, String requestId, String response, Throwable exception, int errorCode, String errorMessage) {
        requestInfo.handleResult(requestId, response, exception, errorCode, errorMessage);
    }

    /**
     * Takes the first entry of the parsed list. An empty response gives null, and any parse
     * failure, including an empty list, is logged and also gives null.
     */
    private VideoInfo parseVideoInfo(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        VideoInfo videoInfo = null;
        try {
            videoInfo = VideoInfoParser.parse(response).videoInfoList.get(0);
        } catch (Throwable e) {
            Log.e(TAG, "parse video info error=", e);
        }
        return videoInfo;
    }

    // Strips credentials from the STS token payload before it is reported
    private String normalizeStsToken(String stsToken) {
        String result = "";
        try {
            // Input that is null, is not JSON or lacks an StsToken object throws here, and the
            // result stays empty. On success the whole serialized text, keys and values alike, is
            // lower-cased.
            JSONObject payloadObject = new JSONObject(stsToken);
            JSONObject stsObject = payloadObject.getJSONObject("StsToken");
            stsObject.remove("SecurityToken");
            stsObject.remove("TempAccessKey");
            stsObject.remove("TempSecretKey");
            payloadObject.put("StsToken", stsObject);
            result = payloadObject.toString().toLowerCase();
        } catch (Throwable ignored) {
        }
        return result;
    }

    private boolean isValidSource(KSPlayTokenSource source) {
        // The video id, the play token and the security token parsed in the constructor must all
        // be non-empty.
        return source != null && !TextUtils.isEmpty(source.videoId) && !TextUtils.isEmpty(source.playToken) && !TextUtils.isEmpty(securityToken);
    }

    private void handleResult(String requestId, String response, Throwable exception, int errorCode, String errorMessage) {
        // After release, results are dropped without touching any field or the listener, so the
        // built report stays consistent.
        if (released.get()) {
            return;
        }

        requestEnd = SystemClock.elapsedRealtime();
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        // Without a listener, only the timing, request id and error fields are recorded, and
        // nothing is parsed or cached.
        if (listener != null) {
            if (response != null) {
                videoInfo = parseVideoInfo(response);
                // Only data that passes isValid is cached, under its own videoId, and fromCache is
                // cleared so the report shows a network result.
                if (videoInfo != null && videoInfo.isValid()) {
                    com.kwai.video.ksmediaplayeradapter.cache.VideoInfoCache.getInstance().put(videoInfo.videoId, videoInfo);
                    fromCache.set(false);
                    listener.onVideoInfo(videoInfo);
                } else {
                    // A response that fails to parse or validate becomes -40003, even though the
                    // transport succeeded.
                    this.errorCode = -40003;
                    this.errorMessage = "ParsedDataError";
                    listener.onError(this.errorCode, this.errorMessage);
                }
            } else {
                if (exception != null) {
                    // Service errors carry their own code string and request id, and that request
                    // id replaces the one passed in. For example, code "Forbidden" becomes -40004
                    // StstokenInvalid, and any unlisted code becomes -40099 Failed.
                    if (exception instanceof ApiException2) {
                        ApiException2 je = (ApiException2) exception;
                        this.requestId = je.requestId;
                        if ("Unauthorized".equals(je.code)) {
                            this.errorCode = -40002;
                            this.errorMessage = "StstokenExpired";
                        } else if ("InvalidArgument".equals(je.code)) {
                            this.errorCode = -40000;
                            this.errorMessage = "InvalidArgument-" + je.message;
                        } else if ("Forbidden".equals(je.code)) {
                            this.errorCode = -40004;
                            this.errorMessage = "StstokenInvalid";
                        } else {
                            this.errorCode = -40099;
                            this.errorMessage = "Failed";
                        }
                    } else {
                        // Any other exception type is treated as a network failure and reported as
                        // -40001.
                        this.errorCode = -40001;
                        this.errorMessage = "NetworkError";
                    }
                }
                // With neither a response nor an exception, the code and message passed in are
                // reported unchanged, which is how the invalid-source path delivers -40000.
                listener.onError(this.errorCode, this.errorMessage);
            }
        }
    }


}
