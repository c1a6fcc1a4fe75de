/*
 * Horizontal scroll container for a component tree that adds edge bounce, page snapping and scroll
 * lifecycle callbacks on top of the platform HorizontalScrollView. Touches pass first through
 * dispatchTouchEvent, which can swallow input during a snap animation, and then through
 * onTouchEvent, which feeds a velocity tracker and, on release, either snaps to a page or checks
 * whether scrolling has ended. Page snapping predicts where a fling would stop by running a
 * throwaway OverScroller, then rounds that point to a multiple of the view width. The isTouching,
 * hasScrolled and animating flags, together with the framework scroller reached through
 * initScroller, decide when onScrollEnd is reported from computeScroll or from touch release.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.DisplayUtils;
import com.sankuai.waimai.machpro.util.MPLog;

import java.lang.reflect.Field;

public class MPHorizontalScrollView extends HorizontalScrollView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Framework's own scroller, filled in by initScroller; while it is null, scroll end is never
     * reported and the release-time onFling is skipped.
     */
    public OverScroller scroller;
    /**
     * Overscroll distance used when bouncing, read once from the window width when the class
     * loads.
     */
    public static final int maxOverScrollX;
    public MPContext mpContext;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1588492250283952493L);
        maxOverScrollX = DisplayUtils.getWindowWidth();
    }

    public boolean isTouching;
    /**
     * Set when snapToPage starts an animated scroll and cleared by checkScrollEnd; while it is
     * set, dispatchTouchEvent swallows touches unless continuousScroll is on.
     */
    public boolean animating;
    /**
     * Marks that a snap animation was started, so the release handler does not snap a second time;
     * a new down or move clears it.
     */
    public boolean smoothScrolling;
    /**
     * Set on any change of scroll position and cleared when the end is reported, so onScrollEnd
     * fires once per scroll run.
     */
    public boolean hasScrolled;
    public boolean scrollEnabled;
    public boolean bouncesEnabled;
    public boolean pagingEnabled;

    public View contentView;
    public TouchVelocityTracker flingTracker;
    public ScrollListener scrollListener;
    public boolean continuousScroll;
    public boolean listenerScrollEndDrag;
    /**
     * Component id whose view is told not to intercept touches; an empty or null id turns this
     * off.
     */
    public String disallowInterceptTarget;

    public MPHorizontalScrollView(MPContext mpContext) {
        super(mpContext.getContext());
        // If a replacement implementation is registered for this method, the call goes to it and
        // the body is skipped; the same check opens every method below.
        if (PatchProxy.isSupport(new Object[]{mpContext}, this, changeQuickRedirect, 14076084)) {
            PatchProxy.accessDispatch(new Object[]{mpContext}, this, changeQuickRedirect, 14076084);
            return;
        }
        isTouching = false;
        hasScrolled = false;
        // Defaults are scrolling on, bounce off and paging off.
        scrollEnabled = true;
        bouncesEnabled = false;
        pagingEnabled = false;
        flingTracker = new TouchVelocityTracker();
        continuousScroll = false;
        listenerScrollEndDrag = false;
        this.mpContext = mpContext;
    }

    private int getMaxScrollX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11991692)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11991692);
        }
        // Furthest scrollX is the content width minus the width inside the padding, floored at 0.
        // Content 1500 wide in a 400-wide view with 20 padding on each side gives 1500 - 360 =
        // 1140. Needs setContentView first.
        return Math.max(0, contentView.getWidth() - (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()));
    }

    public final void checkScrollEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7464434)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7464434);
            return;
        }
        // Reports the end only after the finger is lifted, at least one position change has
        // happened and the scroller animation has finished.
        if (!isTouching && hasScrolled && scroller != null && scroller.isFinished()) {
            hasScrolled = false;
            animating = false;
            if (scrollListener != null) {
                scrollListener.onScrollEnd();
            }
        }
    }

    public void setScrollEnbaled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void computeScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 210255)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 210255);
            return;
        }
        super.computeScroll();
        // Runs on each animation frame, so the end of a fling or smooth scroll is caught as soon
        // as the scroller finishes.
        checkScrollEnd();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, 1989290)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)}, this, changeQuickRedirect, 1989290);
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (!hasScrolled) {
            hasScrolled = true;
        }
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setContinuousScroll(boolean continuousScroll) {
        this.continuousScroll = continuousScroll;
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(deltaX), new Integer(deltaY), new Integer(scrollX), new Integer(scrollY), new Integer(scrollRangeX), new Integer(scrollRangeY), new Integer(maxOverScrollX), new Integer(maxOverScrollY), new Byte(isTouchEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 171359)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(deltaX), new Integer(deltaY), new Integer(scrollX), new Integer(scrollY), new Integer(scrollRangeX), new Integer(scrollRangeY), new Integer(maxOverScrollX), new Integer(maxOverScrollY), new Byte(isTouchEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 171359);
        }
        // Damps each drag step to 80% when it would go past either edge. A step of 10 becomes 8.
        if (bouncesEnabled && isTouchEvent && ((scrollX + deltaX) < 0 || (scrollX + deltaX) > scrollRangeX)) {
            deltaX = (int) (deltaX * 0.8f);  //滑动阻力效果
        }
        // With bounce on, the allowed overshoot is replaced by the window width, so content can be
        // dragged or flung well past its edges; otherwise the framework's value passes through.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                bouncesEnabled ? MPHorizontalScrollView.maxOverScrollX : maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    private int getSnapInterval() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13362146)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13362146);
        }
        // One page is the full view width, padding included.
        return this.getWidth();
    }

    public final int predictFlingX(int velocityX) {
        if (PatchProxy.isSupport(new Object[]{new Integer(velocityX)}, this, changeQuickRedirect, 10633678)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(velocityX)}, this, changeQuickRedirect, 10633678);
        }
        // A separate scroller runs the same fling from the current position, so the view itself
        // does not move; only its end point is read.
        OverScroller fakeScroller = new OverScroller(getContext());
        int maxFlingX = getMaxScrollX();
        int minFlingX = 0;
        int maxFlingY = 0;
        int minFlingY = 0;
        int overY = 0;
        // Overshoot of up to half the inner width is allowed, around the range from 0 to
        // getMaxScrollX().
        int overX = (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) / 2;
        int startX = this.getScrollX();
        int startY = this.getScrollY();
        fakeScroller.fling(startX, startY, velocityX, 0, minFlingX, maxFlingX, minFlingY, maxFlingY, overX, overY);
        return fakeScroller.getFinalX();
    }

    public final void snapToPage(int velocityX) {
        if (PatchProxy.isSupport(new Object[]{new Integer(velocityX)}, this, changeQuickRedirect, 4023831)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(velocityX)}, this, changeQuickRedirect, 4023831);
            return;
        }

        double interval = this.getSnapInterval();
        double curX = this.getScrollX();
        double flingX = this.predictFlingX(velocityX);
        double page = curX / interval;
        // topPage and bottomPage bracket the current position, curPage is the nearest page and
        // predictPage is where the fling would land. With width 1000, scrollX 1300 and a rightward
        // fling ending at 2100, page is 1.3, top 1, bottom 2, cur 1 and predict 2.
        int topPage = (int) Math.floor(page);
        int bottomPage = (int) Math.ceil(page);
        int curPage = (int) Math.round(page);
        int predictPage = (int) Math.round(flingX / interval);
        // When the view rests exactly on a page, the bracket is widened toward the fling so it can
        // advance one page; at scrollX 2000 moving right, bottom becomes 3.
        if (velocityX > 0 && bottomPage == topPage) {
            bottomPage = topPage + 1;
        } else if (velocityX < 0 && topPage == bottomPage) {
            topPage = bottomPage - 1;
        }

        if (velocityX > 0) {
            //当前向右滑动，并且当前页未到bottomPage，并且惯性终点会超过topPage
            if ((curPage < bottomPage) && (predictPage > topPage)) {
                curPage = bottomPage;
            }
        } else if (velocityX < 0) {
            // Mirror case for a leftward fling: move to the lower page only if the fling would end
            // below bottomPage.
            if ((curPage > topPage) && (predictPage < bottomPage)) {
                curPage = topPage;
            }
        }

        double toPageX = curPage * interval;
        // No forward scroll when the view already sits at its right edge, measured from the first
        // child's measured width.
        boolean atEnd = toPageX >= curX && this.getScrollX() >= this.getChildAt(0).getMeasuredWidth() - this.getWidth();
        // No animation when the target equals the current position, and animating then keeps its
        // previous value.
        if (toPageX != curX && !atEnd) {
            this.smoothScrolling = true;
            this.animating = true;
            this.smoothScrollTo((int) toPageX, this.getScrollY());
        }
        
        // Listeners that asked for release events get the target page offset as the final X, even
        // when no scroll was started.
        if (this.scrollListener != null && this.listenerScrollEndDrag) {
            this.scrollListener.onFling(velocityX, 0, (int) toPageX, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 10985754)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 10985754);
        }
        // With scrolling disabled, the event is not consumed and nothing below runs.
        if (!scrollEnabled) {
            return false;
        }
        if (scrollListener != null) {
            // Sent for every event, including the release that also sends false below.
            scrollListener.onDragStateChanged(true);
        }
        // Tracked before super so the release velocity includes this event.
        flingTracker.addMovement(ev);
        // On release the framework may call fling(), which in paging mode already runs snapToPage.
        boolean result = super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                smoothScrolling = false;
                isTouching = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (scrollListener != null) {
                    scrollListener.onDragStateChanged(false);
                    // Outside paging mode, the framework scroller's current velocity and final X
                    // describe the fling that super has just started.
                    if (!pagingEnabled && listenerScrollEndDrag && scroller != null) {
                        scrollListener.onFling((int) scroller.getCurrVelocity(), 0, scroller.getFinalX(), 0);
                    }
                }
                isTouching = false;
                // If that fling already began a snap, smoothScrolling is true and no second snap
                // is made; otherwise the view snaps using the tracked velocity.
                if (!smoothScrolling && pagingEnabled) {
                    int velocity = (int) flingTracker.getVelocity();
                    snapToPage(velocity);
                    break;
                } else {
                    checkScrollEnd();
                    break;
                }
        }
        return result;
    }

    public void setBouncesEnabled(boolean bouncesEnabled) {
        this.bouncesEnabled = bouncesEnabled;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void fling(int velocityX) {
        if (PatchProxy.isSupport(new Object[]{new Integer(velocityX)}, this, changeQuickRedirect, 15080130)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(velocityX)}, this, changeQuickRedirect, 15080130);
            return;
        }
        // Paging replaces the free fling with a snap to a page boundary.
        if (pagingEnabled) {
            this.snapToPage(velocityX);
        } else {
            super.fling(velocityX);
        }
    }

    public void initScroller() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12286028)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12286028);
            return;
        }
        try {
            // Runs once; the private mScroller field of HorizontalScrollView is read by
            // reflection, and any failure is logged and leaves scroller null.
            if (this.scroller != null) return;
            Field field = HorizontalScrollView.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            this.scroller = (OverScroller) field.get(this);
        } catch (Exception e) {
            MPLog.e("MPHorizontalScrollView call initScroller failed！ | " + e.getMessage());
        }
    }

    public void setDisallowInterceptTouch(String id) {
        this.disallowInterceptTarget = id;
    }

    public void setListenerScrollEndDrag(boolean listenerScrollEndDrag) {
        this.listenerScrollEndDrag = listenerScrollEndDrag;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 2368748)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 2368748);
        }
        if (!TextUtils.isEmpty(disallowInterceptTarget)) {
            // The target is looked up again on every event; scroll components give their inner
            // scroll view, other components their own ViewGroup.
            MPComponent component = mpContext.getInstance().findComponent(disallowInterceptTarget);
            ViewGroup view = null;
            if (component instanceof MPScrollComponent) {
                view = ((MPScrollComponent) component).getScrollView();
            } else if (component != null && component.getView() instanceof ViewGroup) {
                view = (ViewGroup) component.getView();
            }
            if (view != null) {
                // Asks that view and its ancestors not to intercept this gesture.
                view.requestDisallowInterceptTouchEvent(true);
            }
        }
        // While a snap animation runs, touches are consumed here and never reach the view, unless
        // continuousScroll allows interrupting it.
        if (animating && !continuousScroll) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
