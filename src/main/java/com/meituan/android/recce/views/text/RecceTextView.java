/*
 * Plain AppCompatTextView subclass. It adds no behaviour of its own; it gives Recce text nodes a
 * distinct view type.
 */
package com.meituan.android.recce.views.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

/** The native view of a Recce text node. */
public class RecceTextView extends AppCompatTextView {
    public RecceTextView(Context context) {
        super(context);
    }
}
