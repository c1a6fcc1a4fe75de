/*
 * ViewPager that sizes its height to the currently selected page instead of filling the height it
 * is offered. onMeasure picks the non-decor child positioned at the current item, measures it with
 * unbounded height and passes that height on as exact. A page-selected listener requests layout,
 * so this repeats on each page change. Touch handling defers to ViewPager but catches
 * IllegalArgumentException and then reports the event as not handled.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WrapContentViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6536034135976515175L);
    }

    public WrapContentViewPager(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 3562157)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 3562157);
            return;
        }
        // Both constructors register the listener, so the height tracks selection however the
        // pager is created.
        initPageListener();
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 8639340)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 8639340);
            return;
        }
        initPageListener();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 9745669)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, 9745669);
            return;
        }
        // Child index does not follow the page index once pages past the offscreen limit are
        // destroyed and new ones added, so the current page is the child laid out at its place:
        // one client width plus page margin per page from the left padding.
        View view = null;
        // Example: measured width 1080, no padding and page margin 20 give pageWidth 1100; a child
        // whose left is 2200 maps to 2200 / 1100 = 2 and matches current item 2, with rounding
        // absorbing small offsets.
        int pageWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        for (int i = 0; i < getChildCount() && view == null; i++) {
            View child = getChildAt(i);
            // Decor views are not pages, so they are skipped.
            if (!((LayoutParams) child.getLayoutParams()).isDecor
                    && Math.round((child.getLeft() - getPaddingLeft()) / (float) pageWidth) == getCurrentItem()) {
                view = child;
            }
        }
        // With no child at that place yet, the caller's height spec is passed through unchanged.
        if (view != null) {
            // Width keeps the caller's spec while height is unbounded, so the page reports its
            // natural content height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // That height becomes exact, so super measures the pager and its pages at the current
            // page's height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void initPageListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5033954)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5033954);
            return;
        }
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Forces a new measure pass so onMeasure sizes the pager to the newly selected
                // page.
                requestLayout();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, 6258846)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, 6258846);
        }
        // Any exception other than IllegalArgumentException still propagates to the caller.
        try {
            return super.onInterceptTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // After the caught exception the event is left to the children rather than intercepted.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 9935658)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 9935658);
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // After the caught exception the event is reported as not consumed.
        return false;
    }
}
