/*
 * A length filter that also tells a TextChangeWatcher when the field has no room left, then defers
 * to the standard LengthFilter to truncate the incoming text.
 */
package com.meituan.msi.api.component.input;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LengthLimitFilter extends InputFilter.LengthFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7131042543794918852L);
    }

    public TextChangeWatcher listener;

    public LengthLimitFilter(int max, TextChangeWatcher listener) {
        super(max);
        if (PatchProxy.isSupport(new Object[]{max, listener}, this, changeQuickRedirect, 1677473)) {
            PatchProxy.accessDispatch(new Object[]{max, listener}, this, changeQuickRedirect, 1677473);
            return;

        }
        this.listener = listener;
    }

    /**
     * @param source 新输入的字符串
     * @param start 新输入的字符串起始下标
     * @param end 新输入的字符串结束下标（不含）
     * @param dest 输入之前文本框内容
     * @param dstart 原内容中被替换部分的起始下标
     * @param dend 原内容中被替换部分的结束下标（不含）
     * @return 输入内容
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (PatchProxy.isSupport(new Object[]{source, start, end, dest, dstart, dend}
                , this, changeQuickRedirect, 2646610)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, start, end, dest, dstart, dend}
                    , this, changeQuickRedirect, 2646610);

        }

        // The room left is max minus the text that survives the edit. With max 10 and a
        // 10-character dest, typing at the end (dstart = dend = 10) leaves 0 and notifies.
        // Replacing two characters (dstart 3, dend 5) leaves 2 and does not notify. The listener
        // must be non-null and receives the text as it stands before this edit.
        if (getMax() - (dest.length() - (dend - dstart)) <= 0) {
            listener.afterTextChanged(SpannableStringBuilder.valueOf(dest)); // 已无剩余长度时，通知监听方当前内容
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
