/*
 * Builds the country-code picker data from the InterCode enum. Each entry becomes a CountryCode
 * tagged with the uppercase first pinyin letter of its Chinese name. Those letters are collected
 * into a distinct, sorted index, and the list is sorted by the same letter before both go to
 * view.showCountryCodes. The work runs on the caller's thread, and any exception is logged while
 * the view gets nothing.
 */
package com.meituan.ssologin.presenter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.entity.InterCode;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.api.CountryCodeView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryCodePresenter extends BasePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CountryCodeView view;

    static {
        PaladinFacade.recordId(-5697460666586598771L);
    }

    public CountryCodePresenter(CountryCodeView view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13948012)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13948012);
            return;
        }
        this.view = view;
    }

    public void loadCountryCodes() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16284476)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16284476);
            return;
        }
        try {
            List<CountryCode> list = new ArrayList<>();
            List<String> indexList = new ArrayList<>();
            for (InterCode code : InterCode.values()) {
                CountryCode c = new CountryCode(code.getEn_name(),
                        code.getCh_name(), code.getCode(), String.valueOf(PinyinHelper.toHanyuPinyinStringArray(code.getCh_name().charAt(0))[0].charAt(0)).toUpperCase());
                list.add(c);
                // Keeps one index letter per group; the linear contains check is fine for an
                // enum-sized list.
                if (!indexList.contains(c.getPyFirst())) {
                    indexList.add(c.getPyFirst());
                }
            }
            Collections.sort(indexList);
            // Collections.sort is stable, so entries that share a letter keep their enum order.
            Collections.sort(list, new Comparator<CountryCode>() {
                @Override
                public int compare(CountryCode o1, CountryCode o2) {
                    //取出o1,o2的拼音的第一个字母
                    String next = o1.getPyFirst();
                    String previous = o2.getPyFirst();
                    //比较字母大小，升序排列
                    return next.compareToIgnoreCase(previous);
                }
            });
            view.showCountryCodes(list, indexList);
        } catch (Exception e) {
            // On failure showCountryCodes is never called, so the view keeps whatever it showed
            // before.
            LogUtils2.printException(e);
        }
    }

}
