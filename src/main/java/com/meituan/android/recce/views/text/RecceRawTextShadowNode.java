/*
 * Holds the raw string of a text node in the Recce shadow tree and whether it arrived as HTML.
 * visitText and visitHtml both pass into setText, which stores the string and calls the base
 * class's markUpdated; visitHtml sets the HTML flag first. getText and isHtmlText read that state
 * back, and isVirtual is true for every instance.
 */
package com.meituan.android.recce.views.text;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecceRawTextShadowNode extends RecceShadowNodeImpl {

    static {
        PaladinFacade.recordId(2634337483444462352L);
    }

    /**
     * Static hook each method hands to PatchProxy.isSupport; when that check passes,
     * PatchProxy.accessDispatch takes the call and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public String mText;
    @Nullable
    public boolean isHtmlText;

    public RecceRawTextShadowNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6971568)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6971568);
            return;
        }
        // Text starts as an empty string, not null, though setText may later store null.
        mText = "";
        isHtmlText = false;
    }

    public void setText(@Nullable String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6428532)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6428532);
            return;
        }
        mText = text;
        // Runs after the assignment, so the node is flagged only once the new text is in place.
        markUpdated();
    }

    @Override
    public void visitText(View target, String text) {
        Object[] objArr = {target, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12424529)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12424529);
            return;
        }
        setText(text);
    }

    @Override
    public void visitHtml(View target, String htmlText) {
        Object[] objArr = {target, htmlText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6770162)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6770162);
            return;
        }
        // Set before setText, so it is already true when markUpdated fires; no method here sets it
        // back to false, so a later visitText keeps it true.
        isHtmlText = true;
        setText(htmlText);
    }

    @Nullable
    public String getText() {
        return mText;
    }

    public boolean isHtmlText() {
        return isHtmlText;
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6406436)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6406436);
        }
        // For view class X and text "hi" this yields "X [text: hi]".
        return getViewClass() + " [text: " + mText + "]";
    }
}
