// Stand-in for the React Native renderer's ReactTextShadowNode (the forked renderer's version, with
// its text hooks b and n).
package com.facebook.react.views.text;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.TextPaint;

/** The shadow node of a top-level text; subclasses may rewrite its text before layout. */
public class ReactTextShadowNode extends ReactBaseTextShadowNode {

    /** Rewrites the raw text before it is turned into spans; the text as is by default. */
    public String b(String text) {
        return text;
    }

    /** Rewrites the spanned text for the width it is laid out in (e.g. to insert line breaks); unchanged by default. */
    public Spannable n(Spannable sourceText, float widthConstraint, TextPaint paint) {
        return sourceText;
    }

    /** The screen width in pixels, used when the node has no layout width yet. */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
