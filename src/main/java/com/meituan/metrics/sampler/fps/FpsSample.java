/*
 * An event carrying a scroll fps value together with the page name, tech stack and extras. The
 * constructor fills the attributes map in order. When scroll hitch is enabled, it first derives
 * pageNickname and pageBundle from string extras. It then copies all extras and sets techStack and
 * pageName, and adds touch info when that is enabled. writeToJson writes only the type, the value
 * and the page fields, never the attributes.
 */
package com.meituan.metrics.sampler.fps;

import android.text.TextUtils;

import com.meituan.metrics.config.MetricsConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.model.MetricsEvent;
import com.meituan.metrics.view.event.TouchEventTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FpsSample extends MetricsEvent {

    public float fps;
    public String pageName;
    public String techStack;
    public Map<String, Object> extras;
    public String pageNickname;
    public String pageBundle;


    public FpsSample(float fps, String pageName, String techStack, Map<String, Object> extras) {
        this.fps = fps;
        this.pageName = pageName;
        this.techStack = techStack;
        this.extras = extras;
        // attributes comes from MetricsEvent; an existing map is reused and added to.
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        if (MetricsConfigManager.getInstance().isScrollHitchEnabled() && extras != null) {
            Object tp = extras.get("");
            Object entryName = extras.get("entry_name");
            Object componentName = extras.get("component_name");
            // The composite values are built only when all three extras are strings; otherwise
            // pageBundle stays null.
            if (componentName instanceof String && tp instanceof String && entryName instanceof String) {
                pageNickname = "" + tp + "|" + entryName + "|" + componentName;
                pageBundle = "" + tp + "_" + entryName;
            }
            // 前面没有取到时，直接使用pageNickname的值（不再为复合信息）
            if (TextUtils.isEmpty(pageNickname)) {
                Object value = extras.get("pageNickname");
                if (value instanceof String) {
                    pageNickname = (String) value;
                }
            }
            // These keys are put even when their values are null.
            attributes.put("pageNickname", pageNickname);
            attributes.put("pageBundle", pageBundle);
            // 为空赋值
            attributes.put("gatherSource", "");
            MetricsRemoteConfigV2 remoteConfigV2 = MetricsConfigManager.getInstance().getRemoteConfig();
            if (remoteConfigV2 != null && remoteConfigV2.scrollHitchConfig != null) {
                attributes.put("",
                        remoteConfigV2.getScrollHitchPageSR(pageName));
            }
        }

        // Extras are copied after the scroll-hitch keys, so an extra such as "pageNickname"
        // overwrites the derived attribute but not the field.
        if (extras != null) {
            attributes.putAll(extras);
        }
        // These are put last, so the fields win over extras that use the same keys.
        attributes.put("techStack", this.techStack);
        attributes.put("pageName", this.pageName);

        if (MetricsConfigManager.getInstance().isTouchEventEnabled()) {
            JSONArray touchInfo = TouchEventTracker.getInstance().getTouchInfo();
            // Touch info is attached only when the tracker returns a non-empty array.
            if (touchInfo != null && touchInfo.length() > 0) {
                attributes.put("touchInfo", touchInfo);
            }
        }
    }

    @Override
    public void writeToJson(JSONObject jsonObject) throws JSONException {
        // The attributes map is not serialized here.
        jsonObject.put("type", getType());
        jsonObject.put("value", getValue());
        jsonObject.put("pageName", pageName);
        jsonObject.put("pageBundle", pageBundle);
        jsonObject.put("techStack", techStack);
        jsonObject.put("pageNickname", pageNickname);
    }

    @Override
    public String getType() {
        return "mobile.fps.scroll.avg.v2.n";
    }

    @Override
    public double getValue() {
        return fps;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

}
