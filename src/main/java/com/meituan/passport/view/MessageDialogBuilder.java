/*
 * Builds a vertical layout in code. The constructor adds the message text, and setMessage fills
 * it. Each addButton call appends a 48dp button below the previous one and returns this, so calls
 * can be chained.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The body of a passport message dialog, set as the dialog's view: the message, then one full-width button a line
 * in the order they are added.
 */
public class MessageDialogBuilder extends LinearLayout {
    /**
     * Public, so callers can reach the message view directly.
     */
    public final TextView messageView;

    public MessageDialogBuilder(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Side padding is 20dp, top 8dp and bottom 16dp, each converted to pixels for the current
        // screen.
        int padding = dp(20);
        messageView = new TextView(context);
        messageView.setPadding(padding, dp(8), padding, dp(16));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setTextColor(Color.rgb(102, 102, 102));
        // Added first, so it always sits above every button.
        addView(messageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MessageDialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialogBuilder setMessage(int messageId) {
        // Takes a string resource id, unlike the CharSequence overload.
        messageView.setText(messageId);
        return this;
    }

    public MessageDialogBuilder addButton(int textId, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.rgb(34, 34, 34));
        // Only the listener reacts to a click; nothing here dismisses the dialog, so the listener
        // must do that itself if needed.
        button.setOnClickListener(listener);
        // Full width with a fixed 48dp height, placed under whatever was added before it.
        addView(button, ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        return this;
    }

    private int dp(float value) {
        // Converts dp to pixels with the display density and truncates: 20dp at density 3.0 gives
        // 60px, and 48dp at 1.5 gives 72px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
