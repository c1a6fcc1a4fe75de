/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager, and that check
 * whether a view's activity or a fragment can still be used. Hiding needs a window token, which
 * comes from the given field, the given view, or the activity's decor view when no field is
 * passed. Each helper returns quietly on a null activity, view or fragment.
 */
package com.meituan.epassport.base.extra;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.epassport.base.BaseView2;

public class KeyboardUtils {
    public static void hideKeyboard(Activity activity, EditText editText) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null) {
            // With a field, the keyboard is hidden using that field's window
            // token.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                0);
        } else if (inputMethodManager != null) {
            // Without a field, the decor view's token hides the keyboard for the activity's own
            // window.
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(@NonNull Activity activity) {
        hideKeyboard(activity, null);
    }

    /**
     * False for a null view, for a view with no activity, or for an activity that is finishing.
     */
    public static boolean isActivityAlive(BaseView2<?> baseView2) {
        return !(baseView2 == null || baseView2.getActivity() == null || baseView2.getActivity().isFinishing());
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first so the keyboard attaches to this view, and SHOW_IMPLICIT marks the
        // request as not explicitly made by the user.
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True while the fragment is attached to an activity that is not finishing. */
    public static boolean isFragmentAvailable(Fragment fragment) {
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    /**
     * Same check as isFragmentAvailable, under another name.
     */
    public static boolean isAlive(Fragment fragment) {
        return isFragmentAvailable(fragment);
    }
}
