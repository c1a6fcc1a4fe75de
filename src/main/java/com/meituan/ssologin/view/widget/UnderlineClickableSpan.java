/*
 * Styles a span of text with a fixed color and an optional underline, in place of the link style
 * ClickableSpan normally applies.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnderlineClickableSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public int color;
    public boolean underlined;

    static {
        PaladinFacade.recordId(3182495201368766621L);
    }

    public UnderlineClickableSpan(Context context, int color, boolean underlined) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        Object[] objArr = {context, new Integer(color), new Byte(underlined ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11274749)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11274749);
            return;
        }
        this.context = context;
        this.color = color;
        this.underlined = underlined;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Object[] objArr = {ds};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4106072)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4106072);
            return;
        }
        // Without a call to super, the default link color and forced underline are not applied;
        // the stored color and the underlined flag decide the look.
        ds.setColor(this.color);
        ds.setUnderlineText(this.underlined);
    }
}
