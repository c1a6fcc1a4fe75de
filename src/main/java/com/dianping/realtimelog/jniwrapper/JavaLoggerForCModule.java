/*
 * Holds one log entry, an int level and its text, that NativeCallJavaProxy.nativeInternalLogger
 * passes to a JavaModuleWrapper. @Keep stops the shrinker from renaming or removing its members.
 */
package com.dianping.realtimelog.jniwrapper;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class JavaLoggerForCModule {
    static {
        PaladinFacade.recordId(-7709109350968710357L);
    }

    public static final String TAG = "JavaLoggerForCModule";
    /**
     * No range check is applied, so any int is stored as given.
     */
    public int level;
    public String strLogger;

    public int getLevel() {
        return this.level;
    }

    public String getStrLogger() {
        return this.strLogger;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public void setStrLogger(String value) {
        this.strLogger = value;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
