/*
 * Decides whether a TextView shows real text when matching views against a grid. matches applies a
 * plain non-empty check by default. When both the new-rule and text-rule switches of
 * PagePathHelper are 1, it uses a stricter check that also drops tagged views, one-character text,
 * and texts listed locally or in remote config.
 */
package com.meituan.android.common.weaver.impl.natives.matchers;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.utils.FFPMonitor;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class TextViewMatcher extends ViewMatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2350051104891434150L);
    }

    /**
     * Exact texts that never count as content; under the stricter rule, a TextView whose text
     * equals one of these does not match.
     */
    public static final Set<CharSequence> ignoredTexts = new HashSet();

    static {
        ignoredTexts.add("MRN");
        ignoredTexts.add("CSR");
        ignoredTexts.add("SSR");
        ignoredTexts.add("新容器");
        ignoredTexts.add("网络实验室");
    }

    @Override
    @Nullable
    public String getViewType(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10760587)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10760587);
        }
        if (view instanceof TextView) {
            // Any TextView subclass reports type T; other views get the base class's null.
            return "T";
        }
        return super.getViewType(view);
    }

    @Override
    public boolean matches(View view, @Nullable PagePathHelper pagePathHelper) {
        Object[] objArr = {view, pagePathHelper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12741190)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12741190)).booleanValue();
        }
        if (!(view instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) view;
        // A missing helper, or either switch not equal to 1, selects the legacy hasText check.
        if (pagePathHelper == null || 1 != pagePathHelper.getNewRuleSwitch() || 1 != pagePathHelper.getTextRuleSwitch()) {
            return hasText(textView);
        }
        return isMeaningfulText(textView);
    }

    public final boolean isMeaningfulText(TextView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11622774)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11622774)).booleanValue();
        }
        if (!FFPUtils.isViewVisible(view)) {
            return false;
        }
        if ("_invalidView".equals(view.getTag())) {
            return false;
        }
        CharSequence text = view.getText();
        // The text is logged only while the monitor is active.
        if (FFPMonitor.isActive()) {
            Logger.getInstance().trace("match text:", text);
        }
        // The text must be non-empty and longer than one character after trimming, so " x " is
        // rejected. It must also be absent from ignoredTexts and not ignored by remote config.
        if (!TextUtils.isEmpty(text) && TextUtils.getTrimmedLength(text) > 1 && !ignoredTexts.contains(text) && !RemoteConfig.instance.isIgnoreText(text.toString())) {
            return true;
        }
        return false;
    }

    @Override
    public String getDefaultType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8005101)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8005101);
        }
        return "T";
    }

    public final boolean hasText(TextView view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11850469)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11850469)).booleanValue();
        }
        // Legacy rule: any visible view with non-empty text matches, even whitespace or a single
        // character.
        if (!FFPUtils.isViewVisible(view) || TextUtils.isEmpty(view.getText())) {
            return false;
        }
        return true;
    }
}
