/*
 * Routes statistics requests that arrive from other processes to the in-process statistics APIs,
 * and wraps each outcome in a DataResponse. dispatchRequest first reads the request's options JSON
 * into an OptionBean. Its OpType picks the operation, and its channel name and page info key are
 * passed on to the target calls. The request parameter is then parsed as that operation's payload.
 * Opcodes below 30000 act on a named Channel and the exposure cache, 30000 to 39999 on Lx,
 * Statistics and StatisticsDelegate, 40000 and 60000 each run one fixed action, and every other
 * value goes to the TagManager switch.
 */
package com.meituan.android.common.statistics.ipc;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.statistics.Lx;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.StatisticsDelegate;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.exposure.AbstractExposureInfo;
import com.meituan.android.common.statistics.exposure.ExposureInfo;
import com.meituan.android.common.statistics.exposure.ExposureInfoCache;
import com.meituan.android.common.statistics.ipc.independent.SyncInfoHandler;
import com.meituan.android.common.statistics.session.SessionBean;
import com.meituan.android.common.statistics.tag.LocalTagManager;
import com.meituan.android.common.statistics.tag.TagManager;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LXAppUtils;
import com.meituan.android.common.statistics.utils.LXCollectionUtils;
import com.meituan.android.common.statistics.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is reached through getInstance. The constructor is private, so only the
 * nested SingletonHolder creates it.
 */
public class RequestDispatcher {
    /**
     * Used only to turn the raw payloads of ops 10012 to 10014 into AbstractExposureInfo. The
     * private constructor assigns it before the instance can be reached.
     */
    @NonNull
    public Gson mGson;

    /**
     * Holds the per-call settings decoded from the request's options string: which channel to use,
     * which page the call refers to, whether model events carry page info, and which operation to
     * run.
     */
    public static final class OptionBean {
        /**
         * Name passed to Statistics.getChannel for every op below 30000. It is empty when the
         * options omit it, because optString returns an empty string for a missing key.
         */
        public String mChannelName;
        /**
         * Page key forwarded to most page-scoped calls, such as event writes, request id and page
         * name getters, and the lifecycle handlers.
         */
        public String mPageInfoKey;
        /**
         * Read only by op 10018, which forwards it to the model view, click, edit, order and pay
         * writers. It is false when the options omit it.
         */
        public boolean mWithPageInfo;
        /**
         * Operation code that selects the branch in dispatchRequest. The numeric range it falls
         * into decides which API family handles it.
         */
        public int mOpType;

        public OptionBean(String channelName, String pageInfoKey, boolean withPageInfo, int opType) {
            mChannelName = channelName;
            mPageInfoKey = pageInfoKey;
            mWithPageInfo = withPageInfo;
            mOpType = opType;
        }

        /**
         * Returns null when JsonUtil yields no JSON object, and dispatchRequest reports that as
         * error code 1. Missing strings become empty and a missing flag becomes false. The opcode
         * key is spelled "OpType", and when it is absent the op defaults to 10008, the generic
         * event write. For example, {"channelName":"a"} decodes to channel "a", page key "", flag
         * false and op 10008.
         */
        @Nullable
        public static OptionBean fromJson(@Nullable String jsonString){
            JSONObject json = JsonUtil.parseToJSONObject(jsonString, null);
            if (json == null) {
                return null;
            }
            String channelName = json.optString("channelName");
            String pageInfoKey = json.optString("pageInfoKey");
            boolean withPageInfo = json.optBoolean("withPageInfo");
            int opType = json.optInt("OpType", 10008);
            return new OptionBean(channelName, pageInfoKey, withPageInfo, opType);
        }

    }

    /**
     * Holder whose static field is created when the class is first initialized, normally on the
     * first getInstance call. The dispatcher is therefore built lazily and once, and JVM class
     * initialization guards concurrent first calls.
     */
    public static class SingletonHolder {
        public static final RequestDispatcher INSTANCE = new RequestDispatcher();
    }

    /**
     * Builds the two entries that ops 10008, 10011, 10017 and 10018 add to an event's val_lab: the
     * caller's process name, and from_child_proc set to 1. Callers putAll this map, so it
     * overrides same-named keys. For example, val_lab {process: "a", x: 1} sent from process "b"
     * becomes {process: "b", x: 1, from_child_proc: 1}.
     */
    @NonNull
    private static Map<String, Object> buildProcessInfoMap(String process) {
        Map<String, Object> valLabMap = new HashMap<>();
        valLabMap.put("process", process);
        valLabMap.put("from_child_proc", 1);
        return valLabMap;
    }

    /**
     * Decodes one request, runs the operation named by its OpType and returns the outcome. Error
     * codes are 2 for a missing request or options string, 1 for unparsable options or any thrown
     * exception (the message comes from the throwable and may be null), 4 for a JSONException in
     * the channel ops, and 3 for unknown opcodes. Success uses code 0. An op that breaks out of
     * its switch without returning reaches the final code-3 response even though its action ran.
     */
    public DataResponse<?> dispatchRequest(Context context, DataRequest request) {
        LogUtil.log("RequestDispatcher dispatchRequest:" + request);
        String optionsContent = (request != null ? request.getOptions() : null);
        // Covers both a null request and a request without options; nothing else is parsed in
        // either case.
        if (optionsContent == null) {
            return createErrorResponse("invalid param", 2);
        }
        // 解析方法本身的执行参数
        final OptionBean option = OptionBean.fromJson(optionsContent);
        // Options text that is not a JSON object stops here with code 1, before the parameter is
        // read.
        if (option == null) {
            return createErrorResponse("options invalid", 1);
        }

        //业务统计数据
        String data = request.getParameter();
        // The parameter may be absent or not a JSON object, which leaves this null, and most ops
        // then do nothing. The raw data string is kept because ops 10012 to 10014 hand it to Gson
        // instead.
        JSONObject jsonStatisticObject = JsonUtil.parseToJSONObject(data, null);
        int opType = option.mOpType;
        LogUtil.log("RequestDispatcher dispatchRequest: op type:" + opType);

        // Below 30000 come the channel and exposure ops, then 30000 to 39999, then the single
        // values 40000 and 60000. Everything else, for example 40002 or 70000, goes to the
        // tag-manager switch. Negative codes land in this first range, match no case and end with
        // code 3.
        if (opType < 30000) {
            try {
                // The channel is looked up once for every op in this range, including ops such as
                // 10000 and 10003 that never use it.
                Channel channel = Statistics.getChannel(option.mChannelName);
                switch (opType) {
                    // Writes tags into the local container named by tagContainerId. keepTag is
                    // false when absent.
                    case 10000: {
                        if (jsonStatisticObject != null) {
                            String tagContainerId = jsonStatisticObject.optString("tagContainerId");
                            boolean keepTag = jsonStatisticObject.optBoolean("keepTag");
                            JSONObject tag = jsonStatisticObject.optJSONObject("tag");
                            if (tag != null) {
                                Iterator<String> iterator = tag.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    // Each value is read as text and reparsed as a JSON object. A
                                    // value that is not an object throws here, so only that key is
                                    // skipped and the rest are still written. For tag
                                    // {"a":{"x":1},"b":5}, key a is written as {x=1} and b is
                                    // dropped.
                                    try {
                                        Map<String, Object> value = JsonUtil.jsonObjectToMap(new JSONObject(tag.optString(key)));
                                        LocalTagManager.getInstance().writeTag(tagContainerId, key, value, keepTag);
                                    } catch (Throwable ignore) {

                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Registers the string forms of the tags array with the channel. A missing
                    // array reaches jsonArrToStringArr as null.
                    case 10001: {
                        if (jsonStatisticObject != null) {
                            JSONArray jsonArray = jsonStatisticObject.optJSONArray("tags");
                            channel.registerTag(JsonUtil.jsonArrToStringArr(jsonArray));
                        }
                        break;
                    }
                    // Returns the channel's tags for key as JSON text with code 0 when the map is
                    // non-empty. An empty or null map, or a missing parameter, breaks out and ends
                    // in the final code-3 response. For example, {"key":"k"} with stored {a=1}
                    // returns that map as JSON.
                    case 10002: {
                        Map<String, Object> results = null;
                        if (jsonStatisticObject != null) {
                            String key = jsonStatisticObject.optString("key");
                            results = channel.getTag(key);
                        }
                        if (results != null && !results.isEmpty()) {
                            return createSuccessResponse(JsonUtil.mapToJSONString(results));
                        }
                        break;
                    }
                    // Removes one tag from the local container. The key is read from inside the
                    // tag object, not from the top level, and nothing happens without a tag
                    // object.
                    case 10003: {
                        if (jsonStatisticObject != null) {
                            JSONObject tag = jsonStatisticObject.optJSONObject("tag");
                            if (tag != null) {
                                LocalTagManager.getInstance().removeTag(jsonStatisticObject.optString("tagContainerId"), tag.optString("key"));
                            }
                        }
                        break;
                    }
                    // Sends the whole parameter object, serialized back to text, as the
                    // environment update.
                    case 10004: {
                        if (jsonStatisticObject != null) {
                            channel.updateEnvironment(jsonStatisticObject.toString());
                        }
                        break;
                    }
                    // An empty or missing property asks for the whole environment, otherwise only
                    // that property. The value is returned with code 0 even if it is null.
                    case 10005: {
                        String property = "";
                        if (jsonStatisticObject != null) {
                            property = jsonStatisticObject.optString("property");
                        }
                        String environment;
                        if (TextUtils.isEmpty(property)) {
                            environment = channel.getEnvironment();
                        } else {
                            environment = channel.getEnvironment(property);
                        }
                        return createSuccessResponse(environment);
                    }
                    // A null or empty map is returned as an empty string with code 0, not as an
                    // error.
                    case 10006: {
                        Map<String, String> results = channel.getAllEnvironment();
                        return createSuccessResponse((results != null && !results.isEmpty()
                                ? JsonUtil.mapToJSONString(results) : ""));
                    }
                    case 10007: {
                        return createSuccessResponse(channel.getSeq());
                    }
                    // Generic event write, and also the op used when the options omit OpType.
                    // Process marks are merged into val_lab before the write. When
                    // EventInfo.fromJson yields nothing, no event is written.
                    case 10008: {
                        EventInfo eventInfo = EventInfo.fromJson(jsonStatisticObject);
                        if (eventInfo != null) {
                            HashMap<String, Object> valLab = LXCollectionUtils.convertToHashMap(eventInfo.val_lab);
                            valLab.putAll(buildProcessInfoMap(request.getProcess()));
                            eventInfo.val_lab = valLab;
                            channel.writeEvent(option.mPageInfoKey, eventInfo);
                        }
                        break;
                    }
                    // Both ops take the event from evs and the write options from options. The
                    // marks are added to the JSON in place, and val_lab is created when the key is
                    // absent. If val_lab exists but is not an object, optJSONObject returns null
                    // and the event goes out without the marks. 10009 uses writeEventThroughWeb
                    // and 10016 uses writeEventThroughMMP.
                    case 10009:
                    case 10016:
                        if (jsonStatisticObject != null) {
                            JSONObject evsJson = jsonStatisticObject.optJSONObject("evs");
                            if (evsJson != null) {
                                JSONObject valLabs = null;
                                if (evsJson.has("val_lab")) {
                                    valLabs = evsJson.optJSONObject("val_lab");
                                } else {
                                    valLabs = new JSONObject();
                                    evsJson.put("val_lab", valLabs);
                                }
                                if (valLabs != null) {
                                    valLabs.put("process", request.getProcess());
                                    valLabs.put("from_child_proc", 1);
                                }
                                JSONObject optionsJson = jsonStatisticObject.optJSONObject("options");
                                //web统计
                                if (opType == 10009) {
                                    channel.writeEventThroughWeb(evsJson, optionsJson);
                                } else {
                                    channel.writeEventThroughMMP(evsJson, optionsJson);
                                }
                            }
                        }
                        break;
                    // Model view with exposure tracking. The event comes from the evs string, and
                    // its val_lab gets the process marks plus mreq_id. An ExposureInfo built from
                    // it is cached under that mreq_id before the view is written. Ops 10012 to
                    // 10015 look up this cache, so they act only on ids already stored.
                    // jsonStatisticObject is non-null below, because eventInfo is only assigned
                    // inside the null check.
                    case 10011: {
                        EventInfo eventInfo = null;
                        if (jsonStatisticObject != null) {
                            eventInfo = EventInfo.fromJson(jsonStatisticObject.optString("evs"));
                        }
                        if (eventInfo != null) {
                            HashMap<String, Object> valLab = LXCollectionUtils.convertToHashMap(eventInfo.val_lab);
                            valLab.putAll(buildProcessInfoMap(request.getProcess()));
                            String mreqId = jsonStatisticObject.optString("mreq_id");
                            valLab.put("mreq_id", mreqId);
                            eventInfo.val_lab = valLab;

                            // etype defaults to 1. The start time uses elapsedRealtime, a
                            // monotonic clock that keeps counting in deep sleep and ignores
                            // wall-clock changes.
                            ExposureInfo exposureInfo = new ExposureInfo(option.mPageInfoKey,
                                    "4.111.0", eventInfo.category, "", "", "", eventInfo.val_bid,
                                    eventInfo.val_cid, valLab, jsonStatisticObject.optInt("etype", 1),
                                    mreqId, SystemClock.elapsedRealtime(), EventName.MODEL_VIEW);
                            ExposureInfoCache.getInstance().addExposureInfo(mreqId, exposureInfo);
                            channel.writeModelView(option.mPageInfoKey, eventInfo.val_bid, eventInfo.val_lab, eventInfo.val_cid);
                        }
                        break;
                    }
                    // Parses the raw parameter with Gson and calls mv() on the cached exposure for
                    // its mreq id; an id with no cache entry does nothing. Malformed JSON makes
                    // Gson throw a runtime exception, which the Throwable catch turns into code 1.
                    case 10012: {
                        if (data != null) {
                            AbstractExposureInfo exposureInfo = mGson.fromJson(data, AbstractExposureInfo.class);
                            if (exposureInfo != null) {
                                ExposureInfo cacheExposureInfo = ExposureInfoCache.getInstance().getExposureInfo(exposureInfo.getMreqId());
                                if (cacheExposureInfo != null) {
                                    cacheExposureInfo.mv();
                                }
                            }
                        }
                        break;
                    }
                    // Copies the cached request id, session and cid into the incoming info before
                    // handing it over, so the payload only needs a matching mreq id. 10013 calls
                    // md and 10014 calls modelDisappear.
                    case 10013:
                    case 10014:
                        if (data != null) {
                            AbstractExposureInfo exposureInfo = mGson.fromJson(data, AbstractExposureInfo.class);
                            if (exposureInfo != null) {
                                ExposureInfo cacheExposureInfo = ExposureInfoCache.getInstance().getExposureInfo(exposureInfo.getMreqId());
                                if (cacheExposureInfo != null) {
                                    exposureInfo.updateReqId(cacheExposureInfo.getReqId());
                                    exposureInfo.updateSession(cacheExposureInfo.getMsid());
                                    exposureInfo.updateCid(cacheExposureInfo.getCid());
                                    if (opType == 10013) {
                                        cacheExposureInfo.md(exposureInfo);
                                    } else {
                                        cacheExposureInfo.modelDisappear(exposureInfo);
                                    }
                                }
                            }
                        }
                        break;
                    // Commits the cached exposure for mreq_id; an id with no cache entry does
                    // nothing.
                    case 10015: {
                        if (jsonStatisticObject != null) {
                            String mreqId = jsonStatisticObject.optString("mreq_id");
                            ExposureInfo exposureInfo = ExposureInfoCache.getInstance().getExposureInfo(mreqId);
                            if (exposureInfo != null) {
                                exposureInfo.commit();
                            }
                        }
                    }
                    break;
                    // Handles only page view and page disappear events; events with any other nm
                    // are parsed and then dropped. The eventInfo declared here is reused by the
                    // next case, because all cases of a switch share one scope.
                    case 10017:
                        EventInfo eventInfo = EventInfo.fromJson(jsonStatisticObject);
                        if (eventInfo != null) {
                            HashMap<String, Object> valLab = LXCollectionUtils.convertToHashMap(eventInfo.val_lab);
                            valLab.putAll(buildProcessInfoMap(request.getProcess()));
                            eventInfo.val_lab = valLab;
                            if ((EventName.PAGE_VIEW.equals(eventInfo.nm) || EventName.PAGE_DISAPPEAR.equals
                                    (eventInfo.nm))) {
                                // isAuto == 6 selects the automatic page view / disappear writers
                                boolean sys = eventInfo.isAuto == 6;
                                if (EventName.PAGE_VIEW.equals(eventInfo.nm)) {
                                    if (sys) {
                                        channel.writeAutoPageView(option.mPageInfoKey, valLab);
                                    } else {
                                        // The manual writers take val_cid. The manual disappear
                                        // writer receives only the cid, not the merged val_lab.
                                        channel.writePageView(option.mPageInfoKey, eventInfo.val_cid, valLab);
                                    }
                                } else {
                                    if (sys) {
                                        channel.writeAutoPageDisappear(option.mPageInfoKey, valLab);
                                    } else {
                                        channel.writePageDisappear(option.mPageInfoKey, eventInfo.val_cid);
                                    }
                                }
                            }
                        }
                        break;
                    // Sends a model or business event to the channel writer that matches its nm.
                    // Each writer gets the merged val_lab and the withPageInfo option, except the
                    // system check writer, which takes no option. Unknown names go to the generic
                    // writeEvent.
                    case 10018:
                        eventInfo = EventInfo.fromJson(jsonStatisticObject);
                        if (eventInfo != null) {
                            HashMap<String, Object> valLab = LXCollectionUtils.convertToHashMap(eventInfo.val_lab);
                            valLab.putAll(buildProcessInfoMap(request.getProcess()));
                            eventInfo.val_lab = valLab;
                            if (EventName.MODEL_VIEW.equals(eventInfo.nm)) {
                                channel.writeModelView(option.mPageInfoKey, eventInfo.val_bid, valLab,
                                        eventInfo.val_cid, option.mWithPageInfo);
                            } else if (EventName.CLICK.equals(eventInfo.nm)) {
                                channel.writeModelClick(option.mPageInfoKey, eventInfo.val_bid, valLab,
                                        eventInfo.val_cid, option.mWithPageInfo);
                            } else if (EventName.EDIT.equals(eventInfo.nm)) {
                                channel.writeModelEdit(option.mPageInfoKey, eventInfo.val_bid, valLab,
                                        eventInfo.val_cid, option.mWithPageInfo);
                            } else if (EventName.ORDER.equals(eventInfo.nm)) {
                                channel.writeBizOrder(option.mPageInfoKey, eventInfo.val_bid, valLab,
                                        eventInfo.val_cid, option.mWithPageInfo);
                            } else if (EventName.PAY.equals(eventInfo.nm)) {
                                channel.writeBizPay(option.mPageInfoKey, eventInfo.val_bid, valLab, eventInfo.val_cid,
                                        option.mWithPageInfo);
                            } else if (EventName.SC.equals(eventInfo.nm)) {
                                channel.writeSystemCheck(option.mPageInfoKey, eventInfo.val_bid, valLab,
                                        eventInfo.val_cid);
                            } else {
                                channel.writeEvent(option.mPageInfoKey, eventInfo);
                            }
                        }
                        break;
                    // bu_city_id may be any JSON type and is passed on in string form, so 10 and
                    // "10" both become "10". A missing key leaves the city id untouched.
                    case 10019:
                        if (jsonStatisticObject != null) {
                            Object obj = jsonStatisticObject.opt("bu_city_id");
                            if (obj != null) {
                                channel.updateBuCityId(obj.toString());
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                return createErrorResponse("JSON exception", 4);
            } catch (Throwable throwable) {
                return createErrorResponse(throwable.getMessage(), 1);
            }
        } else if (opType < 40000) {
            try {
                switch (opType) {
                    // Copies every top-level key of the parameter into the default environment as
                    // text. Nested objects and arrays become their JSON text, and numbers their
                    // string form.
                    case 30000:
                        if (jsonStatisticObject != null) {
                            Iterator<String> iterator = jsonStatisticObject.keys();
                            Map<String, String> environment = new HashMap<>();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = jsonStatisticObject.optString(key);
                                environment.put(key, value);
                            }
                            Lx.updateDefaultEnvironment(environment);
                        }
                        break;
                    case 30002:
                        String defChannelName = Lx.getDefaultChannelName();
                        return createSuccessResponse(defChannelName);
                    // With globalFlags true the process-wide default channel name is replaced;
                    // otherwise only the default for this page key is set. A missing name is
                    // passed on as an empty string.
                    case 30003:
                        if (jsonStatisticObject != null) {
                            String defaultChannelName = jsonStatisticObject.optString("defaultChannelName");
                            boolean global = jsonStatisticObject.optBoolean("globalFlags", false);
                            if (global) {
                                Lx.setDefaultChannelName(defaultChannelName);
                            } else {
                                Statistics.setDefaultChannelName(option.mPageInfoKey, defaultChannelName);
                            }
                        }
                        break;
                    // App creation: the referrer is applied only when it is a JSON string. Then
                    // the creation and the session are handed to StatisticsDelegate, in that
                    // order.
                    case 30004:
                        if (jsonStatisticObject != null) {
                            Object pageReferrer = jsonStatisticObject.opt("page_referrer");
                            LogUtil.log("query pageReferrer is " + pageReferrer);
                            if (pageReferrer instanceof String) {
                                LXAppUtils.setPageReferrer((String) pageReferrer);
                            }
                            StatisticsDelegate.getInstance().handleAppCreate(option.mPageInfoKey, jsonStatisticObject.optString("pageName"));
                            StatisticsDelegate.getInstance().handleOnCreateSession(SessionBean.fromJsonStr(jsonStatisticObject.optString("sessionBean")));
                        }
                        break;
                    // App launch; missing flags default to false, and the request's process name
                    // is passed along.
                    case 30005: {
                        if (jsonStatisticObject != null) {
                            String sessionBeanStr = jsonStatisticObject.optString("sessionBean");
                            boolean launchFromBg = jsonStatisticObject.optBoolean("launchFromBg");
                            boolean isTop = jsonStatisticObject.optBoolean("isTop");
                            boolean isMmpActivity = jsonStatisticObject.optBoolean("isMmpActivity");
                            StatisticsDelegate.getInstance().handleAppLaunch(context, option.mPageInfoKey, SessionBean.fromJsonStr(sessionBeanStr), request.getProcess(), new StatisticsDelegate.LaunchParam(isTop, launchFromBg), isMmpActivity);
                        }
                        break;
                    }
                    // An empty valLab passes a null map. Text that is not a JSON object throws
                    // inside the inner try, and the resume report is dropped without an error
                    // response.
                    case 30007: {
                        if (jsonStatisticObject != null) {
                            String activityName = jsonStatisticObject.optString("activityName");
                            String valLab = jsonStatisticObject.optString("valLab");
                            // failures while reporting the resume are ignored
                            try {
                                StatisticsDelegate.getInstance().handleActivityResume(option.mPageInfoKey, activityName, TextUtils.isEmpty(valLab) ? null : JsonUtil.jsonObjectToMap(new JSONObject(valLab)), request.getProcess());
                            } catch (Throwable ignore) {
                            }
                        }
                        break;
                    }
                    // This op and 30009 need a parameter object even though they ignore its
                    // content; without one nothing is reported.
                    case 30008: {
                        if (jsonStatisticObject != null) {
                            StatisticsDelegate.getInstance().handleActivityPause(option.mPageInfoKey, null, request.getProcess());
                        }
                        break;
                    }
                    case 30009: {
                        if (jsonStatisticObject != null) {
                            StatisticsDelegate.getInstance().handleActivityDestroy(option.mPageInfoKey, null);
                        }
                        break;
                    }
                    // This getter and the ones that follow return their value with code 0, even
                    // when it is null.
                    case 30010: {
                        String requestId = Lx.getRequestId(option.mPageInfoKey);
                        return createSuccessResponse(requestId);
                    }
                    case 30011: {
                        String requestId = Lx.getRequestIdForPage(option.mPageInfoKey);
                        return createSuccessResponse(requestId);
                    }
                    case 30012: {
                        String refId = Lx.getRefRequestId(option.mPageInfoKey);
                        return createSuccessResponse(refId);
                    }
                    case 30024: {
                        String customEnvironment = Lx.getCustomEnvironment();
                        return createSuccessResponse(customEnvironment);
                    }
                    case 30022: {
                        String defaultEnvironment = StatisticsDelegate.getInstance().getDefaultEnvironment();
                        return createSuccessResponse(defaultEnvironment);
                    }
                    case 30013: {
                        String pageName = Lx.getPageNameInner(option.mPageInfoKey);
                        return createSuccessResponse(pageName);
                    }
                    case 30014: {
                        String refPage = Lx.getRefPageNameInner(option.mPageInfoKey);
                        return createSuccessResponse(refPage);
                    }
                    // 30015 resets the page identity through Lx, while 30016 below resets only the
                    // page name through Statistics.
                    case 30015: {
                        if (jsonStatisticObject != null) {
                            Lx.resetPageIdentify(option.mPageInfoKey, jsonStatisticObject.optString("pageName"));
                        }
                        break;
                    }
                    case 30023: {
                        String cid = Lx.getCid(option.mPageInfoKey);
                        return createSuccessResponse(cid);
                    }
                    case 30016: {
                        if (jsonStatisticObject != null) {
                            Statistics.resetPageName(option.mPageInfoKey, jsonStatisticObject.optString("pageName"));
                        }
                        break;
                    }
                    // Converts the parameters object with commonContainerToNative, or with
                    // mmpToNative for 30018. A null result becomes an empty string, and a missing
                    // parameter ends in code 3.
                    case 30025: {
                        if (jsonStatisticObject != null) {
                            JSONObject result = Statistics.commonContainerToNative(jsonStatisticObject.optJSONObject("parameters"));
                            return createSuccessResponse(result != null ? result.toString() : "");
                        }
                        break;
                    }
                    case 30018: {
                        if (jsonStatisticObject != null) {
                            JSONObject result = Statistics.mmpToNative(jsonStatisticObject.optJSONObject("parameters"));
                            return createSuccessResponse(result != null ? result.toString() : "");
                        }
                        break;
                    }
                    // launchFromFg defaults to false when absent.
                    case 30006:
                        if (jsonStatisticObject != null) {
                            StatisticsDelegate.getInstance().handleAppQuit(option.mPageInfoKey, request.getProcess(), jsonStatisticObject.optBoolean("launchFromFg"));
                        }
                        break;
                    // 30017 and 30026 pass text straight to the conversion and return its result.
                    // For 30026 the parameters value is read as a string.
                    case 30017: {
                        if (jsonStatisticObject != null) {
                            return createSuccessResponse(Statistics.jsToNative(jsonStatisticObject.optString("message")));
                        }
                        break;
                    }
                    case 30026: {
                        if (jsonStatisticObject != null) {
                            return createSuccessResponse(Statistics.jsToNativeForKnbMsi(jsonStatisticObject.optString("parameters")));
                        }
                        break;
                    }
                    // Sets the page's val_lab from the data string. Empty data is skipped and
                    // invalid JSON is dropped silently; both end in the final code-3 response.
                    case 30019: {
                        if (jsonStatisticObject != null) {
                            String valLab = jsonStatisticObject.optString("data");
                            if (!TextUtils.isEmpty(valLab)) {
                                try {
                                    JSONObject json = new JSONObject(valLab);
                                    Map<String, Object> map = JsonUtil.jsonObjectToMap(json);
                                    Statistics.setValLab(option.mPageInfoKey, map);
                                } catch (JSONException ignore) {
                                }
                            }
                        }
                    }
                    break;
                    // Unlisted codes in this range, such as 30001, 30020 and 30021, are rejected
                    // with code 3.
                    default:
                        return createErrorResponse("not supported", 3);
                }
            } catch (Throwable throwable) {
                return createErrorResponse(throwable.getMessage(), 1);
            }
        } else if (opType == 40000) {
            try {
                if (jsonStatisticObject != null) {
                    LocalTagManager.getInstance().insertPageName(jsonStatisticObject.optString("pageName"), jsonStatisticObject.optString("parentPageName"), jsonStatisticObject.optBoolean("attachToParent"));
                }
            } catch (Throwable throwable) {
                return createErrorResponse(throwable.getMessage(), 1);
            }
        } else if (opType == 60000) {
            try {
                if (jsonStatisticObject != null) {
                    String syncInfo = jsonStatisticObject.optString("data");
                    if (!TextUtils.isEmpty(syncInfo)) {
                        SyncInfoHandler.getInstance().setSyncInfoStr(syncInfo);
                        SyncInfoHandler.getInstance().handleSyncInfoOnStart(syncInfo);
                    }
                }
            } catch (Throwable throwable) {
                return createErrorResponse(throwable.getMessage(), 1);
            }
        } else {
            // Uses the global TagManager, not LocalTagManager, and reads the container and key
            // from the top level of the parameter.
            try {
                switch (opType) {
                    // A missing or non-object value skips the write.
                    case 40002:
                        if (jsonStatisticObject != null) {
                            JSONObject valueJson = jsonStatisticObject.optJSONObject("value");
                            if (valueJson != null) {
                                String containerId = jsonStatisticObject.optString("containerId");
                                String key = jsonStatisticObject.optString("key");
                                boolean keepTag = jsonStatisticObject.optBoolean("keepTag");
                                Map<String, Object> value = JsonUtil.jsonObjectToMap(valueJson);
                                TagManager.getInstance().writeTag(containerId, key, value, keepTag);
                            }
                        }
                        break;
                    // The lookup result is converted and returned with code 0 without an emptiness
                    // check, unlike op 10002.
                    case 40004:
                        if (jsonStatisticObject != null) {
                            String key = jsonStatisticObject.optString("key");
                            Map<String, Object> results = TagManager.getInstance().getTag(key);
                            return createSuccessResponse(JsonUtil.mapToJSONObject(results));
                        }
                        break;
                    case 40003:
                        if (jsonStatisticObject != null) {
                            String key = jsonStatisticObject.optString("key");
                            TagManager.getInstance().removeTag(key);
                        }
                        break;
                    // 40005 clears all tags and needs no parameter, while 40006 clears one
                    // container.
                    case 40005:
                        TagManager.getInstance().clear();
                        break;
                    case 40006:
                        if (jsonStatisticObject != null) {
                            TagManager.getInstance().clear(jsonStatisticObject.optString("containerId"));
                        }
                        break;
                    case 40007:
                        String currentPageName = TagManager.getInstance().getCurrentTagNodePageName();
                        return createSuccessResponse(currentPageName);
                    // 40008 clears the tags of one mmpId, and 40009 only those of one page within
                    // it.
                    case 40008:
                        if (jsonStatisticObject != null) {
                            String mmpId = jsonStatisticObject.optString("mmpId");
                            TagManager.getInstance().clearMmpTag(mmpId);
                        }
                        break;
                    case 40009:
                        if (jsonStatisticObject != null) {
                            String mmpId = jsonStatisticObject.optString("mmpId");
                            String pageId = jsonStatisticObject.optString("pageId");
                            TagManager.getInstance().clearMmpTag(mmpId, pageId);
                        }
                        break;
                    default:
                        return createErrorResponse("not supported", 3);
                }
            } catch (Throwable throwable) {
                return createErrorResponse(throwable.getMessage(), 1);
            }
        }
        // ops that produce no result value also end here
        return createErrorResponse("not supported", 3);
    }

    /**
     * Private, so the holder's instance is the only one; it creates the Gson used for exposure
     * payloads.
     */
    private RequestDispatcher() {
        mGson = new Gson();
    }

    /**
     * Sets only the message and a non-zero code.
     */
    private static DataResponse<?> createErrorResponse(String errorMsg, int errorCode) {
        return new DataResponse.Builder<>().error(errorMsg).code(errorCode).build();
    }

    /**
     * Code 0 marks success. The result may be null, because several getters pass their value
     * through unchanged.
     */
    private static <T> DataResponse<T> createSuccessResponse(T result) {
        return new DataResponse.Builder<T>().result(result).code(0).build();
    }

    /**
     * Returns the single shared dispatcher, created on first use.
     */
    public static RequestDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
