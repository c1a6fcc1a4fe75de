/*
 * A full-page layer that shows a single centered box used either as a toast or as a loading
 * indicator. updateToast builds the box on first use, fills in a spinner, a mark and a title for
 * the request, and schedules autoHide for toasts, while a loading indicator stays until it is
 * hidden. showingLoading records which kind is on screen, so that a hide request only removes the
 * matching kind. release cancels the pending hide and drops the views so that the next show builds
 * them again.
 */
package com.meituan.msi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.msi.api.toast.ToastApiParam;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.UiThreadUtil;
import com.rentenia.android.sellermp.R;

/** Layer over a page where the bridge shows page-level views: the toast and the loading indicator. */
public class MsiPageView extends FrameLayout {
    private LinearLayout box;
    private ProgressBar loading;
    private TextView icon;
    private TextView text;
    /**
     * True while the loading indicator is shown, false for a toast or when nothing is shown.
     */
    private boolean showingLoading;
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            // A timer left over from a toast must not hide a loading indicator shown after it.
            if (!showingLoading) {
                hideBox();
            }
        }
    };

    public MsiPageView(Context context) {
        super(context);
    }

    /**
     * Builds the box once and reuses it; after release sets box to null, it is built again.
     */
    private void ensureBox() {
        if (box != null) {
            return;
        }
        // Sizes are in dp scaled by density, so the 16 dp padding is 48 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.setMinimumWidth((int) (120 * density));
        loading = new ProgressBar(getContext());
        loading.setId(R.id.toast_loading);
        box.addView(loading, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
        icon = new TextView(getContext());
        icon.setTextColor(Color.WHITE);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        icon.setGravity(Gravity.CENTER);
        box.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        box.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(box, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the toast (icon and text, hidden after param.duration) or the loading indicator, or hides the
     * one of the given kind; a mask makes the layer take the page's touches while shown.
     */
    public void updateToast(Boolean showLoading, ToastApiParam param, MsiContext context, boolean isShow) {
        // A null showLoading means a toast.
        boolean forLoading = showLoading != null && showLoading;
        if (!isShow) {
            // Only the kind on screen is hidden, so hiding the loading indicator while a toast
            // shows leaves the toast in place.
            if (forLoading == showingLoading) {
                UiThreadUtil.remove(autoHide);
                hideBox();
            }
            return;
        }
        // A new show cancels the previous toast's timer, so the new content gets its full
        // duration.
        UiThreadUtil.remove(autoHide);
        ensureBox();
        showingLoading = forLoading;
        String iconName = param == null ? null : param.icon;
        // The spinner appears for the loading indicator, or for a toast whose icon is "loading".
        boolean spinner = forLoading || "loading".equals(iconName);
        loading.setVisibility(spinner ? View.VISIBLE : View.GONE);
        // Only "success" and "error" have a mark; any other icon shows none.
        String mark = "success".equals(iconName) ? "\u2713" : "error".equals(iconName) ? "\u2715" : null;
        // The mark is hidden whenever the spinner shows, so the two never appear together.
        icon.setVisibility(!spinner && mark != null ? View.VISIBLE : View.GONE);
        icon.setText(mark);
        String title = param == null ? null : param.title;
        text.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        text.setText(title);
        box.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        // A clickable layer takes the touches meant for the page underneath, which is what the
        // mask does.
        setClickable(param != null && param.mask);
        if (!forLoading) {
            // A toast hides after its duration, or after 1500 ms when there is no param or the
            // duration is 0 or less; the loading indicator is never timed.
            UiThreadUtil.postDelayed(autoHide, param == null || param.duration <= 0 ? 1500 : param.duration);
        }
    }

    private void hideBox() {
        // Clearing the flag means a later hide of either kind finds nothing to match except a
        // fresh show.
        showingLoading = false;
        if (box != null) {
            box.setVisibility(View.GONE);
        }
        // The layer stops taking touches, so the page receives them again.
        setClickable(false);
        setVisibility(View.GONE);
    }

    /** Removes the views shown in this layer. */
    public void release() {
        // A pending hide would otherwise run against a layer that has been cleared.
        UiThreadUtil.remove(autoHide);
        removeAllViews();
        box = null;
    }
}
