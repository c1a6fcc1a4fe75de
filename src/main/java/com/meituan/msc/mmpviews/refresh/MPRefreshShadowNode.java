/*
 * Layout node for a pull-to-refresh container. It stores the refresherEnabled prop, and while
 * building the extra style it writes position relative when refreshing is enabled and the node is
 * still statically positioned. Absolute or relative positioning that was set explicitly is left as
 * it is.
 */
package com.meituan.msc.mmpviews.refresh;

import com.meituan.android.msc.yoga.YogaPositionType;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicParser;
import com.meituan.msc.uimanager.annotations.ReactProp;

import org.json.JSONException;
import org.json.JSONObject;

public class MPRefreshShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(-4475350895662653110L);
    }

    /**
     * Stays false until the refresherEnabled prop arrives.
     */
    public boolean refresherEnabled;

    @Override
    public void updateExtraStyle(JSONObject obj) throws JSONException {
        // With no style object there is nothing to write into.
        if (obj == null) {
            return;
        }

        if (isRefresherEnabled() && getPositionType() == YogaPositionType.STATIC) {
            // 若设置下拉刷新，position 属性被默认设置为 relative
            obj.put("position", "relative");
        }
    }

    public boolean isRefresherEnabled() {
        return refresherEnabled;
    }

    @ReactProp(name = "refresherEnabled")
    public void setRefresherEnabled(Dynamic value) {
        // A null prop keeps the previous value; otherwise the value is parsed with true as the
        // parser's fallback.
        if (value != null) {
            this.refresherEnabled = DynamicParser.parseBoolean(value, true);
        }
    }
}
