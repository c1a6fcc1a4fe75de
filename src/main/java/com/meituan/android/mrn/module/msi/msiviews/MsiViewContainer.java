/*
 * Hosts one externally created view inside a React view group, adds it as a child and keeps it
 * sized to the container. attachMsiView adds the child and then notifies it if it is an
 * MsiLifecycleView. detachMsiView and host destruction notify it again, and destruction also
 * unregisters the container as a lifecycle listener. onMeasure, a layout-change listener and
 * requestLayout each size the child to the container's full width and height.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.view.ReactViewGroup;

public class MsiViewContainer extends ReactViewGroup implements LifecycleEventListener {
    public View msiView;

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    public MsiViewContainer(Context context) {
        super(context);
        // Only a ReactContext can deliver host lifecycle events, so with any other context the
        // container is not registered and does not get onHostDestroy from here.
        if (context instanceof ReactContext) {
            ((ReactContext) context).addLifecycleEventListener(this);
        }
    }

    public void attachMsiView(View view) {
        msiView = view;

        // 先添加对应view，然后调用attached
        addView(view);
        if (view instanceof com.meituan.msi.view.MsiLifecycleView) {
            ((com.meituan.msi.view.MsiLifecycleView) view).onAttached();
        }

        // layout回调监听
        this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 手动layout对应的子view
                view.layout(0, 0, v.getWidth(), v.getHeight());
            }
        });
    }

    public void detachMsiView() {
        if (msiView instanceof com.meituan.msi.view.MsiLifecycleView) {
            ((com.meituan.msi.view.MsiLifecycleView) msiView).onDetached();
        }
    }

    @Override
    public void onHostDestroy() {
        Context context = this.getContext();
        if (context instanceof ReactContext) {
            ((ReactContext) context).removeLifecycleEventListener(this);
        }
        if (this.msiView instanceof com.meituan.msi.view.MsiLifecycleView) {
            ((com.meituan.msi.view.MsiLifecycleView) this.msiView).onRelease();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if (msiView != null) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // EXACTLY specs force the child to the spec sizes whatever it would request, so a 300
            // by 200 spec measures it at exactly 300 by 200.
            msiView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();

        if (this.msiView != null) {
            layoutMsiView(this.msiView, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public void layoutMsiView(View child, int width, int height) {
        // Posting defers the measure and layout until after the current pass, when getWidth and
        // getHeight give the container's updated size; the layout call reuses the child's existing
        // bounds.
        child.post(new Runnable() {
            @Override
            public void run() {
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);

                child.measure(widthMeasureSpec, heightMeasureSpec);
                child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            }
        });
    }

    public View getMsiView() {
        return this.msiView;
    }
}
