/*
 * Holds request parameters for image preview. urls is a required list whose elements are checked
 * as strings. It also carries the current entry, a menu flag and privacy data.
 */
package com.meituan.msi.api.image;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.common.MtPrivacyParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

@MsiSupport
public class PreviewImageParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    @MsiParamChecker(genericClass = String.class, required = true)
    public ArrayList<String> urls;
    public String current;
    public boolean showmenu;
    public MtPrivacyParam _mt;

    static {
        PaladinFacade.recordId(7930432424920151489L);
    }

    public PreviewImageParam() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2483950)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2483950);
            return;
        }
        // The constructor sets showmenu to true, so an instance starts with the menu enabled until
        // a value overwrites it.
        showmenu = true;
    }
}
