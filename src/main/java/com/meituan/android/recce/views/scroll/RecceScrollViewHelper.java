/*
 * Turns the scroll state of a ViewGroup into Recce view events and parses overscroll settings.
 * Each dispatch method builds a ScrollEvent of its own type through getScrollEvent, which reads
 * the group's scroll offsets and the sizes of the group and its first child. It then sends the
 * event through the group's Recce event dispatcher, using the group's id, a numeric code and an
 * event name such as "onScroll". When the group has no child, no event is sent.
 * parseOverScrollMode maps "auto", "always" and "never" to Android's View overscroll constants.
 */
package com.meituan.android.recce.views.scroll;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.events.RecceEventBuilder;
import com.meituan.android.recce.exception.JSApplicationIllegalArgumentException;
import com.meituan.android.recce.views.base.RecceUIManagerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceScrollViewHelper {
    public static final long MOMENTUM_DELAY = 20L;
    /**
     * Apart from null, AUTO, OVER_SCROLL_ALWAYS and OVER_SCROLL_NEVER are the only strings
     * parseOverScrollMode accepts. Matching is exact and case-sensitive.
     */
    public static final String AUTO = "auto";
    public static final String OVER_SCROLL_ALWAYS = "always";
    public static final String OVER_SCROLL_NEVER = "never";
    public static final int SNAP_ALIGNMENT_DISABLED = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8561696821210518626L);
    }

    /**
     * Nothing here limits how often this fires. Each call reads the current offsets and sends one
     * onScroll event.
     */
    public static void dispatchScrollEvent(ViewGroup scrollView) {
        if (PatchProxy.isSupport(new Object[]{scrollView}, null, changeQuickRedirect, 12677394)) {
            PatchProxy.accessDispatch(new Object[]{scrollView}, null, changeQuickRedirect, 12677394);
            return;
        }
        ScrollEvent event = getScrollEvent(scrollView, ScrollEvent.ScrollEventType.SCROLL);
        // A null event means the group has no first child. In that case the call returns without
        // sending anything.
        if (event != null) {
            RecceUIManagerUtils.getRecceEventDispatcher(scrollView)
                    .dispatchViewEvent(RecceEventBuilder.create(scrollView.getId(), 1026, "onScroll", event.getEventJson()));
        }
    }

    /**
     * The four dispatch methods from here on repeat dispatchScrollEvent step for step. They differ
     * only in the ScrollEventType, the numeric code and the event name, so a change to one usually
     * belongs in all five.
     */
    public static void dispatchScrollBeginDragEvent(ViewGroup scrollView) {
        if (PatchProxy.isSupport(new Object[]{scrollView}, null, changeQuickRedirect, 9124547)) {
            PatchProxy.accessDispatch(new Object[]{scrollView}, null, changeQuickRedirect, 9124547);
            return;
        }
        ScrollEvent event = getScrollEvent(scrollView, ScrollEvent.ScrollEventType.BEGIN_DRAG);
        if (event != null) {
            RecceUIManagerUtils.getRecceEventDispatcher(scrollView)
                    .dispatchViewEvent(RecceEventBuilder.create(scrollView.getId(),
                            1027,
                            "onScrollBeginDrag",
                            event.getEventJson()));
        }
    }

    public static void dispatchScrollEndDragEvent(ViewGroup scrollView) {
        if (PatchProxy.isSupport(new Object[]{scrollView}, null, changeQuickRedirect, 3995238)) {
            PatchProxy.accessDispatch(new Object[]{scrollView}, null, changeQuickRedirect, 3995238);
            return;
        }
        ScrollEvent event = getScrollEvent(scrollView, ScrollEvent.ScrollEventType.END_DRAG);
        if (event != null) {
            RecceUIManagerUtils.getRecceEventDispatcher(scrollView)
                    .dispatchViewEvent(RecceEventBuilder.create(scrollView.getId(),
                            1028,
                            "onScrollEndDrag",
                            event.getEventJson()));
        }
    }

    public static void dispatchScrollMomentumBeginEvent(ViewGroup scrollView) {
        if (PatchProxy.isSupport(new Object[]{scrollView}, null, changeQuickRedirect, 3864238)) {
            PatchProxy.accessDispatch(new Object[]{scrollView}, null, changeQuickRedirect, 3864238);
            return;
        }
        ScrollEvent event = getScrollEvent(scrollView, ScrollEvent.ScrollEventType.MOMENTUM_BEGIN);
        if (event != null) {
            RecceUIManagerUtils.getRecceEventDispatcher(scrollView)
                    .dispatchViewEvent(RecceEventBuilder.create(scrollView.getId(),
                            1024,
                            "onMomentumScrollBegin",
                            event.getEventJson()));
        }
    }

    public static void dispatchScrollMomentumEndEvent(ViewGroup scrollView) {
        if (PatchProxy.isSupport(new Object[]{scrollView}, null, changeQuickRedirect, 2626594)) {
            PatchProxy.accessDispatch(new Object[]{scrollView}, null, changeQuickRedirect, 2626594);
            return;
        }
        ScrollEvent event = getScrollEvent(scrollView, ScrollEvent.ScrollEventType.MOMENTUM_END);
        if (event != null) {
            RecceUIManagerUtils.getRecceEventDispatcher(scrollView)
                    .dispatchViewEvent(RecceEventBuilder.create(scrollView.getId(),
                            1025,
                            "onMomentumScrollEnd",
                            event.getEventJson()));
        }
    }

    private static ScrollEvent getScrollEvent(ViewGroup scrollView, ScrollEvent.ScrollEventType eventType) {
        if (PatchProxy.isSupport(new Object[]{scrollView,
                eventType}, null, changeQuickRedirect, 11744300)) {
            return (ScrollEvent) PatchProxy.accessDispatch(new Object[]{scrollView, eventType},
                    null,
                    changeQuickRedirect,
                    11744300);
        }
        // Only the child at index 0 is measured as the content. ViewGroup.getChildAt returns null
        // for an out-of-range index, which here means the group is empty.
        View contentView = scrollView.getChildAt(0);
        if (contentView == null) {
            return null;
        }
        // The arguments are, in order: event type, scrollX, scrollY, content width, content
        // height, viewport width and viewport height. For example, scrollX 600 with content width
        // 1000 and viewport width 400 describes a view scrolled to its right end, since 600 + 400
        // = 1000.
        return ScrollEvent.obtain(eventType,
                scrollView.getScrollX(),
                scrollView.getScrollY(),
                contentView.getWidth(),
                contentView.getHeight(),
                scrollView.getWidth(),
                scrollView.getHeight());
    }

    /**
     * Null is treated like "auto". For example, "always" returns View.OVER_SCROLL_ALWAYS, while
     * "Always" or "none" matches no branch and throws JSApplicationIllegalArgumentException with
     * the rejected value in its message.
     */
    public static int parseOverScrollMode(String overScrollMode) {
        if (PatchProxy.isSupport(new Object[]{overScrollMode}, null, changeQuickRedirect, 186943)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{overScrollMode},
                    null,
                    changeQuickRedirect,
                    186943);
        }
        // The null test must come before any equals call, because calling equals on null would
        // throw NullPointerException.
        if (overScrollMode == null || overScrollMode.equals("auto")) {
            return View.OVER_SCROLL_IF_CONTENT_SCROLLS;
        } else if (overScrollMode.equals(OVER_SCROLL_ALWAYS)) {
            return View.OVER_SCROLL_ALWAYS;
        } else if (overScrollMode.equals(OVER_SCROLL_NEVER)) {
            return View.OVER_SCROLL_NEVER;
        } else {
            throw new JSApplicationIllegalArgumentException("wrong overScrollMode: " + overScrollMode);
        }
    }
}
