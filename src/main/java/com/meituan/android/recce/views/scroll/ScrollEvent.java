/*
 * Carries one scroll notification as an immutable value. Scroll views build it in pixels, and
 * getEventJson converts each size to dp and adds the script-side event name taken from the type.
 */
package com.meituan.android.recce.views.scroll;

import com.google.gson.JsonObject;
import com.meituan.android.recce.utils.PixelUtils;

/**
 * One scroll event of a scroll view for the page script: the scroll offset, the content size and
 * the visible size, in dp.
 */
public final class ScrollEvent {
    /**
     * Each constant carries the event name the page script receives; for example, SCROLL sends
     * "topScroll".
     */
    public enum ScrollEventType {
        BEGIN_DRAG("topScrollBeginDrag"),
        END_DRAG("topScrollEndDrag"),
        SCROLL("topScroll"),
        MOMENTUM_BEGIN("topMomentumScrollBegin"),
        MOMENTUM_END("topMomentumScrollEnd");

        private final String jsName;

        ScrollEventType(String jsName) {
            this.jsName = jsName;
        }

        public String getJsName() {
            return jsName;
        }
    }

    public final ScrollEventType type;
    public final int scrollX;
    public final int scrollY;
    public final int contentWidth;
    public final int contentHeight;
    public final int scrollViewWidth;
    public final int scrollViewHeight;

    private ScrollEvent(ScrollEventType type, int scrollX, int scrollY, int contentWidth, int contentHeight,
                        int scrollViewWidth, int scrollViewHeight) {
        this.type = type;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.scrollViewWidth = scrollViewWidth;
        this.scrollViewHeight = scrollViewHeight;
    }

    /** Sizes and offsets in pixels. */
    public static ScrollEvent obtain(ScrollEventType type, int scrollX, int scrollY, int contentWidth, int contentHeight,
                                     int scrollViewWidth, int scrollViewHeight) {
        // Always allocates a new event; nothing is pooled or reused.
        return new ScrollEvent(type, scrollX, scrollY, contentWidth, contentHeight, scrollViewWidth, scrollViewHeight);
    }

    /** {"contentOffset":{x,y}, "contentSize":{width,height}, "layoutMeasurement":{width,height}} in dp. */
    public String getEventJson() {
        JsonObject offset = new JsonObject();
        offset.addProperty("x", PixelUtils.pxToDp(scrollX));
        offset.addProperty("y", PixelUtils.pxToDp(scrollY));
        JsonObject contentSize = new JsonObject();
        contentSize.addProperty("width", PixelUtils.pxToDp(contentWidth));
        contentSize.addProperty("height", PixelUtils.pxToDp(contentHeight));
        JsonObject layout = new JsonObject();
        layout.addProperty("width", PixelUtils.pxToDp(scrollViewWidth));
        layout.addProperty("height", PixelUtils.pxToDp(scrollViewHeight));
        JsonObject event = new JsonObject();
        event.add("contentOffset", offset);
        event.add("contentSize", contentSize);
        event.add("layoutMeasurement", layout);
        // The type name sits beside the three objects, so the script can tell SCROLL from
        // MOMENTUM_END in a payload that is otherwise identical.
        event.addProperty("type", type.getJsName());
        return event.toString();
    }
}
