/*
 * JSON-mapped record that pairs a main bundle name with a list of sub-bundle names. ResEntity
 * holds a list of these records.
 */
package com.sankuai.meituan.ipredownload;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.turbo.annotations.JsonType;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
@JsonType
public class MainSubBundleEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinFacade.recordId(-5558466523092707403L);
    }

    public String mainBundle;
    /**
     * Stored as an int, not a boolean.
     */
    public int needMain;
    public List<String> subBundlesList;

}
