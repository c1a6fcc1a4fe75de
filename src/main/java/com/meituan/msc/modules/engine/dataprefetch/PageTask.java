/*
 * Tracks one route's data prefetch: a state the caller advances through TaskState, the requests it
 * added, each request's result or error code, and timing records. putResult and putError mark a
 * request ready and store its outcome in concurrent maps. getJson and getAllResults read the
 * request list under the object lock and turn each request into a JSON report.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.engine.AppRuntime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The data prefetch of one route: its state, its requests with their results, and its timings. */
public class PageTask {

    public enum TaskState {
        CREATED,
        FETCH_CONFIG_PACKAGE,
        LOAD_PREFETCH_CONFIG,
        SEND_REQUESTS,
        WAIT_REQUEST_RES,
        FINISH,
        PAGE_DESTROY
    }

    private final int routeId;
    private final String targetPath;
    private final AppRuntime runtime;
    /**
     * Stays -1 until attachPage binds the task to a page.
     */
    private volatile int pageId = -1;
    private volatile TaskState state = TaskState.CREATED;
    private volatile PrefetchTimings timings;
    /**
     * Only timings with a non-null tag land here. getResultMap hands out this live map, not a
     * copy.
     */
    private final Map<String, PrefetchTimings> timingsByTag = new ConcurrentHashMap<>();
    /**
     * A plain list, so every access is in a synchronized method. results and errorCodes are
     * concurrent maps and are written without that lock.
     */
    private final List<PrefetchRequest2> requests = new ArrayList<>();
    private final Map<PrefetchRequest2, JsonObject> results = new ConcurrentHashMap<>();
    private final Map<PrefetchRequest2, Integer> errorCodes = new ConcurrentHashMap<>();

    public PageTask(int routeId, String targetPath, AppRuntime runtime, long startTime) {
        this.routeId = routeId;
        this.targetPath = targetPath;
        this.runtime = runtime;
        this.timings = new PrefetchTimings(startTime);
    }

    public int getRouteId() {
        return routeId;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getPageId() {
        return pageId;
    }

    public void attachPage(int pageId) {
        this.pageId = pageId;
    }

    public TaskState getState() {
        return state;
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    public PrefetchTimings getTimings() {
        return timings;
    }

    /** The current timings; a request's timings (with a tag) are also kept by that tag. */
    public void setTimings(PrefetchTimings timings) {
        // The new timings become the current ones even when they carry a tag, so getTimings
        // returns whatever was set last.
        this.timings = timings;
        if (timings != null && timings.tag != null) {
            timingsByTag.put(timings.tag, timings);
        }
    }

    public Map<String, PrefetchTimings> getResultMap() {
        return timingsByTag;
    }

    public synchronized void addRequest(PrefetchRequest2 request) {
        requests.add(request);
    }

    public void putResult(PrefetchRequest2 request, JsonObject result) {
        request.status = "success";
        request.ready = true;
        // A null result still marks the request successful; its report then has no "data".
        if (result != null) {
            results.put(request, result);
        }
    }

    public void putError(PrefetchRequest2 request, int code, String message) {
        request.status = "fail";
        request.ready = true;
        request.errorMessage = message;
        errorCodes.put(request, code);
    }

    /** The result of the request for this url as JSON, or null when there is no such request. */
    public synchronized JSONObject getJson(String requestName) {
        for (PrefetchRequest2 request : requests) {
            // The name matches either a request's url or its name. The first match in add order
            // wins, and a null name never matches.
            if (requestName != null && (requestName.equals(request.url) || requestName.equals(request.name))) {
                return toJson(request);
            }
        }
        return null;
    }

    public synchronized JSONArray getAllResults() {
        JSONArray array = new JSONArray();
        for (PrefetchRequest2 request : requests) {
            array.put(toJson(request));
        }
        return array;
    }

    /**
     * Builds {url, status, data?, errCode?, errMsg?}. A success with {"a":1} gives
     * {"url":..,"status":"success","data":{"a":1}}. A failure with code 1040 gives status "fail"
     * plus errCode 1040 and errMsg. A request with neither outcome has only url and its current
     * status.
     */
    private JSONObject toJson(PrefetchRequest2 request) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", request.url);
            json.put("status", request.status);
            JsonObject data = results.get(request);
            if (data != null) {
                // Copied through its text because the stored Gson object is not an org.json type.
                json.put("data", new JSONObject(data.toString()));
            }
            Integer code = errorCodes.get(request);
            if (code != null) {
                json.put("errCode", code);
                json.put("errMsg", request.errorMessage);
            }
        } catch (JSONException e) {
            // the values come from parsed JSON, so this does not happen
        }
        return json;
    }
}
