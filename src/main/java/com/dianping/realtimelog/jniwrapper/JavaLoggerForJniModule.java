/*
 * Holds one log entry (level, text and tag) that NativeCallJavaProxy.jniInternalLogger passes to a
 * JavaModuleWrapper. @Keep stops the shrinker from renaming or removing these members.
 */
package com.dianping.realtimelog.jniwrapper;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class JavaLoggerForJniModule {
    static {
        PaladinFacade.recordId(-3041161429039063113L);
    }

    public static final String TAG = "JavaLoggerForJniModule";
    public int level;
    public String strLogger;
    /**
     * The tag is the only field beyond what JavaLoggerForCModule carries. The setters store values
     * unchecked, so a null or empty tag passes through.
     */
    public String strTag;

    public int getLevel() {
        return this.level;
    }

    public String getStrLogger() {
        return this.strLogger;
    }

    public String getStrTag() {
        return this.strTag;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public void setStrLogger(String value) {
        this.strLogger = value;
    }

    public void setStrTag(String value) {
        this.strTag = value;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
