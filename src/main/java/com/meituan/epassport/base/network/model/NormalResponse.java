/*
 * Extends TokenBaseModel with an isExist flag and a result string, both readable but without
 * setters. The getter isExist has the same name as the field.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class NormalResponse extends TokenBaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isExist;
    public String result;

    static {
        PaladinFacade.recordId(-3901991898259102077L);
    }

    public String getResult() {
        return result;
    }

    public boolean isExist() {
        return isExist;
    }
}
