/*
 * A React Native module that lets script code attach a custom keyboard to a text input, identified
 * by its view tag. The keyboard is a separate React component running in its own ReactRootView,
 * shown at the bottom of the screen in a PopupWindow. install finds the input, builds or reuses
 * the keyboard view it keeps in the input's tag, and wraps the input's focus and click listeners.
 * Focus and click go through showKeyboard, which waits for the input's position to settle.
 * showPopupWindow then shows the popup and moves content so the input stays visible; dismissing
 * the popup undoes the move in removeKeyboard. insertText, backSpace, hideKeyboard and uninstall
 * act on the input from script code on the UI thread. All inputs share one popupWindow, the offset
 * y and the hasExceptionCaught flag, and show and hide changes reach script code as
 * "customKeyboardEvent".
 */
package com.meituan.android.mrn.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.textinput.ReactEditText;
import com.rentenia.android.sellermp.R;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = MRNKeyboardInputModule.MODULE_NAME)
public class MRNKeyboardInputModule extends ReactContextBaseJavaModule {
    /**
     * Tag key under which each installed ReactEditText stores its keyboard view; a non-null tag is
     * what the focus and click callbacks check before showing anything.
     */
    public static final int TAG_ID = R.id.mrn_keyboard_input;
    /**
     * Created lazily in customClickListenerCallback, which runs on the UI thread, so it posts to
     * that thread; while it is null, showKeyboard shows the popup at once instead of polling.
     */
    public Handler handler;
    // Vertical offset currently applied to the root content to keep the input visible
    public int y;
    /**
     * The single popup shared by all inputs; it is set back to null after every dismiss here so
     * the next showPopupWindow builds a fresh one, since that method does nothing while this is
     * non-null.
     */
    public PopupWindow popupWindow;
    /**
     * Kept for emitting events to script code and for looking up the input method service.
     */
    public ReactApplicationContext reactContext;

    /**
     * Consulted by each method declared in this class through PatchProxy.isSupport; when that
     * reports support, the method returns PatchProxy.accessDispatch's result instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String MODULE_NAME = "MRNKeyboardInput";
    /**
     * When true, showPopupWindow moves content out from under the popup and removeKeyboard moves
     * it back.
     */
    public boolean keyboardAvoiding;
    public int reFocusId;
    /**
     * Set to true by any caught exception; once true, customClickListenerCallback stops showing
     * the keyboard, and only onCatalystInstanceDestroy resets it.
     */
    public Boolean hasExceptionCaught;
    /**
     * Each input's focus listener from before install, keyed by view tag, so the wrapper can still
     * forward focus loss to it.
     */
    public Map<Integer, View.OnFocusChangeListener> editBaseOnFocusListener;
    /**
     * Last measured bottom edge, in window coordinates, of each input; showKeyboard compares new
     * readings against it to tell when layout has stopped moving.
     */
    public Map<ReactEditText, Integer> editTextWithLastBottomY;
    public Map<Integer, Integer> retryCount;

    /**
     * The name script code uses to reach this module.
     */
    @Override
    @NotNull
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1564476)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1564476);
        }
        return MODULE_NAME;
    }

    /**
     * Starts with empty maps, the keyboard-avoiding behaviour on and no error recorded.
     */
    public MRNKeyboardInputModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Object[] objArr = {reactApplicationContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16168222)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16168222);
            return;
        }
        this.editBaseOnFocusListener = new HashMap<>();
        this.editTextWithLastBottomY = new HashMap<>();
        this.retryCount = new HashMap<>();
        this.hasExceptionCaught = Boolean.FALSE;
        this.keyboardAvoiding = true;
        this.reFocusId = -1;
        this.reactContext = reactApplicationContext;
    }

    /**
     * Runs from the popup's dismiss listener. It detaches the keyboard view so a later popup can
     * adopt it again. If content had been moved up (y negative), it resets y to 0 and returns the
     * first non-ViewStub child of the root layout to its place at once.
     */
    private void removeKeyboard(LinearLayout linearLayout, View view) {
        Object[] objArr = {linearLayout, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12758350)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12758350);
            return;
        }
        ViewGroup parentGroup = null;
        if (view.getParent() instanceof ViewGroup) {
            parentGroup = (ViewGroup) view.getParent();
        }
        if (parentGroup != null) {
            parentGroup.removeView(view);
        }
        // y stays 0 when no shift was needed, so a dismiss without a prior shift leaves the
        // content's translation alone.
        if (this.keyboardAvoiding && this.y < 0) {
            this.y = 0;
            View actualChild = getActualChild(linearLayout);
            if (actualChild != null) {
                AnimatorSet animatorSet = new AnimatorSet();
                // Zero duration makes the content snap back in step with the popup closing, unlike
                // the 154 ms slide used when showing.
                animatorSet.setDuration(0L);
                animatorSet.playTogether(ObjectAnimator.ofFloat(actualChild, "translationY", (float) this.y));
                animatorSet.start();
                return;
            }
            FLog.e("MRNKeyboardInput", "removeKeyboard cannot find child of root");
        }
    }

    /**
     * A view can have only one parent, so the keyboard view is detached from any previous parent
     * before it becomes popup content; a null or unparented view is left as is.
     */
    private void makeKeyboardViewAddable(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14826342)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14826342);
            return;
        }
        if (!(view == null || view.getParent() == null || !(view.getParent() instanceof ViewGroup))) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Sends {keyboardShow: show} to script code as a "customKeyboardEvent" device event; the
     * boolean is boxed as a Byte only to fit the PatchProxy argument array.
     */
    private void keyboardShowEvent(boolean show) {
        Object[] objArr = {new Byte(show ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8777991)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8777991);
            return;
        }
        WritableMap createMap = Arguments.createMap();
        createMap.putBoolean("keyboardShow", show);
        this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("customKeyboardEvent", createMap);
    }

    /**
     * Clears the per-input maps and the error flag, so a restarted instance can show the custom
     * keyboard again and the old inputs are no longer referenced.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16042158)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16042158);
            return;
        }
        super.onCatalystInstanceDestroy();
        this.hasExceptionCaught = false;
        this.editBaseOnFocusListener.clear();
        Map<ReactEditText, Integer> map = this.editTextWithLastBottomY;
        if (map != null) {
            map.clear();
        }
        this.retryCount.clear();
    }

    /**
     * heightDp is converted to pixels, and the visible window bottom is read now, before any popup
     * exists, so it can later serve as the reference for the full screen bottom. View work is
     * posted to the UI thread, and any failure is logged and recorded in hasExceptionCaught.
     */
    @ReactMethod
    public void install(final int viewTag, final String componentName, int heightDp, final String type) {
        Object[] objArr = {new Integer(viewTag), componentName, new Integer(heightDp), type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8515419)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8515419);
            return;
        }
        try {
            final Activity currentActivity = getCurrentActivity();
            if (currentActivity == null || currentActivity.getWindow() == null) {
                FLog.e("MRNKeyboardInput", "activity or window null when install");
                return;
            }
            View decorView = currentActivity.getWindow().getDecorView();
            final View root = getRoot(currentActivity);
            // For example, 260 dp at density 2.75 gives Math.round(715.0) = 715 px.
            final int round = Math.round(((float) heightDp) * getDensity(currentActivity));
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // bottom of the visible window area, used to place the custom keyboard
            final int bottom = rect.bottom;
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Breadth-first search of the content view for a ReactEditText whose id
                        // equals viewTag; if none is found, install does nothing.
                        ReactEditText editText = MRNKeyboardInputModule.this.getEditUseIdByTraverseViewGroup(currentActivity.getWindow().findViewById(android.R.id.content), viewTag);
                        if (editText != null) {
                            View keyboardView;
                            // A keyboard view from an earlier install is reused, so repeated
                            // install calls on the same input do not start another ReactRootView.
                            if (editText.getTag(MRNKeyboardInputModule.TAG_ID) == null) {
                                keyboardView = MRNKeyboardInputModule.this.createCustomKeyboard(currentActivity, componentName, viewTag, type, round);
                            } else {
                                keyboardView = (View) editText.getTag(MRNKeyboardInputModule.TAG_ID);
                            }
                            editText.setTag(MRNKeyboardInputModule.TAG_ID, keyboardView);
                            // Only the first listener seen is saved; on a second install the
                            // current listener is this module's own wrapper, and saving it would
                            // make the wrapper forward to itself.
                            if (MRNKeyboardInputModule.this.editBaseOnFocusListener.get(Integer.valueOf(viewTag)) == null) {
                                MRNKeyboardInputModule.this.editBaseOnFocusListener.put(Integer.valueOf(viewTag), editText.getOnFocusChangeListener());
                            }
                            // The wrapper runs the custom keyboard logic first and forwards only
                            // focus loss to the saved listener; focus gain is not forwarded.
                            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View view, boolean hasFocus) {
                                    MRNKeyboardInputModule.this.customOnFocusChangeCallback((ReactEditText) view, Boolean.valueOf(hasFocus), root, bottom, round);
                                    if (!hasFocus && MRNKeyboardInputModule.this.editBaseOnFocusListener.get(Integer.valueOf(viewTag)) != null) {
                                        MRNKeyboardInputModule.this.editBaseOnFocusListener.get(Integer.valueOf(viewTag)).onFocusChange(view, hasFocus);
                                    }
                                }
                            });
                            // A click reopens the keyboard when the input already has focus but
                            // the popup was dismissed, a case no focus change would report.
                            editText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MRNKeyboardInputModule.this.customClickListenerCallback((ReactEditText) view, bottom, round);
                                }
                            });
                        }
                    } catch (Exception e) {
                        FLog.e("MRNKeyboardInput", e.getMessage());
                        MRNKeyboardInputModule.this.hasExceptionCaught = true;
                    }
                }
            });
        } catch (Exception e) {
            FLog.e("MRNKeyboardInput", e.getMessage());
            this.hasExceptionCaught = true;
        }
    }

    /**
     * Builds a RelativeLayout holding a white ReactRootView that runs componentName with initial
     * props "tag" and "type". The root view is full width, height pixels tall and aligned to the
     * parent's bottom (rule 12 is ALIGN_PARENT_BOTTOM, -1 is TRUE). The current activity must be
     * an MRNBaseActivity, because its ReactInstanceManager runs the component; with no current
     * activity, null is returned.
     */
    final View createCustomKeyboard(Activity activity, String componentName, int viewTag, String type, int height) throws Exception {
        Object[] objArr = {activity, componentName, new Integer(viewTag), type, new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6639280)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6639280);
        }
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        ReactRootView reactRootView = new ReactRootView(getReactApplicationContext());
        reactRootView.setBackgroundColor(-1);
        Bundle bundle = new Bundle();
        bundle.putInt("tag", viewTag);
        bundle.putString("type", type);
        MRNBaseActivity mRNBaseActivity = (MRNBaseActivity) getCurrentActivity();
        if (mRNBaseActivity == null) {
            return null;
        }
        reactRootView.startReactApplication(mRNBaseActivity.getReactInstanceManager(), componentName, bundle);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, height);
        layoutParams.addRule(12, -1);
        relativeLayout.addView(reactRootView, layoutParams);
        return relativeLayout;
    }

    /**
     * Clears the input's keyboard tag, so the wrapped focus and click listeners, which stay
     * installed, find no keyboard view and do nothing. The input is resolved through the UI
     * manager rather than by traversal.
     */
    @ReactMethod
    public void uninstall(final int viewId) {
        Object[] objArr = {new Integer(viewId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14382398)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14382398);
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText editText = MRNKeyboardInputModule.this.getEditById(viewId);
                    if (editText != null) {
                        editText.setTag(MRNKeyboardInputModule.TAG_ID, null);
                    }
                } catch (Exception e) {
                    FLog.e("MRNKeyboardInput", e.getMessage());
                    MRNKeyboardInputModule.this.hasExceptionCaught = true;
                }
            }
        });
    }

    /**
     * Replaces the current selection, or inserts at the cursor, with text. Negative selection
     * values are clamped to 0, and min/max put a reversed selection in order. For example, "1234"
     * with the cursor at 2 and text "5" becomes "12534"; with selection 3..1 it becomes "154".
     */
    @ReactMethod
    public void insertText(final int viewId, final String text) {
        Object[] objArr = {new Integer(viewId), text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8724975)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8724975);
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText editText = MRNKeyboardInputModule.this.getEditById(viewId);
                    if (editText != null) {
                        int selectionStart = Math.max(editText.getSelectionStart(), 0);
                        int selectionEnd = Math.max(editText.getSelectionEnd(), 0);
                        Editable editable = editText.getText();
                        int min = Math.min(selectionStart, selectionEnd);
                        int max = Math.max(selectionStart, selectionEnd);
                        editable.replace(min, max, text, 0, text.length());
                    }
                } catch (Exception e) {
                    FLog.e("MRNKeyboardInput", e.getMessage());
                    MRNKeyboardInputModule.this.hasExceptionCaught = true;
                }
            }
        });
    }

    /**
     * Deletes the selected range, or the single character before the cursor. For example, "abc"
     * with the cursor at 3 becomes "ab", while a cursor at 0 deletes nothing.
     */
    @ReactMethod
    public void backSpace(final int viewId) {
        Object[] objArr = {new Integer(viewId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1214713)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1214713);
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText editText = MRNKeyboardInputModule.this.getEditById(viewId);
                    if (editText != null) {
                        int selectionStart = Math.max(editText.getSelectionStart(), 0);
                        int selectionEnd = Math.max(editText.getSelectionEnd(), 0);
                        if (selectionStart != selectionEnd) {
                            editText.getText().delete(selectionStart, selectionEnd);
                        } else if (selectionStart > 0) {
                            editText.getText().delete(selectionStart - 1, selectionEnd);
                        }
                    }
                } catch (Exception e) {
                    FLog.e("MRNKeyboardInput", e.getMessage());
                    MRNKeyboardInputModule.this.hasExceptionCaught = true;
                }
            }
        });
    }

    /**
     * Dismisses the shared popup whenever it is attached to this input's keyboard or is showing.
     * The dismiss listener then runs removeKeyboard, and clearing popupWindow lets the next show
     * build a new popup.
     */
    @ReactMethod
    public void hideKeyboard(final int viewId) {
        Object[] objArr = {new Integer(viewId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14285133)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14285133);
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EditText editText = MRNKeyboardInputModule.this.getEditById(viewId);
                    if (editText != null) {
                        View view = (View) editText.getTag(MRNKeyboardInputModule.TAG_ID);
                        if (!(view == null || view.getParent() == null || MRNKeyboardInputModule.this.popupWindow == null)) {
                            MRNKeyboardInputModule.this.popupWindow.dismiss();
                            MRNKeyboardInputModule.this.keyboardShowEvent(false);
                            MRNKeyboardInputModule.this.popupWindow = null;
                        }
                        if (MRNKeyboardInputModule.this.popupWindow != null && MRNKeyboardInputModule.this.popupWindow.isShowing()) {
                            MRNKeyboardInputModule.this.popupWindow.dismiss();
                            MRNKeyboardInputModule.this.keyboardShowEvent(false);
                            MRNKeyboardInputModule.this.popupWindow = null;
                        }
                    }
                } catch (Exception e) {
                    FLog.e("MRNKeyboardInput", e.getMessage());
                    MRNKeyboardInputModule.this.hasExceptionCaught = true;
                }
            }
        });
    }

    /**
     * Returns the first child of the activity's content frame; install hands it to the focus
     * callback, which reads the visible window frame and window token from it.
     */
    private View getRoot(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14594509)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14594509);
        } else if (activity == null) {
            return null;
        } else {
            ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            if (viewGroup != null) {
                return viewGroup.getChildAt(0);
            }
            return null;
        }
    }

    /**
     * Pixels per dp, used to convert the keyboard height in install.
     */
    private float getDensity(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15904415)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15904415)).floatValue();
        }
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Climbs from the view's parent to the topmost ViewGroup ancestor, stopping early at a
     * ViewPager.DecorView. It returns that ancestor's first child if it is a LinearLayout,
     * otherwise null; the callers treat null as failure.
     */
    private LinearLayout findRootLinearLayout(@NonNull View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13043762)) {
            return (LinearLayout) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13043762);
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup == null) {
            return null;
        }
        while (viewGroup.getParent() != null && (viewGroup.getParent() instanceof ViewGroup) && !(viewGroup instanceof ViewPager.DecorView)) {
            viewGroup = (ViewGroup) viewGroup.getParent();
        }
        if (viewGroup.getChildAt(0) instanceof LinearLayout) {
            return (LinearLayout) viewGroup.getChildAt(0);
        }
        return null;
    }

    /**
     * Searches breadth-first from view. Only non-group children are compared against viewId, so a
     * matching ViewGroup is never returned, and the starting view itself is checked only when it
     * is not a group. Null is returned when nothing matches.
     */
    final ReactEditText getEditUseIdByTraverseViewGroup(View view, int viewId) {
        Object[] objArr = {view, new Integer(viewId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9426154)) {
            return (ReactEditText) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9426154);
        } else if (view == null) {
            return null;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                LinkedList linkedList = new LinkedList();
                linkedList.add(viewGroup);
                while (!linkedList.isEmpty()) {
                    ViewGroup currentGroup = (ViewGroup) linkedList.removeFirst();
                    for (int index = 0; index < currentGroup.getChildCount(); index++) {
                        View childAt = currentGroup.getChildAt(index);
                        if (childAt instanceof ViewGroup) {
                            linkedList.addLast((ViewGroup) childAt);
                        } else if ((childAt instanceof ReactEditText) && childAt.getId() == viewId) {
                            return (ReactEditText) childAt;
                        }
                    }
                }
                return null;
            } else if (!(view instanceof ReactEditText) || view.getId() != viewId) {
                return null;
            } else {
                return (ReactEditText) view;
            }
        }
    }

    /**
     * Looks the view up by tag in the native view hierarchy rather than by traversal; the cast
     * assumes the tag belongs to a ReactEditText, and the callers' try blocks catch any failure.
     */
    final ReactEditText getEditById(int viewId) {
        Object[] objArr = {new Integer(viewId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1409881)) {
            return (ReactEditText) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1409881);
        }
        return (ReactEditText) getReactApplicationContext().getNativeModule(UIManagerModule.class).getUIImplementation().getUIViewOperationQueue().getNativeViewHierarchyManager().resolveView(viewId);
    }

    /**
     * Walks up from the view's parent, not the view itself, and returns the nearest ancestor that
     * reports isScrollContainer, or null when the top is reached first.
     */
    private View getScrollableParent(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3843779)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3843779);
        } else if (view == null) {
            return null;
        } else {
            View current = view;
            while (current.getParent() instanceof View) {
                current = (View) current.getParent();
                if (current.isScrollContainer()) {
                    return current;
                }
            }
            return null;
        }
    }

    /**
     * The first child that is not a ViewStub is the content moved by the translation animations;
     * null if every child is a stub or there are none.
     */
    private View getActualChild(@NonNull ViewGroup viewGroup) {
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4468527)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4468527);
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (!(viewGroup.getChildAt(i) instanceof ViewStub)) {
                return viewGroup.getChildAt(i);
            }
        }
        return null;
    }

    final void customClickListenerCallback(ReactEditText editText, int screenBottom, int keyboardHeight) {
        Object[] objArr = {editText, new Integer(screenBottom), new Integer(keyboardHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6939111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6939111);
            return;
        }
        try {
            // Clicking reopens the keyboard only for a focused input whose popup is absent or
            // hidden. After any caught exception, the custom keyboard is never shown again until
            // the instance is destroyed.
            if (editText.hasFocus() && (this.popupWindow == null || !this.popupWindow.isShowing()) && !this.hasExceptionCaught.booleanValue()) {
                // Lazy creation here puts the Handler on the UI thread, because click callbacks
                // run there.
                if (this.handler == null) {
                    this.handler = new Handler();
                }
                View view = (View) editText.getTag(TAG_ID);
                if (view != null) {
                    LinearLayout findRootLinearLayout = findRootLinearLayout(editText);
                    if (findRootLinearLayout == null) {
                        FLog.e("MRNKeyboardInput", "customClickListenerCallback find root fail");
                        this.hasExceptionCaught = true;
                        return;
                    }
                    // The condition above allows a popup that exists but is hidden; clearing it
                    // lets showPopupWindow, which acts only when popupWindow is null, create a new
                    // one.
                    this.popupWindow = null;
                    showKeyboard(findRootLinearLayout, view, editText, keyboardHeight, screenBottom);
                }
            }
        } catch (Exception e) {
            FLog.e("MRNKeyboardInput", e.getMessage());
            this.hasExceptionCaught = true;
        }
    }

    /**
     * On focus gain, it hides the system soft keyboard if one seems to be up, then shows the
     * custom keyboard. On focus loss, it dismisses the popup if this input's keyboard view is
     * attached. Nothing happens when the input has no keyboard tag or no root LinearLayout is
     * found.
     */
    final void customOnFocusChangeCallback(ReactEditText editText, Boolean hasFocus, View rootView, int screenBottom, int keyboardHeight) {
        Object[] objArr = {editText, hasFocus, rootView, new Integer(screenBottom), new Integer(keyboardHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6820914)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6820914);
            return;
        }
        View keyboardView = (View) editText.getTag(TAG_ID);
        if (keyboardView != null) {
            LinearLayout findRootLinearLayout = findRootLinearLayout(editText);
            if (findRootLinearLayout != null) {
                if (hasFocus.booleanValue()) {
                    Rect rect = new Rect();
                    rootView.getWindowVisibleDisplayFrame(rect);
                    // A visible frame shorter than the one recorded at install means something,
                    // such as the system input method, covers the bottom; for example, 1200 < 2000
                    // hides it before the custom keyboard appears.
                    if (rect.bottom < screenBottom) {
                        ((InputMethodManager) this.reactContext.getSystemService("input_method")).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                    }
                    showKeyboard(findRootLinearLayout, keyboardView, editText, keyboardHeight, screenBottom);
                } else if (keyboardView.getParent() != null && this.popupWindow != null) {
                    this.popupWindow.dismiss();
                    keyboardShowEvent(false);
                    this.popupWindow = null;
                }
            }
        }
    }

    /**
     * Records the input's current bottom edge, then shows the popup only if the keyboard view is
     * not already attached. With a Handler, it re-measures every 50 ms until two readings in a row
     * agree, so the avoidance maths uses the settled position. For example, readings 1500, 1400,
     * 1400 show the popup using 1400. Without a Handler, it shows at once using the first reading.
     */
    private void showKeyboard(final LinearLayout rootLayout, final View keyboardView, final ReactEditText editText, final int keyboardHeight, final int screenBottom) {
        Object[] objArr = {rootLayout, keyboardView, editText, new Integer(keyboardHeight), new Integer(screenBottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8179868)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8179868);
            return;
        }
        int[] iArr = new int[2];
        editText.getLocationInWindow(iArr);
        int height = iArr[1] + editText.getHeight();
        this.editTextWithLastBottomY.put(editText, Integer.valueOf(height));
        if (!(keyboardView == null || keyboardView.getParent() != null || this.handler == null)) {
            // wait until the input's position stops changing before showing the keyboard
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] iArr = new int[2];
                    editText.getLocationInWindow(iArr);
                    int height = iArr[1] + editText.getHeight();
                    // A missing or different previous reading means the layout is still moving, so
                    // the new reading is stored and another check is scheduled.
                    if (MRNKeyboardInputModule.this.editTextWithLastBottomY == null || MRNKeyboardInputModule.this.editTextWithLastBottomY.get(editText) == null || height != MRNKeyboardInputModule.this.editTextWithLastBottomY.get(editText).intValue()) {
                        if (MRNKeyboardInputModule.this.editTextWithLastBottomY == null) {
                            MRNKeyboardInputModule.this.editTextWithLastBottomY = new HashMap<>();
                        }
                        MRNKeyboardInputModule.this.editTextWithLastBottomY.put(editText, Integer.valueOf(height));
                        MRNKeyboardInputModule.this.handler.postDelayed(this, 50);
                        return;
                    }
                    MRNKeyboardInputModule.this.editTextWithLastBottomY.put(editText, Integer.valueOf(height));
                    MRNKeyboardInputModule.this.showPopupWindow(editText, rootLayout, keyboardView, keyboardHeight, screenBottom, height);
                }
            }, 50);
        } else if (keyboardView != null && keyboardView.getParent() == null) {
            showPopupWindow(editText, rootLayout, keyboardView, keyboardHeight, screenBottom, height);
        }
    }

    /**
     * Does nothing while a popup already exists. Otherwise it makes the keyboard view the content
     * of a non-focusable, full-width popup, so the input keeps focus and its cursor. It then moves
     * content out of the way when needed, shows the popup at the bottom of rootLayout (gravity 80
     * is BOTTOM) and notifies script code.
     */
    private void showPopupWindow(View view, final LinearLayout rootLayout, final View keyboardView, int popupHeight, int screenBottom, int editBottom) {
        Object[] objArr = {view, rootLayout, keyboardView, new Integer(popupHeight), new Integer(screenBottom), new Integer(editBottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2385729)) {
            if (this.popupWindow == null) {
                makeKeyboardViewAddable(keyboardView);
                this.popupWindow = new PopupWindow(keyboardView, -1, popupHeight, false);
                // Every dismissal, from hideKeyboard, focus loss or the system, goes through
                // removeKeyboard to detach the view and undo any translation.
                this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        MRNKeyboardInputModule.this.removeKeyboard(rootLayout, keyboardView);
                    }
                });
                if (this.keyboardAvoiding) {
                    // negative when the keyboard would cover the bottom of the input
                    int unEnoughSpace = screenBottom - popupHeight - editBottom;
                    if (unEnoughSpace < 0) {
                        // y is kept even when scrolling succeeds, so removeKeyboard later resets a
                        // translation that was never applied, which has no visible effect.
                        this.y = unEnoughSpace;
                        // Scrolling the nearest scroll container is preferred; sliding the whole
                        // content up by the same amount over 154 ms is the fallback.
                        if (!scrollToAvoidHide(view, -unEnoughSpace)) {
                            View actualChild = getActualChild(rootLayout);
                            if (actualChild != null) {
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.setDuration(154L);
                                animatorSet.playTogether(ObjectAnimator.ofFloat(actualChild, "translationY", (float) this.y));
                                animatorSet.start();
                            } else {
                                FLog.e("MRNKeyboardInput", "showPopupWindow cannot find child of root");
                            }
                        }
                    }
                }
                this.popupWindow.setAnimationStyle(R.style.mrn_anim_popup_windows);
                // The popup is shown only while an activity is current, since it needs a live
                // window behind rootLayout.
                if (getCurrentActivity() != null) {
                    try {
                        this.popupWindow.showAtLocation(rootLayout, 80, 0, 0);
                    } catch (Exception e) {
                        FLog.e("MRNKeyboardInput", e.getMessage());
                        this.hasExceptionCaught = true;
                    }
                }
                keyboardShowEvent(true);
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2385729);
        }
    }

    /**
     * Scrolls the nearest scroll container by dy when it can scroll that way, returning true;
     * false tells showPopupWindow to translate the content instead.
     */
    private boolean scrollToAvoidHide(View view, int dy) {
        Object[] objArr = {view, new Integer(dy)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14542837)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14542837)).booleanValue();
        }
        View scrollableParent = getScrollableParent(view);
        if (scrollableParent != null && scrollableParent.canScrollVertically(dy)) {
            scrollableParent.scrollBy(0, dy);
            return true;
        }
        return false;
    }
}
