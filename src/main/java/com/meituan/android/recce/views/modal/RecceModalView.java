/*
 * Shows React-style modal content in a separate Android Dialog while this view stays in the normal
 * view tree as an empty placeholder. Children added here are forwarded to mHostView, a
 * DialogRootViewGroup that is wrapped in a FrameLayout and set as the dialog's content. The prop
 * setters store values, and the ones that only take effect when a dialog is built also set
 * mPropertyRequiresNewDialog. showOrUpdate then either rebuilds the dialog or just refreshes its
 * window flags through updateProperties. Detaching or dropping the instance dismisses the dialog,
 * and DialogRootViewGroup reports its own size to the UI manager module for its first child.
 */
package com.meituan.android.recce.views.modal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import com.dianping.networklog.Logan;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.exception.Assertions;
import com.meituan.android.recce.utils.OfflineDownloader;
import com.meituan.android.recce.utils.RecceSuppressFBWarnings;
import com.meituan.android.recce.utils.StackTraceUtils;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.android.recce.views.base.rn.RecceGuardedRunnable;
import com.meituan.android.recce.views.base.rn.module.RecceUIManagerModule;
import com.meituan.android.recce.views.base.rn.viewmanager.ICommonViewStyle;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceCommonStyleSetter;
import com.meituan.android.recce.views.view.RecceViewGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * Each overridden method first asks PatchProxy.isSupport with its own method id; when that returns
 * true the call goes through accessDispatch instead and the body is skipped. The empty onLayout
 * means this placeholder positions nothing itself.
 */
public class RecceModalView extends ViewGroup implements RecceCommonStyleSetter {
    public static final String TAG = "RecceModalView";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Called when the back key is released inside the dialog.
     */
    public interface OnRequestCloseListener {
        void onRequestClose(DialogInterface dialog);
    }

    /**
     * Called only from onDropInstance, before the dialog is dismissed.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * "fade" or "slide" selects an animated dialog theme in showOrUpdate; any other value,
     * including null, keeps the plain full-screen theme.
     */
    public String mAnimationType;
    /**
     * Read by updateProperties; unlike the other props, changing it does not force a new dialog.
     */
    public boolean mTransparent;
    public boolean mHardwareAccelerated;
    public boolean mStatusBarTranslucent;

    /**
     * Set by the setters whose values are applied only while a dialog is being built, and cleared
     * by showOrUpdate just before it builds one.
     */
    public boolean mPropertyRequiresNewDialog;
    public @Nullable DialogInterface.OnShowListener mOnShowListener;
    public @Nullable OnRequestCloseListener mOnRequestCloseListener;
    public OnDismissListener mOnDismissListener;

    /**
     * Created once and reused by every dialog; each new dialog wraps it in a fresh FrameLayout, so
     * dismiss must detach it from the old one first.
     */
    public DialogRootViewGroup mHostView;
    /**
     * Null until the first showOrUpdate and again after each dismiss.
     */
    public @Nullable Dialog mDialog;

    static {
        PaladinFacade.recordId(-3317248857070103789L);
    }

    public RecceModalView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{ context }, this, changeQuickRedirect, 8699261)) {
            PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, 8699261);
            return;
        }

        // The host gets this view's context, so its own cast to RecceContext depends on this view
        // being created with one.
        mHostView = new DialogRootViewGroup(context);
    }

    @Override
    public void addView(View child, int index) {
        if (PatchProxy.isSupport(new Object[]{ child, new Integer(index) }, this, changeQuickRedirect, 7006756)) {
            PatchProxy.accessDispatch(new Object[]{ child, new Integer(index) }, this, changeQuickRedirect, 7006756);
            return;
        }
        ThreadUtils2.init();
        // Children never join this ViewGroup itself; they go straight to the host that lives
        // inside the dialog.
        mHostView.addView(child, index);
    }

    @Override
    public void removeView(View child) {
        if (PatchProxy.isSupport(new Object[]{ child }, this, changeQuickRedirect, 8750297)) {
            PatchProxy.accessDispatch(new Object[]{ child }, this, changeQuickRedirect, 8750297);
            return;
        }
        ThreadUtils2.init();

        mHostView.removeView(child);
    }

    @Override
    public void removeViewAt(int index) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(index) }, this, changeQuickRedirect, 1528712)) {
            PatchProxy.accessDispatch(new Object[]{ new Integer(index) }, this, changeQuickRedirect, 1528712);
            return;
        }
        ThreadUtils2.init();

        // getChildAt is overridden to read from mHostView, so index counts the host's children,
        // not this view's.
        View child = getChildAt(index);
        mHostView.removeView(child);
    }

    @Override
    public View getChildAt(int loc) {
        if (PatchProxy.isSupport(new Object[]{ new Integer(loc) }, this, changeQuickRedirect, 4472343)) {
            return (View) PatchProxy.accessDispatch(new Object[]{ new Integer(loc) }, this, changeQuickRedirect, 4472343);
        }

        return mHostView.getChildAt(loc);
    }

    @Override
    public int getChildCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 765694)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 765694);
        }

        return mHostView.getChildCount();
    }

    @Override
    public void addChildrenForAccessibility(ArrayList<View> outChildren) {
        // Explicitly override this to prevent accessibility events being passed down to children
        // Those will be handled by the mHostView which lives in the dialog
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Explicitly override this to prevent accessibility events being passed down to children
        // Those will be handled by the mHostView which lives in the dialog
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void dispatchProvideStructure(ViewStructure structure) {
        if (PatchProxy.isSupport(new Object[]{ structure }, this, changeQuickRedirect, 1849525)) {
            PatchProxy.accessDispatch(new Object[]{ structure }, this, changeQuickRedirect, 1849525);
            return;
        }
        // Assist and autofill structure is supplied by the host view that actually holds the
        // content.
        mHostView.dispatchProvideStructure(structure);
    }

    @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH")
    private void updateProperties() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3612065)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3612065);
            return;
        }

        // Precondition: only called after showOrUpdate has created mDialog.
        Assertions.assertNotNull(mDialog, "mDialog must exist when we call updateProperties");

        Activity innerDialogCurrentActivity = getCurrentActivity();


        Window window = mDialog.getWindow();
        // Window flags are changed only while an unfinished activity exists and the dialog window
        // reports itself active; otherwise the call does nothing.
        if (innerDialogCurrentActivity == null ||
                innerDialogCurrentActivity.isFinishing() ||
                window == null ||
                !window.isActive()) {
            return;
        }

        // Mirrors the activity's fullscreen flag onto the dialog so showing the modal does not
        // change whether the status bar is visible.
        if ((innerDialogCurrentActivity.getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Transparent modals drop the dim; opaque ones dim the content behind them to half
        // strength.
        if (mTransparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.setDimAmount(0.5f);
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

    }

    private View getContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10204934)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10204934);
        }

        // A new wrapper is built for every dialog, because the previous one is discarded when that
        // dialog is dismissed.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(mHostView);
        // A translucent status bar lets content draw under it; otherwise fitsSystemWindows pads
        // the content by the system insets.
        if (mStatusBarTranslucent) {
            frameLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            frameLayout.setFitsSystemWindows(true);
        }
        return frameLayout;
    }

    public void setOnRequestCloseListener(OnRequestCloseListener listener) {
        mOnRequestCloseListener = listener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        mOnShowListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setHardwareAccelerated(boolean isHardwareAccelerated) {
        // Hardware acceleration is a window flag set only while building the dialog, hence the
        // rebuild flag.
        mHardwareAccelerated = isHardwareAccelerated;
        mPropertyRequiresNewDialog = true;
    }

    public void setStatusBarTranslucent(boolean statusBarTranslucent) {
        // This value is read only by getContentView, which runs only for a new dialog.
        mStatusBarTranslucent = statusBarTranslucent;
        mPropertyRequiresNewDialog = true;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14471559)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14471559);
            return;
        }

        // Removing the placeholder from the view tree must also close the dialog it owns.
        super.onDetachedFromWindow();
        dismiss();
    }

    public void onDropInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10844087)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10844087);
            return;
        }

        // The dismiss listener fires even when no dialog currently exists.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }

        dismiss();
    }

    private void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16220288)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16220288);
            return;
        }

        ThreadUtils2.init();
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                // Dialog.dismiss is skipped when the dialog's activity is already finishing, but
                // the reference is still cleared and the host still detached.
                Activity innerDialogActivity = OfflineDownloader.findActivity(mDialog.getContext(), Activity.class);
                if (innerDialogActivity == null || !innerDialogActivity.isFinishing()) {
                    mDialog.dismiss();
                }
            }
            mDialog = null;

            // mHostView's parent is the FrameLayout made by getContentView, with the host as its
            // only child, so removing index 0 frees the host to be added to the next dialog's
            // wrapper. Adding a view that still has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) mHostView.getParent();
            parent.removeViewAt(0);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH")
    public void showOrUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12188313)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12188313);
            return;
        }

        ThreadUtils2.init();
        // With a live dialog, a changed rebuild-only prop dismisses it and falls through to build
        // a new one; otherwise only the window flags are refreshed.
        if (mDialog != null) {
            if (mPropertyRequiresNewDialog) {
                dismiss();
            } else {
                updateProperties();
                return;
            }
        }
        mPropertyRequiresNewDialog = false;

        // For example, mAnimationType "slide" selects the slide theme, while "none" or null keeps
        // RecceFullScreenDialog.
        int theme = R.style.RecceFullScreenDialog;

        if ("fade".equals(mAnimationType)) {
            theme = R.style.Theme_RecceFullScreenDialogAnimatedFade;
        } else if ("slide".equals(mAnimationType)) {
            theme = R.style.Theme_RecceFullScreenDialogAnimatedSlide;
        }

        Activity currentActivity = getCurrentActivity();

        // Without a current activity the dialog is built on the view's context, but the show block
        // below needs that activity, so the dialog is not shown.
        Context innerDialogCurrentActivity = currentActivity == null ? getContext() : currentActivity;

        mDialog = new Dialog(innerDialogCurrentActivity, theme);
        Window window = mDialog.getWindow();
        // The window stays unfocusable from creation until after show and the system UI copy
        // below, and only then is the flag cleared.
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        mDialog.setContentView(getContentView());
        // Applies the fullscreen and dim flags only if the activity and window checks inside
        // updateProperties pass.
        updateProperties();

        mDialog.setOnShowListener(mOnShowListener);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-up events are handled. Back always counts as handled, even if the
                // assertion or the listener throws, because the catch swallows the exception.
                // Other keys go to the activity's onKeyUp, and key-down events or a missing
                // activity return false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        try {
                            Assertions.assertNotNull(mOnRequestCloseListener, "OnRequestClose must be called");
                            mOnRequestCloseListener.onRequestClose(dialog);
                        } catch (Exception e) {
                        }

                        return true;
                    } else {
                        Activity currentActivity = ((RecceContext) getContext()).getCurrentActivity();
                        if (currentActivity != null) {
                            return currentActivity.onKeyUp(keyCode, event);
                        }
                    }
                }
                return false;
            }
        });
        if (window != null) {
            // Resizes the dialog content when the soft keyboard opens, instead of letting the
            // keyboard cover it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (mHardwareAccelerated) {
                window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
        // Show failures are caught and logged through Logan instead of being thrown to the caller.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            try {
                mDialog.show();
            } catch (Exception e) {
                Logan.w("RecceModalView: showOrUpdate " + StackTraceUtils.getStackTraceString(e),
                        3,
                        new String[] {
                                "Recce-Android"
                        });
            }

            if (window != null) {
                View decorView = window.getDecorView();
                // In this branch innerDialogCurrentActivity is currentActivity, so the cast holds.
                // Copying the activity's system UI visibility keeps the bars in the same state as
                // the screen behind the dialog.
                decorView.setSystemUiVisibility(((Activity) innerDialogCurrentActivity).getWindow().getDecorView().getSystemUiVisibility());
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    private @Nullable Activity getCurrentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10901013)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10901013);
        }
        // Requires the view's context to be a RecceContext; any other context makes this cast
        // throw ClassCastException.
        return ((RecceContext) getContext()).getCurrentActivity();
    }

    public void setAnimationType(String animationType) {
        mAnimationType = animationType;
        mPropertyRequiresNewDialog = true;
    }

    public void setTransparent(boolean transparent) {
        // Takes effect on the next showOrUpdate through updateProperties, without rebuilding the
        // dialog.
        mTransparent = transparent;
    }

    public @Nullable Dialog getDialog() {
        return mDialog;
    }

    @Nullable
    @Override
    public ICommonViewStyle getCommonStyleDelegate() {
        return null;
    }

    /**
     * The root view inside the dialog. Each time its size changes, it pushes the new size to the
     * UI manager as the size of its first child, so the modal content is laid out to the dialog's
     * dimensions.
     */
    public static class DialogRootViewGroup extends RecceViewGroup {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int viewWidth;
        public int viewHeight;
        /**
         * Set when a size arrived while there were no children, so the next addView can send that
         * pending size.
         */
        public boolean hasAdjustedSize;

        public DialogRootViewGroup(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{ context }, this, changeQuickRedirect, 16104695)) {
                PatchProxy.accessDispatch(new Object[]{ context }, this, changeQuickRedirect, 16104695);
                return;
            }
            hasAdjustedSize = false;
        }

        @Override
        public void addView(View child, int index, ViewGroup.LayoutParams params) {
            if (PatchProxy.isSupport(new Object[]{ child, new Integer(index), params }, this, changeQuickRedirect, 11422040)) {
                PatchProxy.accessDispatch(new Object[]{ child, new Integer(index), params }, this, changeQuickRedirect, 11422040);
                return;
            }
            // A size recorded earlier while the group was empty is sent now that a child exists.
            super.addView(child, index, params);
            if (hasAdjustedSize) {
                updateFirstChildView();
            }
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (PatchProxy.isSupport(new Object[]{ new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh) }, this, changeQuickRedirect, 3704957)) {
                PatchProxy.accessDispatch(new Object[]{ new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh) }, this, changeQuickRedirect, 3704957);
                return;
            }
            super.onSizeChanged(w, h, oldw, oldh);
            // Stored before updateFirstChildView so the queued runnable reads the new values.
            viewWidth = w;
            viewHeight = h;
            updateFirstChildView();
        }

        private void updateFirstChildView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1706620)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1706620);
                return;
            }
            // Trace: onSizeChanged(1080, 1920) with no children sets hasAdjustedSize to true. The
            // first addView then calls this again, clears the flag and queues
            // updateNodeSize(childId, 1080, 1920).
            if (getChildCount() > 0) {
                hasAdjustedSize = false;
                // The child id is captured now, but width and height are read when the runnable
                // runs, so it sends the latest recorded size.
                final int viewTag = getChildAt(0).getId();
                RecceContext recceContext = getRecceContext();
                recceContext.runOnNativeQueue(new RecceGuardedRunnable(recceContext) {
                    @Override
                    public void runGuarded() {
                        RecceContext recceContext = DialogRootViewGroup.this.getRecceContext();
                        // The context or its UI manager module may be missing by the time the
                        // queued task runs; in that case no size is sent.
                        if (recceContext == null) {
                            return;
                        }

                        RecceUIManagerModule module = recceContext.getUIManagerModule();
                        if (module == null) {
                            return;
                        }

                        module.updateNodeSize(viewTag, DialogRootViewGroup.this.viewWidth,
                                DialogRootViewGroup.this.viewHeight);
                    }
                });
            } else {
                hasAdjustedSize = true;
            }
        }

        private RecceContext getRecceContext() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12383235)) {
                return (RecceContext) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12383235);
            }
            // Same cast rule as RecceModalView: the group must be created with a RecceContext.
            return (RecceContext) getContext();
        }
    }
}
