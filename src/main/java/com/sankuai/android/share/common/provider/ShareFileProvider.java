/*
 * Subclasses the support-library FileProvider with no overrides, adding only the patch hook field
 * and a static ID record.
 */
package com.sankuai.android.share.common.provider;

import android.support.v4.content.FileProvider;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

public class ShareFileProvider extends FileProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-2796435582243599827L);
    }



}
