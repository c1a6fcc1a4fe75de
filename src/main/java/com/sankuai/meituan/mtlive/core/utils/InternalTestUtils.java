/*
 * Holds its own internal-test flag, separate from ExceptionUtils, which is set true only when the
 * build service reports the channel checked here.
 */
package com.sankuai.meituan.mtlive.core.utils;


public class InternalTestUtils {
    public static volatile boolean isInternalTest = false;

    public static void initInternalTestFlag() {
        if ("meituaninternaltest".equals(com.meituan.android.talmetia.TalmeTiaProxy.INSTANCE.getService("build").get("channel", ""))) {
            isInternalTest = true;
        } else {
            isInternalTest = false;
        }
    }
}
