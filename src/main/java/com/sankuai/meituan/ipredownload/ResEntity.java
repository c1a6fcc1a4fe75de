/*
 * JSON-mapped resource description for one channel. It holds a flag, a flat list of bundle names,
 * and a list of MainSubBundleEntity groups that pair main bundles with their sub-bundles.
 */
package com.sankuai.meituan.ipredownload;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.turbo.annotations.JsonType;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
@JsonType
public class ResEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(9167711337827686133L);
    }

    public String channel;
    public boolean isDDD;
    public List<String> bundleNameList;
    public List<MainSubBundleEntity> mainSubBundleEntityList;

}
