/*
 * Fills static display strings from an XML pull parser that is already positioned in a
 * string-resource-style document. loadStrings walks events until END_DOCUMENT. For each <string>
 * start tag that has a name attribute, it moves one event forward and stores getText into the
 * field matching that name. Unknown names are ignored, and fields whose names never appear keep
 * their earlier values.
 */
package com.meituan.metrics;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

public class SafeModeStrings {

    /**
     * Every field starts empty and keeps its last loaded value until loadStrings runs again.
     */
    public static String safeMode = "";
    public static String safeModeTryFix = "";
    public static String safeModeHasFix = "";
    public static String safeModeHasClean = "";
    public static String safeModeNeedUpgrade = "";
    public static String safeModeSolution1 = "";
    public static String safeModeSolution2 = "";
    public static String safeModeRestartApp = "";
    public static String safeModeToUpgrade = "";
    public static String safeModeExit = "";
    public static String safeModeCustomerServicePhone = "";
    public static String safeModeHotfixFailure = "";

    public static void loadStrings(Context context, XmlPullParser xrp) {
        try {
            while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (xrp.getEventType() == XmlPullParser.START_TAG && "string".equals(xrp.getName())) {
                    String name = xrp.getAttributeValue(null, "name");
                    if (name != null) {
                        // The value comes from the single event right after the start tag; an
                        // element with no content yields the end-tag event's getText instead of
                        // text.
                        xrp.next();
                        String text = xrp.getText();
                        // A name matching no case leaves every field unchanged.
                        switch (name) {
                            case "safe_mode":
                                safeMode = text;
                                break;
                            case "safe_mode_try_fix":
                                safeModeTryFix = text;
                                break;
                            case "safe_mode_has_fix":
                                safeModeHasFix = text;
                                break;
                            case "safe_mode_has_clean":
                                safeModeHasClean = text;
                                break;
                            case "safe_mode_need_upgrade":
                                safeModeNeedUpgrade = text;
                                break;
                            case "safe_mode_solution_1":
                                safeModeSolution1 = text;
                                break;
                            case "safe_mode_solution_2":
                                safeModeSolution2 = text;
                                break;
                            case "safe_mode_restart_app":
                                safeModeRestartApp = text;
                                break;
                            case "safe_mode_to_upgrade":
                                safeModeToUpgrade = text;
                                break;
                            case "safe_mode_exit":
                                safeModeExit = text;
                                break;
                            case "safe_mode_customer_service_phone_number":
                                safeModeCustomerServicePhone = text;
                                break;
                            case "safe_mode_hotfix_failure":
                                safeModeHotfixFailure = text;
                                break;
                        }
                    }
                }
                // Advances on every iteration, including after a matched value, so the loop
                // reaches END_DOCUMENT.
                xrp.next();
            }
        } catch (Exception e) {
            // A parse or I/O error stops loading; fields assigned before it keep their new values.
            e.printStackTrace();
        }
    }
}
