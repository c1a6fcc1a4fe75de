/*
 * Holds the showAppToast request fields and maps the requested duration onto Android's two toast
 * lengths through parseDuration.
 */
package com.meituan.msi.api;

import android.widget.Toast;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@MsiSupport
public class AppToastParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    //标题
    public String title;
    //图片地址
    public String image;
    //最后弹出的时长 <=2S--》短； >2S --》 长
    public int duration;

    static {
        PaladinFacade.recordId(-3289341706094864221L);
    }

    /**
     * Compares the duration against 2000, so 1500 and 2000 give Toast.LENGTH_SHORT while 2001 or
     * 3000 give Toast.LENGTH_LONG; zero and negative values also give short.
     */
    public static final int parseDuration(int duration) {
        Object[] args = {new Integer(duration)};
        ChangeQuickRedirect changeQuickRedirect = AppToastParam.changeQuickRedirect;
        // Because this method is static, null is passed to PatchProxy as the receiver.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2283781)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2283781);
        }
        return (duration <= 2000) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
    }

    public AppToastStyle appToastStyle;

    public static class AppToastStyle {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
