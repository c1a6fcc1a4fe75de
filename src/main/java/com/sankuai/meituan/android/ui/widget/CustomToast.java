/*
 * Wraps a Snackbar and styles its view in place. Each setter changes the Snackbar's layout, its
 * layout params or its text view at once and returns this for chaining. Nothing is deferred, so
 * the setters act on the very view that show displays.
 */
package com.sankuai.meituan.android.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A toast shown inside the page (a Snackbar of the design library): duration -1 short, 0 long,
 * -2 until dismissed; gravity, margins, colours, corner radius, text size and an icon can be set.
 */
public class CustomToast {
    /**
     * Created once in the constructor; every setter works on its view.
     */
    private final Snackbar snackbar;
    /**
     * Kept so that each of the colour and radius setters redraws with the other's last value.
     */
    private float cornerRadius;
    private int backgroundColor;
    /**
     * Tells an unset colour from a set 0 (transparent), which the default colour would otherwise
     * replace.
     */
    private boolean backgroundSet;

    public CustomToast(Activity activity, CharSequence text, int duration) {
        // android.R.id.content is the activity's content root, from which Snackbar finds its
        // parent.
        this(activity.findViewById(android.R.id.content), text, duration);
    }

    public CustomToast(View view, CharSequence text, int duration) {
        // A null text is shown as empty.
        snackbar = Snackbar.make(view, text == null ? "" : text, duration);
    }

    public static CustomToast make(View view, CharSequence text, int duration) {
        return new CustomToast(view, text, duration);
    }

    public static CustomToast makeForView(View view, CharSequence text, int duration) {
        return new CustomToast(view, text, duration);
    }

    public static CustomToast makeForActivity(Activity activity, CharSequence text, int duration) {
        return new CustomToast(activity, text, duration);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1.5 dp at density 3 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** The toast's view (the Snackbar layout holding the text view R.id.snackbar_text). */
    public View getView() {
        // Returns the Snackbar layout's first child when there is one, else the layout itself;
        // setIconView adds the icon into whichever it gets.
        View layout = snackbar.getView();
        if (layout instanceof ViewGroup && ((ViewGroup) layout).getChildCount() > 0) {
            return ((ViewGroup) layout).getChildAt(0);
        }
        return layout;
    }

    public CustomToast setGravity(int gravity) {
        ViewGroup.LayoutParams lp = snackbar.getView().getLayoutParams();
        // Only FrameLayout params carry gravity, so other parents make this a no-op. Width becomes
        // wrap_content so the gravity can move the toast.
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
            ((FrameLayout.LayoutParams) lp).width = ViewGroup.LayoutParams.WRAP_CONTENT;
            snackbar.getView().setLayoutParams(lp);
        }
        return this;
    }

    public CustomToast setMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = snackbar.getView().getLayoutParams();
        // Parents without margin params leave the margins unchanged.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            snackbar.getView().setLayoutParams(lp);
        }
        return this;
    }

    public CustomToast setBackgroundColor(int color) {
        backgroundColor = color;
        backgroundSet = true;
        applyBackground();
        return this;
    }

    public CustomToast setCornerRadius(float radius) {
        cornerRadius = radius;
        applyBackground();
        return this;
    }

    public CustomToast setTextColor(int color) {
        TextView text = textView();
        if (text != null) {
            text.setTextColor(color);
        }
        return this;
    }

    public CustomToast setTextSize(float size) {
        TextView text = textView();
        if (text != null) {
            text.setTextSize(size);
        }
        return this;
    }

    /** Puts the icon in front of the text. */
    public CustomToast setIconView(View icon) {
        View content = getView();
        if (icon != null && content instanceof ViewGroup) {
            ((ViewGroup) content).addView(icon, 0);
        }
        return this;
    }

    public void show() {
        snackbar.show();
    }

    private TextView textView() {
        return (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
    }

    private void applyBackground() {
        GradientDrawable drawable = new GradientDrawable();
        // Default colour is black at alpha 0xCC, about 80% opaque.
        drawable.setColor(backgroundSet ? backgroundColor : 0xCC000000);
        drawable.setCornerRadius(cornerRadius);
        // A fresh drawable each time replaces the Snackbar's own background.
        snackbar.getView().setBackground(drawable);
    }
}
