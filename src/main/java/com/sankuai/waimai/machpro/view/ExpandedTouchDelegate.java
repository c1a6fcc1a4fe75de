/*
 * Widens the touch targets of child views inside a host ViewGroup by installing itself as the
 * host's TouchDelegate. Each registered view gets a DelegateArea that holds it weakly together
 * with extra padding. On ACTION_DOWN, findAreaAt recomputes every area's padded bounds relative to
 * the host and picks the first one that contains the touch, storing it as activeArea. The matching
 * UP, CANCEL or POINTER_UP event then goes to that same view, with its coordinates rewritten into
 * the view's own space, and activeArea is cleared.
 */
package com.sankuai.waimai.machpro.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.machpro.util.ErrorReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 给 host 设置 TouchDelegate，扩大其子 View 的触摸区域
 */
public class ExpandedTouchDelegate extends TouchDelegate {

    /**
     * One expanded hit region; the view is held weakly, so once it is collected containsPoint
     * returns false and findAreaForView purges the entry.
     */
    public static class DelegateArea {
        public WeakReference<View> viewRef;
        /**
         * Padded bounds in host-relative coordinates, valid only after updateBounds has run.
         */
        public Rect boundsInWindow;
        /**
         * Extra pixels added on each side; the four fields are used as widths, not as a rectangle.
         */
        public Rect extraPadding;
        /**
         * Scratch buffer reused on each updateBounds call.
         */
        public int[] windowLocation;

        public DelegateArea(View view, Rect extraPadding) {
            boundsInWindow = new Rect();
            windowLocation = new int[2];
            viewRef = new WeakReference<>(view);
            this.extraPadding = extraPadding;
        }

        /**
         * 更新热区相对 host 位置信息
         */
        public void updateBounds(int[] locationInWindow) {
            if (viewRef == null || viewRef.get() == null) return;
            View view = viewRef.get();
            view.getLocationInWindow(windowLocation);
            boundsInWindow.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            // Moves the view-sized rect to the view's window position minus the host's. For
            // example, a host at (0,100) and a 40x40 view at (20,150) give (20,50)-(60,90), and
            // padding of 10 on every side then grows it to (10,40)-(70,100).
            boundsInWindow.offsetTo(
                    windowLocation[0] - locationInWindow[0],
                    windowLocation[1] - locationInWindow[1]
            );
            boundsInWindow.left -= extraPadding.left;
            boundsInWindow.right += extraPadding.right;
            boundsInWindow.top -= extraPadding.top;
            boundsInWindow.bottom += extraPadding.bottom;
        }

        public boolean containsPoint(int x, int y) {
            return viewRef != null && viewRef.get() != null && boundsInWindow.contains(x, y);
        }
    }

    public ViewGroup host;
    public List<DelegateArea> areas;
    /**
     * Scratch buffer for the host's window position, refreshed on every findAreaAt call.
     */
    public int[] locationInWindow = new int[2];
    public boolean enabled = true;
    // 事件落在 View 外时，是否直接按屏幕坐标换算，而不把坐标偏移到 View 范围内
    public boolean forwardOutside = false;
    // 当前作用中的热区
    public DelegateArea activeArea;

    public ExpandedTouchDelegate(ViewGroup host) {
        // The base TouchDelegate gets an empty rect; onTouchEvent is fully overridden without
        // calling super, so those base bounds are not consulted.
        super(new Rect(), host);
        this.host = host;
        host.setTouchDelegate(this);
    }

    /**
     * 添加一个额外的可点击区域，但同一个 view 在一个 ExpandedTouchDelegate 上只能存在一个
     */
    public void addDelegateArea(@NonNull View view, int left, int top, int right, int bottom) {
        if (areas == null) {
            areas = new ArrayList<>();
        }
        // findAreaForView removes any existing entry for this view, so updating its padding and
        // adding it back keeps one entry per view, now at the end of the list.
        DelegateArea area = findAreaForView(view);
        if (area != null) {
            area.extraPadding.set(left, top, right, bottom);
        } else {
            area = new DelegateArea(view, new Rect(left, top, right, bottom));
        }
        areas.add(area);
    }

    /**
     * Bounds are recomputed on each lookup because the host or the views may have moved since
     * registration; when areas overlap, the first match in list order wins.
     */
    public final DelegateArea findAreaAt(int x, int y) {
        if (areas == null || areas.isEmpty()) return null;
        host.getLocationInWindow(locationInWindow);
        for (int i = 0, n = areas.size(); i < n; i++) {
            DelegateArea area = areas.get(i);
            area.updateBounds(locationInWindow);
            if (area.containsPoint(x, y)) {
                return area;
            }
        }
        return null;
    }

    public DelegateArea findAreaForView(View view) {
        if (areas == null || areas.isEmpty()) return null;
        DelegateArea result = null;
        List<DelegateArea> invalidAreas = null;
        // Entries whose view has been collected are gathered here and dropped in one pass after
        // the loop, so the list is not changed while it is being indexed.
        for (int i = 0; i < areas.size(); i++) {
            DelegateArea delegateArea = areas.get(i);
            if (delegateArea.viewRef.get() == null) {
                if (invalidAreas == null) {
                    invalidAreas = new LinkedList<>();
                }
                invalidAreas.add(areas.get(i));
            } else if (delegateArea.viewRef.get() == view) {
                result = areas.get(i);
            }
        }
        if (!ErrorReporter.isEmpty(invalidAreas)) {
            areas.removeAll(invalidAreas);
        }
        // The match is also removed from the list, so a caller that wants to keep it must add it
        // back, as addDelegateArea does.
        if (result != null) {
            areas.remove(result);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the event is reported as not consumed.
        if (!enabled) return false;
        DelegateArea deliverArea;
        boolean handled = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only DOWN chooses the area; a DOWN that hits no area sets activeArea to null, so
                // the rest of that gesture is not forwarded.
                deliverArea = findAreaAt(x, y);
                activeArea = deliverArea;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                deliverArea = activeArea;
                activeArea = null;
                break;
            // MOVE events are not forwarded, so the target view sees only the DOWN and the ending
            // event.
            case MotionEvent.ACTION_MOVE:
            default:
                deliverArea = null;
                break;
        }
        if (deliverArea != null && deliverArea.viewRef != null && deliverArea.viewRef.get() != null) {
            View view = deliverArea.viewRef.get();
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            int[] windowLocation = new int[2];
            view.getLocationOnScreen(windowLocation);
            int targetLeft = windowLocation[0];
            int targetTop = windowLocation[1];
            int targetRight = targetLeft + view.getWidth();
            int targetBottom = targetTop + view.getHeight();
            // Screen-space test against the view's unpadded rect decides how the coordinates are
            // rewritten.
            if (rawX >= targetLeft && rawX <= targetRight && rawY >= targetTop && rawY <= targetBottom) {
                // 若事件在对应 View 的可视范围内，按可视范围来确定相对应的点击位置
                event.setLocation(x - view.getLeft(), y - view.getTop());
            } else if (forwardOutside) {
                // Uses the screen offset from the view's top-left, which may be negative or larger
                // than the view.
                event.setLocation(rawX - targetLeft, rawY - targetTop);
            } else {
                // 否则把坐标平移到 View 范围以内
                int offsetX = 0;
                int offsetY = 0;
                if (rawX < targetLeft) {
                    // Pushes the point 2 px inside the nearest edge: rawX 100 with targetLeft 110
                    // gives offsetX 12, which lands at screen x 112.
                    offsetX = targetLeft - rawX + 2;
                } else if (rawX > targetRight) {
                    offsetX = targetRight - rawX - 2;
                }
                if (rawY < targetTop) {
                    offsetY = targetTop - rawY + 2;
                } else if (rawY > targetBottom) {
                    offsetY = targetBottom - rawY - 2;
                }
                // The offset is added to host-relative x and y, then the view's left and top are
                // subtracted as in the inside case.
                event.setLocation(x + offsetX - view.getLeft(), y + offsetY - view.getTop());
            }
            // The event object is changed in place before dispatch, so after this call its
            // location differs from what the host received.
            handled = view.dispatchTouchEvent(event);
        }
        return handled;
    }
}
