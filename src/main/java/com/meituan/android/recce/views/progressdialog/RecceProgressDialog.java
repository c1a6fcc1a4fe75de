/*
 * Builds a dimmed, rounded box with a centred spinner in its constructor. show and dismiss only
 * toggle visibility, so one instance stays attached and can be shown again.
 */
package com.meituan.android.recce.views.progressdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading spinner shown over a Recce page until its first render: a rounded dark box with a
 * progress circle, shown and hidden in place.
 */
public class RecceProgressDialog extends FrameLayout {
    public RecceProgressDialog(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xB3 is 179 of 255, about 70% opaque black.
        background.setColor(Color.argb(0xB3, 0, 0, 0));
        // The 12 dp radius is scaled to pixels, so a density of 3 gives 36 px.
        background.setCornerRadius(12 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        // GONE also frees the layout space, unlike INVISIBLE.
        setVisibility(GONE);
    }
}
