/*
 * Maps a page code and a button code to fixed string constants through nested switches, and
 * lookupTokenKey and lookupNumericCode share one table shape. Both methods are static and keep no
 * state apart from the static changeQuickRedirect field they pass to PatchProxy.
 */
package com.meituan.epassport.manage.forgot;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ForgotKeys {
    static {
        PaladinFacade.recordId(8885637299225176065L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 按页面代号和按钮代号返回对应的标识，未知页面返回空串
     *
     * @param pageCode 页面代号
     * @param btnCode  按钮代号
     * @return 标识
     */
    public  static String lookupTokenKey(int pageCode, int btnCode) {
        // When PatchProxy.isSupport returns true for these boxed arguments and
        // changeQuickRedirect, the result of PatchProxy.accessDispatch is returned and the switch
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(pageCode), new Integer(btnCode)}, null, changeQuickRedirect, 15669255)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pageCode), new Integer(btnCode)}, null, changeQuickRedirect, 15669255);
        }

        // Only pages 1 and 2 are known. Within them, buttons 0 and 1 each have their own value,
        // and any other button, negative ones included, falls to that page's default, so
        // lookupTokenKey(2, 7) returns the page-2 default.
        switch (pageCode) {
            case 1:
                switch (btnCode) {
                    case 0:
                        return "c_urq7mieh";
                    case 1:
                        return "c_fas57u0t";
                    default:
                        return "c_r9unl5q4";
                }
            case 2:
                switch (btnCode) {
                    case 0:
                        return "c_zcfttpbk";
                    case 1:
                        return "c_f67equv8";
                    default:
                        return "c_pgewb66i";
                }
            // Any other page yields the empty string whatever btnCode is, so an empty result marks
            // an unknown page.
            default:
                return "";
        }
    }

    /**
     * 按页面代号和按钮代号返回对应的数字代码，未知页面返回空串
     *
     * @param pageCode 页面代号
     * @param btnCode  按钮代号
     * @return 数字代码
     */
    public static String lookupNumericCode(int pageCode, int btnCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pageCode), new Integer(btnCode)}, null, changeQuickRedirect, 9797976)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pageCode), new Integer(btnCode)}, null, changeQuickRedirect, 9797976);
        }
        // Same branch layout as lookupTokenKey, so one (pageCode, btnCode) pair selects matching
        // positions in both methods, and a new page or button has to be added to both.
        switch (pageCode) {
            case 1:
                switch (btnCode) {
                    case 0:
                        return "40629561";
                    case 1:
                        return "40629565";

                    default:
                        return "40629573";
                }
            case 2:
                switch (btnCode) {
                    case 0:
                        return "40629587";
                    case 1:
                        return "40629592";
                    default:
                        return "40629595";
                }
            default:
                return "";
        }
    }
}
