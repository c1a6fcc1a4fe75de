/*
 * A touch rectangle, given in dp and stored in pixels, with a string naming its event direction.
 * contains tests a MotionEvent against the rectangle: as given when fixed, or moved by the scroll
 * offsets otherwise. isHorizontal reads the direction string.
 */
package com.meituan.msc.modules.page.widget;

import android.view.MotionEvent;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HotRegion {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6533736493290580418L);
    }

    /**
     * When true, the region ignores scrolling and is tested in view coordinates.
     */
    public boolean fixed;
    public float height;
    public float left;
    public float top;
    public float width;
    public String eventDirection;

    public HotRegion(boolean fixed, float left, float top, float width, float height, String eventDirection) {
        if (PatchProxy.isSupport(new Object[]{fixed ? (byte) 1 : (byte) 0, left, top, width, height, eventDirection}, this, changeQuickRedirect, 1998574)) {
            PatchProxy.accessDispatch(new Object[]{fixed ? (byte) 1 : (byte) 0, left, top, width, height, eventDirection}, this, changeQuickRedirect, 1998574);
            return;
        }
        this.fixed = fixed;
        // Each dimension is scaled by display density; for example, left 10 dp at density 3.0 is
        // stored as 30 px.
        this.left = left * ScreenUtils.getDisplayMetrics().density;
        this.top = top * ScreenUtils.getDisplayMetrics().density;
        this.width = width * ScreenUtils.getDisplayMetrics().density;
        this.height = height * ScreenUtils.getDisplayMetrics().density;
        this.eventDirection = eventDirection;
    }


    public boolean contains(MotionEvent event, int scrollX, int scrollY, int originScrollY) {
        if (PatchProxy.isSupport(new Object[]{event, scrollX, scrollY, originScrollY}, this, changeQuickRedirect, 3052957)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event, scrollX, scrollY, originScrollY}, this, changeQuickRedirect, 3052957);
        }
        float x = event.getX();
        float y = event.getY();

        // A negative size never matches; a zero size cannot match either, because the bounds below
        // are strict.
        if (width < 0 || height < 0) {
            return false;
        }
        if (fixed) {
            // Strict inequalities: a touch exactly on an edge counts as outside.
            return x > this.left && x < this.left + width
                    && y > this.top && y < this.top + this.height;
        }else {
            // The region moves by the horizontal scroll and by the vertical scroll made since
            // originScrollY. For example, left 30, width 60 and scrollX 20 accept x in (10, 70);
            // top 100, height 50, scrollY 80 and originScrollY 30 accept y in (50, 100).
            return x > this.left - scrollX && x < this.left + width - scrollX
                    && y > this.top - scrollY + originScrollY && y < this.top + height - scrollY + originScrollY;
        }
    }

    public static boolean isHorizontal(String eventDirection) {
        if (PatchProxy.isSupport(new Object[]{eventDirection}, null, changeQuickRedirect, 12949538)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{eventDirection}, null, changeQuickRedirect, 12949538);
        }
        // A null or any other string, including a different letter case, gives false.
        return "horizontal".equals(eventDirection);
    }

    public String getEventDirection() {
        return eventDirection;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12283431)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12283431);
        }
        return "HotRegion{" +
                "fixed=" + fixed +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                ", mtSinkModeEventDirection='" + eventDirection + '\'' +
                '}';
    }
}
