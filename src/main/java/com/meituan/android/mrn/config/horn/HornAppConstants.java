/*
 * Holds app-name strings and two app-name suffixes; BridgeReportConfig compares the running app's
 * name against groupAppName.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.robust.ChangeQuickRedirect;

public class HornAppConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    //app名称
    public static String novaAppName = "Nova";
    public static String groupAppName = "group";

    public static String partnerAppSuffix = "_partnerapp";
    public static String mainAppSuffix = "_mainapp";
}
