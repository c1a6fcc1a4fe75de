/*
 * Represents one timed step of a page diagnosis that travels as an Indicator, can be rebuilt from
 * JSON and is later written into a report. Events are made through create or createWithExtras.
 * Their type string ("ps:biz", "ps:container", "ps:ffp" or "ps:router") picks which section of the
 * report they fill. The static StepFactory registration turns any "ps:" entry back into an
 * instance through loadFromJson, the counterpart of toJson. addPageStep writes the step's offsets
 * from a start indicator into the matching section and then marks the event stopped, so each
 * instance contributes at most once.
 */
package com.meituan.android.common.weaver.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.Indicator;
import com.meituan.android.common.weaver.interfaces.StepFactory;
import com.meituan.android.common.weaver.interfaces.diagnose.DiagnoseType;
import com.meituan.android.common.weaver.interfaces.ffp.FFPNamedProvider;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PageStepEvent implements Indicator, FFPNamedProvider {
    public String type;
    public String name;
    public String pagePath;
    public String moduleName;
    public long timestamp;
    /**
     * Extra named timestamps of this event; addPageStep writes each Number value as an offset from
     * the start indicator.
     */
    public Map<String, Object> extras;

    public PageStepEvent() {
    }

    static {
        // Runs when the class is initialized; the registered factory builds an event only for
        // types that begin with "ps:" and returns null for all others.
        StepFactory.register(new StepFactory() {
            @Override
            public Indicator create(@NonNull String type, JSONObject jsonObject, long timestamp) throws JSONException {
                if (type.startsWith("ps:")) {
                    PageStepEvent t = new PageStepEvent();
                    t.loadFromJson(type, jsonObject, timestamp);
                    return t;
                }
                return null;
            }
        });
    }

    /**
     * 创建页面步骤片段
     */
    public static PageStepEvent create(@NonNull DiagnoseType type, @NonNull String name, long timestamp) {
        PageStepEvent pageStep = new PageStepEvent();
        // Maps BIZ, CONTAINER and FFP to their type strings; any other type leaves type null, and
        // addPageStep then stops without writing anything.
        switch (type) {
            case BIZ:
                pageStep.type = "ps:biz";
                break;
            case CONTAINER:
                pageStep.type = "ps:container";
                break;
            case FFP:
                pageStep.type = "ps:ffp";
                break;
            default:
                break;
        }
        pageStep.name = name;
        pageStep.timestamp = timestamp;
        return pageStep;
    }

    /**
     * 创建带页面路径和模块名的页面步骤片段，只匹配指定页面和模块的指标。
     * 【注意】：
     * <br/>
     * 1.extras中key是数据名称
     * <br/>
     * 2.value这里只允许时间戳
     */
    public static PageStepEvent createWithExtras(@NonNull DiagnoseType type, @Nullable String pagePath, String moduleName
            , long timestamp, @NonNull Map<String, Object> extras) {
        PageStepEvent pageStep = new PageStepEvent();
        switch (type) {
            case BIZ:
                pageStep.type = "ps:biz";
                break;
            case CONTAINER:
                pageStep.type = "ps:container";
                break;
            case FFP:
                pageStep.type = "ps:ffp";
                break;
            case ROUTER:
                pageStep.type = "ps:router";
                break;
            default:
                break;
        }
        pageStep.pagePath = pagePath;
        pageStep.moduleName = moduleName;
        pageStep.timestamp = timestamp;
        // The map is copied, so later changes to the caller's map do not reach this event.
        pageStep.extras = new HashMap<>(extras);
        return pageStep;
    }

    /**
     * 向pageStep中添加step
     */
    public void addPageStep(@NonNull Indicator start, @NonNull Indicator end, @NonNull JSONObject baseInfo, @NonNull Map<String, Object> extras) {
        // One call only: the finally block below sets stopped on every path, so only the first
        // call can write.
        if (stopped) {
            return;
        }
        try {
            // The event must fall within start and end, both ends included; an event outside that
            // range is discarded.
            if (timestamp < start.getTimestamp() || timestamp > end.getTimestamp()) {
                stopped = true;
                return;
            }

            JSONObject stepJson = null;
            // Each type writes into its own section of baseInfo. getJSONObject throws when the
            // section is absent, and the catch below turns that into a logged no-op.
            if ("ps:biz".equals(this.type)) {
                stepJson = baseInfo.getJSONObject("ffp_biz_step");
            } else if ("ps:container".equals(this.type)) {
                stepJson = baseInfo.getJSONObject("ffp_container_step");
            } else if ("ps:ffp".equals(this.type)) {
                stepJson = baseInfo.getJSONObject("ffp_sdk_step");
            } else if ("ps:router".equals(this.type)) {
                stepJson = baseInfo.getJSONObject("ffp_router_step");
            }
            // Reached only when the type matches none of the four strings.
            if (stepJson == null) {
                stopped = true;
                return;
            }
            // Stores the offset from start and keeps any value already present. Example: a start
            // at 1000 and this event at 1350 store 350 under name. This happens before the module
            // and page checks below, so a mismatch there still leaves this entry in place.
            if (!TextUtils.isEmpty(name) && !stepJson.has(name)) {
                stepJson.put(name, timestamp - start.getTimestamp());
            }
            // The checks and copying below apply only to events that carry their own extras.
            // this.extras is the event's own map, while the parameter extras describes the
            // measurement being reported.
            if (this.extras != null && !this.extras.isEmpty()) {
                // 如果有配置指定的moduleName
                if (!TextUtils.isEmpty(this.moduleName) && end instanceof FFPNamedProvider
                        && !TextUtils.equals(this.moduleName, ((FFPNamedProvider) end).getName())) {
                    // moduleName must equal the name of end when end is an FFPNamedProvider;
                    // otherwise none of the extras are written.
                    stopped = true;
                    return;
                }
                // 如果此片段指定了页面路径，则检查extras中是否包含
                if (!TextUtils.isEmpty(pagePath)) {
                    // pagePath must equal the report's "pagePath" value; a missing value fails the
                    // equals check.
                    Object curPagePath = extras.get("pagePath");
                    if (!pagePath.equals(curPagePath)) {
                        stopped = true;
                        return;
                    }
                }
                // 把extras中尚未写入的时间戳补充到stepJson
                for (String key : this.extras.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (!stepJson.has(key)) {
                        Object value = this.extras.get(key);
                        // Only numeric values are written, as offsets from start; any other value
                        // is skipped.
                        if (value instanceof Number) {
                            stepJson.put(key, ((Number) value).longValue() - start.getTimestamp());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger.getInstance().trace("!!!", "PageStepEvent.addPageStep");
        } finally {
            stopped = true;
        }
    }

    /**
     * 序列化
     */
    @Override
    @NonNull
    public JSONObject toJson() {
        // Serializes name, page path, module name and extras under the short keys n, p, a and s.
        // Type and timestamp are left out, because loadFromJson receives them separately. With
        // org.json, putting a null value removes the key, so absent fields are simply omitted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("n", name);
            jsonObject.put("p", pagePath);
            jsonObject.put("a", moduleName);
            if (extras != null && !extras.isEmpty()) {
                jsonObject.put("s", FFPUtils.mapToJson(extras));
            }
        } catch (Throwable t) {
            // ignore
        }
        return jsonObject;
    }

    /**
     * Inverse of toJson. optString yields an empty string for a missing key, so a rebuilt event
     * holds "" rather than null in those fields.
     */
    public void loadFromJson(@NonNull String type, @NonNull JSONObject jsonObject, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
        name = jsonObject.optString("n");
        pagePath = jsonObject.optString("p");
        moduleName = jsonObject.optString("a");
        extras = FFPUtils.jsonToMap(jsonObject.optJSONObject("s"));
    }

    @NonNull
    @Override
    public String getName() {
        // Reports moduleName as the name, so a PageStepEvent used as the end indicator is matched
        // by module in addPageStep.
        return moduleName;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @NonNull
    @Override
    public String getType() {
        return type;
    }

    /**
     * Set once addPageStep has run or rejected the event; nothing here resets it.
     */
    public boolean stopped;
}
