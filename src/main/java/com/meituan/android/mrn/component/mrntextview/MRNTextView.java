/*
 * A React text view that, when the flag is on, cuts its own text after measuring so that no more
 * than maxLines lines remain, then measures again to fit the shorter text.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.content.Context;
import android.text.Layout;

import com.facebook.react.views.text.ReactTextView;

/**
 * The MRN text view; with word-wrap ellipsizing on, a cut text ends at a word boundary instead of
 * in the middle of a word.
 */
public class MRNTextView extends ReactTextView {
    /**
     * Off by default; when off, onMeasure behaves exactly like the base text view.
     */
    public boolean ellipsizeSupportWordWrapping;

    public MRNTextView(Context context) {
        super(context);
    }

    /**
     * Asks for a new layout only when the value really changes, so repeated prop updates with the
     * same value cost nothing.
     */
    public void setEllipsizeSupportWordWrapping(boolean support) {
        if (ellipsizeSupportWordWrapping != support) {
            ellipsizeSupportWordWrapping = support;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ellipsizeSupportWordWrapping) {
            // The lines that do not fit are dropped, and word wrapping already ends each line at a
            // word, so the shown text stops at the last whole word that fits.
            Layout layout = getLayout();
            int maxLines = getMaxLines();
            // Skips the cut when there is no layout yet, no positive line limit, or the text
            // already fits.
            if (layout != null && maxLines > 0 && layout.getLineCount() > maxLines) {
                // Example: maxLines 2 and a four-line layout whose second line ends at offset 37
                // keep characters 0 to 36; measuring again sizes the view for the shorter text.
                setText(getText().subSequence(0, layout.getLineEnd(maxLines - 1)));
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
