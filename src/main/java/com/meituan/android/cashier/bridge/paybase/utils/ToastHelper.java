/*
 * Declares the pay pages' toast kinds and builds the spannable text of a titled toast: a bold
 * title line above a message in a given colour.
 */
package com.meituan.android.cashier.bridge.paybase.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Toast kinds of the pay pages and the styled "title + message" text of a titled toast.
 */
public final class ToastHelper {
    public enum ToastType {
        TOAST_TYPE_COMMON,
        TOAST_TYPE_SUCCESS,
        TOAST_TYPE_EXCEPTION
    }

    private ToastHelper() {
    }

    /** The title in bold on the first line, the message below it in the given colour. */
    public static CharSequence buildStyledText(String message, String title, int messageColor) {
        // Either part may be empty. The newline is added only when both are present, and with both
        // empty the text is empty. For example, title "Paid" and message "Thanks" give
        // "Paid\nThanks", bold over 0..4 and coloured over 5..11.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(title);
            // EXCLUSIVE_EXCLUSIVE spans do not extend to text appended at their end, so the
            // newline and the message are not bolded.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(message)) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            int start = builder.length();
            builder.append(message);
            builder.setSpan(new ForegroundColorSpan(messageColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
