/*
 * Carries one resource record as public fields that callers read and write directly, with no logic
 * or checks. @Keep stops minification from removing the class, and the empty constructor leaves
 * numbers at zero and strings null.
 */
package com.meituan.elsa.bean.resource;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ElsaResourceInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    public String name;
    public String iconPicUrl;
    public String ddBundleName;
    public String shaderId;
    public String paramName;
    public float minValue;
    public float maxValue;
    public float defaultValue;
    public String iconText;
    public String data;
    public String compatVersion;
    public String musicUrl;

    static {
        PaladinFacade.recordId(571175766766839715L);
    }

    public ElsaResourceInfo() {
    }
}
