/*
 * Clickable text span drawn in the app's red colour resource with no underline; its onClick has an
 * empty body, so tapping it here does nothing.
 */
package com.rentenia.android.sellermp.utils.text.span;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//去掉下划线，设置文字描述颜色
public class NoUnderlineSpan extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8783606146327155927L);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, 12856402)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, 12856402);
            return;
        }
        // ClickableSpan's own updateDrawState sets the link colour and turns underline on, so the
        // two lines after it must run after it to override both.
        super.updateDrawState(ds);
        // The colour is resolved through the application context on every draw.
        ds.setColor(AppContextHolder.getContext().getResources().getColor(R.color.red));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {

    }
}
