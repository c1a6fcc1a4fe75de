/*
 * Hosts a native page fragment inside a React Native view tree and reports its state back to
 * JavaScript as UI events addressed to this view's id. setPageUrl drives the main path: it removes
 * the old fragment, builds a new one through PageViewUtils.createFragment, and adds it under
 * either an inner container view or this view's own id. When the React root or container cannot be
 * found yet, pendingMount defers the add until the view is attached to a window. requestLayout and
 * forceLayout post layoutRunnable, which re-lays out at the current size and sends onChangeHeight
 * only when that size differs from the last one sent. onAppear and onDisappear show or hide the
 * fragment, and a bitmap snapshot covers the page while it is hidden and for 200 ms after it is
 * shown again.
 */
package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.RootViewUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.meituan.android.mrn.component.bottomSheet.BottomSheetTag;
import com.meituan.android.mrn.component.utils.ScrollViewUtils;
import com.meituan.android.mrn.horn.HornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.listener.OnFinishHandler;

public class MrnPageView extends FrameLayout implements BottomSheetTag, MRNPageViewCallback {
    /**
     * Checked at the start of every method: when PatchProxy.isSupport accepts it, the arguments
     * are forwarded to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last non-empty URL accepted by setPageUrl; passing the same URL again does not rebuild the
     * fragment.
     */
    public String pageUrl;
    /**
     * Fragment owned by this view, null until createFragment runs; unmountFragment removes it from
     * the manager but leaves this field set.
     */
    public Fragment fragment;
    /**
     * When true, layoutRunnable does nothing, so no re-layout is forced and no onChangeHeight
     * event is sent.
     */
    public boolean forceHeight = false;
    /**
     * When false, every ACTION_DOWN tells React that a native gesture has started, so JS-side
     * touch handling stops following the gesture.
     */
    public boolean motionEventBubbling = true;
    /**
     * Overlay holding the screenshot taken by hideFragment; it is added after the container, so it
     * draws on top of the fragment.
     */
    public ImageView snapshotView;
    // set when the fragment could not be mounted yet; retried once the view is attached
    public boolean pendingMount = false;
    /**
     * Filled lazily by getFragmentManager; a null lookup is not cached and is repeated on the next
     * call.
     */
    public FragmentManager fragmentManager = null;
    /**
     * Starts at -1, which no measured size can equal, so the first run of layoutRunnable always
     * sends onChangeHeight.
     */
    public int lastHeight = -1;
    public int lastWidth = -1;
    /**
     * Returned by the finish handler from setFinishInterceptor; true also makes that handler send
     * onInterceptInnerContainerCloseEvent.
     */
    public boolean interceptInnerContainerCloseEvent = false;
    /**
     * Set from HornConfig in initViews only for a React context; when true, the fragment is added
     * to an inner FrameLayout whose id is containerId.
     */
    public boolean useContainerView = false;
    public int containerId = -1;
    /**
     * Measures with EXACTLY specs at the current width and height, so the size stays the same
     * while children are measured and laid out again; a change the caller made to the view's
     * bounds then shows up in the comparison below.
     */
    public Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!forceHeight) {
                MrnPageView.this.measure(
                        View.MeasureSpec.makeMeasureSpec(
                                MrnPageView.this.getWidth(), View.MeasureSpec.EXACTLY
                        ), View.MeasureSpec.makeMeasureSpec(
                                MrnPageView.this.getHeight(), View.MeasureSpec.EXACTLY
                        )
                );
                MrnPageView.this.layout(MrnPageView.this.getLeft(), MrnPageView.this.getTop(),
                        MrnPageView.this.getRight(), MrnPageView.this.getBottom());
                int height = MrnPageView.this.getMeasuredHeight();
                int width = MrnPageView.this.getMeasuredWidth();
                // Only a real size change is reported: a first run at 1080x600 px sends the event
                // and stores both values, and a later run at 1080x600 sends nothing.
                if (height != lastHeight || width != lastWidth) {
                    notifyHeightChanged(height, width);
                    lastHeight = height;
                    lastWidth = width;
                }
            }
        }
    };
    /**
     * Posted 200 ms after showFragment so the snapshot keeps covering the page while the shown
     * fragment redraws.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (snapshotView != null) {
                snapshotView.setVisibility(GONE);
            }
        }
    };
    public OnAttachStateChangeListener attachStateListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Retries a mount that mountFragment deferred because the React root or container view
            // could not yet be found.
            if (pendingMount) {
                mountFragment();
                pendingMount = false;
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

    /**
     * Both constructors end in initViews; only a ThemedReactContext can enable the inner
     * container.
     */
    public MrnPageView(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8668589)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8668589);
            return;
        }
        initViews(context);
    }

    public MrnPageView(@NonNull ThemedReactContext context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9285658)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9285658);
            return;
        }
        initViews(context);
    }

    /**
     * Looks the manager up through ScrollViewUtils from this view and logs how long the lookup
     * took in milliseconds.
     */
    private FragmentManager getFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16687505)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16687505);
        }
        if (fragmentManager == null) {
            long start = System.currentTimeMillis();
            fragmentManager = ScrollViewUtils.getFragmentManager(this);
            Log.d("MRNPageView", "ViewGroupUtils.getFragmentManager costTime:" + (System.currentTimeMillis() - start) + "ms");
        }
        return fragmentManager;
    }

    @Override
    public void onStatusChanged(MRNPageStatus status, int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{status, new Integer(code), msg}, this, changeQuickRedirect, 11076804)) {
            PatchProxy.accessDispatch(new Object[]{status, new Integer(code), msg}, this, changeQuickRedirect, 11076804);
            return;
        }
        if (!isReactContext()) {
            return;
        }
        FLog.i("[MRNPageView@onStatusChanged]", "MRNPageViewStatus " + status);
        // The failure event carries the code and message as errorCode and errorMsg; the success
        // event carries no payload.
        if (status == MRNPageStatus.STATUS_LOAD_FAIL) {
            WritableMap ret = Arguments.createMap();
            ret.putInt("errorCode", code);
            ret.putString("errorMsg", msg);
            ((ThemedReactContext) getContext()).getNativeModule(
                    UIManagerModule.class
            ).getEventDispatcher().dispatchEvent(
                    PageViewEvent.create(
                            getId(), "onLoadingFail", ret
                    )
            );
        } else if (status == MRNPageStatus.STATUS_LOAD_SUCCESS) {
            ((ThemedReactContext) getContext()).getNativeModule(
                    UIManagerModule.class
            ).getEventDispatcher().dispatchEvent(
                    PageViewEvent.create(
                            getId(), "onLoadingSuccess", null
                    )
            );
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, 14948584)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, 14948584);
        }
        // With bubbling off, the down event is handed to the native
        // gesture helper, but only when a React root view is found.
        if (!motionEventBubbling && ev.getAction() == MotionEvent.ACTION_DOWN && RootViewUtil.getRootView(this) != null) {
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
        }
        // The super call always runs, so children receive every event whatever the bubbling
        // setting.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void forceLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9549479)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9549479);
            return;
        }
        super.forceLayout();
        if (getContext() == null) {
            return;
        }
        removeCallbacks(layoutRunnable);
        post(layoutRunnable);
    }

    public void setForceHeight(boolean forceHeight) {
        this.forceHeight = forceHeight;
    }

    public void setMotionEventBubbling(boolean bubbling) {
        this.motionEventBubbling = bubbling;
    }

    /**
     * Overwrites the fragment field without removing the previous fragment, so callers must
     * unmount first, as setPageUrl does; the finish handler is installed again for the new
     * instance.
     */
    public Fragment createFragment(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 7853452)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 7853452);
        }
        fragment = PageViewUtils.createFragment(getContext(), url, this);
        setFinishInterceptor();
        return fragment;
    }

    public final void initViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10852715)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10852715);
            return;
        }
        // The inner container is created only in a React context and only when HornConfig enables
        // it; otherwise getContainerId falls back to this view's id.
        if (isReactContext()) {
            useContainerView = HornConfig.getInstance().isPageViewContainerEnabled();
            if (useContainerView) {
                FrameLayout containerView = new FrameLayout(context);
                containerId = PageViewUtils.newViewId();
                containerView.setId(containerId);
                addView(containerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Registered in every context, so a deferred mount can always be retried on attach;
        // release removes it.
        addOnAttachStateChangeListener(attachStateListener);
        snapshotView = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        addView(snapshotView, layoutParams);
        snapshotView.setVisibility(GONE);
    }

    /**
     * Container id when the inner container exists, otherwise this view's own id; for example,
     * with the container enabled and containerId 42 the fragment goes into the container.
     */
    private int getContainerId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11074168)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11074168);
        }
        if (useContainerView && containerId != -1) {
            return containerId;
        }
        return getId();
    }

    /**
     * Tag for the fragment transaction, built from the container id: id 42 gives
     * "mrn_page_fragment_42".
     */
    private String getFragmentTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6118713)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6118713);
        }
        return "mrn_page_fragment_" + getContainerId();
    }

    /**
     * Only fragments that implement InterceptableFragment get a handler; the handler reads
     * interceptInnerContainerCloseEvent when the finish happens, not when it is installed.
     */
    public final void setFinishInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2965374)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2965374);
            return;
        }
        if (fragment instanceof InterceptableFragment) {
            ((InterceptableFragment) fragment).setOnFinishHandler(new OnFinishHandler() {
                @Override
                public boolean onFinish() {
                    if (interceptInnerContainerCloseEvent && isReactContext()) {
                        ((ThemedReactContext) getContext()).getNativeModule(
                                UIManagerModule.class
                        ).getEventDispatcher().dispatchEvent(
                                PageViewEvent.create(
                                        getId(), "onInterceptInnerContainerCloseEvent", null
                                )
                        );
                    }
                    // Returning true tells the caller the close was consumed and JS was notified
                    // when a React context is present; false lets the inner container finish normally.
                    return interceptInnerContainerCloseEvent;
                }
            });
        }
    }

    @Override
    public void requestLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12762228)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12762228);
            return;
        }
        super.requestLayout();
        if (getContext() == null) {
            return;
        }
        removeCallbacks(layoutRunnable);
        post(layoutRunnable);
    }

    public void setPageUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 1163901)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 1163901);
            return;
        }
        if (getContext() == null) {
            return;
        }
        // Null, empty or unchanged URLs are ignored; otherwise the order unmount, create, mount
        // ensures the old fragment leaves the manager before the new one is added.
        if (!TextUtils.isEmpty(url) && !url.equals(pageUrl)) {
            pageUrl = url;
            unmountFragment();
            createFragment(url);
            mountFragment();
        }
    }

    /**
     * Needs a fragment and a fragment manager, else it returns with nothing queued. In a React
     * context the add happens only when the React root is found and the target container id is
     * present beneath it; otherwise pendingMount is set for the attach listener.
     */
    public final void mountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3654276)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3654276);
            return;
        }
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            Log.e("MRNPageView", "mountFragment but fragment manager is null!");
            return;
        }
        if (isReactContext()) {
            FrameLayout frameLayout = ScrollViewUtils.findReactRootView(this);
            if (frameLayout == null) {
                pendingMount = true;
                return;
            }
            // When the container is this view itself, this search finds it only once it sits under
            // the React root, so an unattached view defers the mount.
            View child = frameLayout.findViewById(getContainerId());
            if (child != null) {
                // Transaction errors in the React path are caught and printed; the non-React path
                // below lets them propagate.
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(getContainerId(), fragment, getFragmentTag());
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pendingMount = true;
            }
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(getContainerId(), fragment, getFragmentTag());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Acts only on a resumed fragment. The screenshot is taken before the hide so it shows the
     * content that was visible; any failure there is swallowed and the hide still proceeds.
     */
    public final void hideFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 313012)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 313012);
            return;
        }
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (fragment.isResumed()) {
            // keep a snapshot of the page visible while the fragment is hidden
            try {
                Bitmap screenShot = takeScreenshot();
                if (screenShot != null) {
                    snapshotView.setImageBitmap(screenShot);
                    snapshotView.setVisibility(VISIBLE);
                }
            } catch (Throwable ignored) {
            }
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Acts only on a hidden fragment; after showing it, the 200 ms hide of the snapshot restarts,
     * so repeated shows push the hide later.
     */
    public final void showFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3147706)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3147706);
            return;
        }
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (fragment.isHidden()) {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            removeCallbacks(hideRunnable);
            postDelayed(hideRunnable, 200);
        }
    }

    /**
     * Converts pixels to density-independent units before sending: at density 3.0, 1800 px height
     * and 1080 px width arrive in JS as 600 and 360; dispatch errors are logged, not thrown.
     */
    public final void notifyHeightChanged(int height, int width) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height), new Integer(width)}, this, changeQuickRedirect, 13625090)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height), new Integer(width)}, this, changeQuickRedirect, 13625090);
        } else {
            try {
                if (isReactContext()) {
                    WritableMap ret = Arguments.createMap();
                    ret.putDouble("height", PixelUtil.toDIPFromPixel(height));
                    ret.putDouble("width", PixelUtil.toDIPFromPixel(width));
                    ((ThemedReactContext) getContext()).getNativeModule(
                            UIManagerModule.class
                    ).getEventDispatcher().dispatchEvent(
                            PageViewEvent.create(
                                    getId(), "onChangeHeight", ret
                            )
                    );
                }
            } catch (Exception e) {
                FLog.e("[MRNPageView@notifyHeightChanged]", null, e);
            }
        }
    }

    /**
     * Stores the flag, then installs the handler again so the fragment's current handler matches
     * the new setting.
     */
    public void setInterceptInnerContainerCloseEvent(boolean interceptInnerContainerCloseEvent) {
        if (PatchProxy.isSupport(new Object[]{new Byte(interceptInnerContainerCloseEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14784907)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(interceptInnerContainerCloseEvent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 14784907);
            return;
        }
        this.interceptInnerContainerCloseEvent = interceptInnerContainerCloseEvent;
        setFinishInterceptor();
    }

    /**
     * Removes the fragment and stops listening for attach, so a deferred mount cannot start after
     * release.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4363712)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4363712);
            return;
        }
        unmountFragment();
        removeOnAttachStateChangeListener(attachStateListener);
    }

    /**
     * Called for the didAppear command from PageViewCommands.
     */
    public void onAppear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6450047)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6450047);
            return;
        }
        showFragment();
    }

    /**
     * Called for the didDisappear command from PageViewCommands.
     */
    public void onDisappear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 938588)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 938588);
        } else {
            hideFragment();
        }
    }

    /**
     * Returns null when there is no fragment, no fragment view or no drawing cache. The width is
     * the view's full width, but the height is only the part visible on screen, capped at the
     * cache height: a 1080x2000 view with 1200 px visible gives a 1080x1200 bitmap.
     */
    public final Bitmap takeScreenshot() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4804192)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4804192);
        }
        if (fragment == null) {
            return null;
        }
        Bitmap bitmap = null;
        View fragmentView = fragment.getView();
        if (fragmentView == null) {
            return null;
        }

        int width = fragmentView.getWidth();
        Rect visibleRect = new Rect();
        fragmentView.getGlobalVisibleRect(visibleRect);
        int height = visibleRect.height();
        fragmentView.setDrawingCacheEnabled(true);
        fragmentView.buildDrawingCache();
        try {
            Bitmap screenShot = fragmentView.getDrawingCache();
            if (screenShot != null) {
                bitmap = Bitmap.createBitmap(screenShot, 0, 0, width, Math.min(height, screenShot.getHeight()), null, false);
            }
        } catch (Throwable t) {
            FLog.e("MRNPageView", "takeScreenShot", t);
        } finally {
            // The drawing cache is turned off again even when copying fails, so the view does not
            // keep caching.
            fragmentView.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    public final void unmountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4059282)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4059282);
            return;
        }
        // Only an added fragment is removed; the field keeps its value, so a later mountFragment
        // can add the same instance again.
        if (fragment != null && fragment.isAdded()) {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * React events and the React root lookup are used only when the context is a
     * ThemedReactContext; otherwise the view works as a plain fragment host.
     */
    public final boolean isReactContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 682219)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 682219);
        }
        return getContext() instanceof ThemedReactContext;
    }
}
