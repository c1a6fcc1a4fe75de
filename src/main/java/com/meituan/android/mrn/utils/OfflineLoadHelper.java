/*
 * Repairs a page Uri whose mrn_biz, mrn_entry or mrn_component query keys are misspelled. checkUrl
 * is gated by StandardContainerConfig. When any of the three values is missing, it rebuilds the
 * query and renames keys that isFuzzyMatch links to a missing name. It then reports the original
 * and rebuilt Uri through MonitorHelper and returns the rebuilt one only for biz values the config
 * accepts. isFuzzyMatch relies on editDistance, which uses minOfThree, with the allowed distance
 * read from the same config.
 */
package com.meituan.android.mrn.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.horn.StandardContainerConfig;
import com.meituan.android.mrn.monitor.MonitorHelper;

import java.util.Set;

public final class OfflineLoadHelper {
    /**
     * 参数容错
     *
     * @param originUri 原始地址
     * @return 容错 Url
     */
    public static Uri checkUrl(Uri originUri) {
        if (originUri == null) {
            FLog.i("ParamToleranceUtil@checkUrl", "originUri is null");
            return null;
        }

        boolean ff = StandardContainerConfig.instance.getEnableKeyParameterFaultTolerance();
        if (!ff) {
            FLog.i("ParamToleranceUtil@checkUrl", "horn开关关闭");
            return originUri;
        }

        // The largest edit distance at which a query key still counts as one of the three required
        // names.
        int distance = StandardContainerConfig.instance.getKeyParameterFaultToleranceDistance();

        try {
            String biz = originUri.getQueryParameter("mrn_biz");
            String entry = originUri.getQueryParameter("mrn_entry");
            String component = originUri.getQueryParameter("mrn_component");

            // An empty value counts as missing, so a required key that is present but empty still
            // enters the repair loop.
            if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(entry) && !TextUtils.isEmpty(component)) {
                return originUri;
            }

            // 纠错逻辑
            long costStart = System.currentTimeMillis();
            // clearQuery keeps scheme, authority, path and fragment. Every original key is then
            // appended again in iteration order, under its corrected name if it matched. Only the
            // first value of a repeated key is carried over.
            Uri.Builder newUriBuilder = originUri.buildUpon().clearQuery();
            Set<String> paramNames = originUri.getQueryParameterNames();
            // Each key fills at most one missing name, checked in the order biz, entry, component.
            // Once a name holds a non-empty value it stops matching. Example with distance 2:
            // "mrn_bz" is one deletion from "mrn_biz", so its value is re-added as mrn_biz.
            for (String key : paramNames) {
                if (TextUtils.isEmpty(biz) && isFuzzyMatch(key, "mrn_biz", distance)) {
                    biz = originUri.getQueryParameter(key);
                    newUriBuilder.appendQueryParameter("mrn_biz", biz);
                    continue;
                }
                if (TextUtils.isEmpty(entry) && isFuzzyMatch(key, "mrn_entry", distance)) {
                    entry = originUri.getQueryParameter(key);
                    newUriBuilder.appendQueryParameter("mrn_entry", entry);
                    continue;
                }
                if (TextUtils.isEmpty(component) && isFuzzyMatch(key, "mrn_component", distance)) {
                    component = originUri.getQueryParameter(key);
                    newUriBuilder.appendQueryParameter("mrn_component", component);
                    continue;
                }

                newUriBuilder.appendQueryParameter(key, originUri.getQueryParameter(key));
            }

            long costEnd = System.currentTimeMillis();
            long costTime = costEnd - costStart;
            FLog.i("ParamToleranceUtil@checkUrl", "param tolerance cost time : " + costTime);
            Uri newUri = newUriBuilder.build();

            //上报纠错结果
            reportFaultTolerance(originUri, newUri, biz, entry, component, costTime);

            // If the config rejects the resolved biz, the original Uri is returned, although the
            // repair was already reported.
            boolean isBiz = StandardContainerConfig.instance.isKeyParameterFaultToleranceBiz(biz);
            return isBiz ? newUri : originUri;
        } catch (Throwable e) {
            FLog.w("ParamToleranceUtil@checkUrl", "catch: ", e);
            return originUri;
        }
    }

    /**
     * The bundle name is built as rn_<biz>_<entry>; a value still missing after repair is
     * formatted as the text "null".
     */
    public static void reportFaultTolerance(
            Uri originUri,
            Uri newUri,
            String biz,
            String entry,
            String component,
            long costTime) {
        MonitorHelper.newInstance()
                .addTag("originUrl", originUri.toString())
                .addTag("url", newUri.toString())
                .addTag("costTime", String.valueOf(costTime))
                .addTag("component", component)
                .addTag("bundleName", String.format("rn_%s_%s", biz, entry))
                .report("MRNRouterFaultTolerance", 1.0F);
    }

    // case-insensitive (ASCII letters) Levenshtein distance; 99 when either string is empty
    public static int editDistance(String str1, String str2) {
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return 99;
        }
        int len1 = str1.length();
        int len2 = str2.length();
        // dp[i][j] holds the cost of turning the first i chars of str1 into the first j chars of
        // str2. Row and column 0 are pure deletions or insertions.
        int[][] dp = new int[len1 + 1][len2 + 1];
        for (int i = 0; i <= len1; ++i) {
            dp[i][0] = i;
        }
        for (int j = 0; j <= len2; ++j) {
            dp[0][j] = j;
        }
        for (int i = 1; i <= len1; ++i) {
            char c1 = str1.charAt(i - 1);
            for (int j = 1; j <= len2; ++j) {
                char c2 = str2.charAt(j - 1);
                // Substitution is free when the chars are equal or exactly 32 apart, which matches
                // ASCII upper and lower case and also pairs such as '@' and '`'. Example:
                // "MRN_biz" vs "mrn_bz" costs 1, for the dropped 'i'.
                int distance = minOfThree(
                        dp[i - 1][j] + 1,
                        dp[i][j - 1] + 1,
                        dp[i - 1][j - 1] + ((c1 == c2 || c1 == c2 + 32 || c2 == c1 + 32) ? 0 : 1));
                dp[i][j] = distance;
            }
        }
        return dp[len1][len2];
    }

    public static int minOfThree(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }

    public static boolean isFuzzyMatch(String s1, String s2, int distance) {
        boolean result = false;
        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) {
            // Empty strings never match. The edit-distance check runs only when the strings differ
            // ignoring case, so a limit of 0 adds little beyond equalsIgnoreCase.
            result = s1.equalsIgnoreCase(s2)
                    || com.meituan.android.mrn.utils.OfflineLoadHelper.editDistance(s1, s2) <= distance;
        }

        return result;
    }
}
