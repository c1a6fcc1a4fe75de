/*
 * Removes every match of a regex stored under scan_result_suffix_filter_pattern from a scan
 * result. The input is returned unchanged when no pattern is stored.
 */
package com.rentenia.android.pdascan.library.utils;

import android.text.TextUtils;

import com.meituan.msi.StorageManager;

/**
 * 用于过滤扫码原始结果的工具类
 */
public class ScanResultFilter {
    /**
     * msi配置scan_result_suffix_filter_pattern为扫码结果过滤用的正则，匹配到的部分会被去掉
     */
    public static String filterSuffix(String originalResult) {
        //扫码结果过滤
        String pattern = StorageManager.getStorage("scan_result_suffix_filter_pattern");
        if(TextUtils.isEmpty(pattern)) {
            return originalResult;
        }
        // The stored text is used as a regex. For example, the pattern \r?\n$ turns "ABC\n" into
        // "ABC".
        String filteredResult = originalResult.replaceAll(pattern, "");

        // Logs only when something was actually removed.
        if(!originalResult.equals(filteredResult)) {
            PdaLog.info("Scan result filtered: original = {0}, filtered = {1}, pattern used = {2}", originalResult, filteredResult, pattern);
        }

        return filteredResult;
    }
}
