/*
 * Compares dotted numeric version strings and chooses which of two messages to log for a bundle.
 * compareVersion first trims each input with extractVersion, then compares the parts as integers,
 * treating missing trailing parts as zero. The two log helpers do nothing for a null bundle.
 */
package com.meituan.android.mrn.utils;

import android.text.TextUtils;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.util.LogUtils;

public class BundleVersionUtil {
    public BundleVersionUtil() {
    }

    /**
     * Returns -1, 0 or 1. Equal raw strings are equal, and so are equal extracted versions,
     * including both null. A version with no digit sorts below any other. Example: "v1.2.0" vs
     * "1.2" extracts to "1.2.0" and "1.2". The first two parts tie and the extra "0" is not
     * positive, so the result is 0.
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.equals(version1, version2)) {
            return 0;
        } else {
            String left = extractVersion(version1);
            String right = extractVersion(version2);
            if (TextUtils.equals(left, right)) {
                return 0;
            } else if (TextUtils.isEmpty(left)) {
                return -1;
            } else if (TextUtils.isEmpty(right)) {
                return 1;
            } else {
                String[] leftParts = left.split("\\.");
                String[] rightParts = right.split("\\.");
                int minLen = Math.min(leftParts.length, rightParts.length);
                int i = 0;

                int diff;
                for (i = 0; i < minLen; ++i) {
                    // Parts are parsed as ints, so an empty part (as in "1..2") or a part beyond
                    // int range makes parseInt throw NumberFormatException to the caller.
                    diff = Integer.parseInt(leftParts[i]) - Integer.parseInt(rightParts[i]);
                    if (diff != 0) {
                        return diff > 0 ? 1 : -1;
                    }
                }

                for (i = minLen; i < leftParts.length; ++i) {
                    diff = Integer.parseInt(leftParts[i]);
                    if (diff > 0) {
                        return 1;
                    }
                }

                for (i = minLen; i < rightParts.length; ++i) {
                    diff = Integer.parseInt(rightParts[i]);
                    if (diff > 0) {
                        return -1;
                    }
                }

                return 0;
            }
        }
    }

    /**
     * Returns the text from the first digit up to, but not including, the next character that is
     * neither a digit nor a dot. It returns null for null input or input with no digit. Example:
     * "rn-10.3.1-beta" gives "10.3.1", and "abc" gives null.
     */
    public static String extractVersion(String version) {
        if (version == null) {
            return null;
        } else {
            int start = -1;
            int end = version.length();

            int i;
            for (i = 0; i < version.length(); ++i) {
                if (Character.isDigit(version.charAt(i))) {
                    start = i;
                    break;
                }
            }

            if (start < 0) {
                return null;
            } else {
                for (i = start + 1; i < version.length(); ++i) {
                    char ch = version.charAt(i);
                    if (!Character.isDigit(ch) && ch != '.') {
                        end = i;
                        break;
                    }
                }

                return version.substring(start, end);
            }
        }
    }

    public static void logBundleInfo(MRNBundle bundle, String basicInfo, String extMessage) {
        if (bundle == null) {
            return;
        }
        // A bundleType of 1 logs basicInfo and any other type logs extMessage; logBundleError
        // makes the same choice at error level.
        LogUtils.info(1 == bundle.bundleType ? basicInfo : extMessage);
    }

    public static void logBundleError(MRNBundle bundle, String basicInfo, String extMessage) {
        if (bundle == null) {
            return;
        }
        LogUtils.error(1 == bundle.bundleType ? basicInfo : extMessage);
    }
}
