/*
 * Per-key switch that Gson fills from config JSON, holding separate Android and iOS flags.
 */
package com.meituan.epassport.base.horn;

import android.support.annotation.Keep;

@Keep
public class EpassportDowngradeBean {
    public boolean androidOpen;
    public boolean iosOpen;

    public boolean isAndroidOpen() {
        return androidOpen;
    }

    public boolean isIosOpen() {
        return iosOpen;
    }
}
