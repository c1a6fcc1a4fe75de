/*
 * Lets the manager change the spannable after the shadow node has built it.
 */
package com.meituan.msc.views.text;

import android.text.Spannable;

/** Lets a text view manager post-process the spannable its shadow node built. */
public interface TextViewManagerCallback {
    void onPostProcessSpannable(Spannable text);
}
