/*
 * Looks up experiment strategies and their string values by test key.
 */
package com.sankuai.meituan.abtestv2;

import com.sankuai.meituan.abtestv2.mode.ABTestResult;

public interface ABTestProvider {
    /**
     * 根据testKey获取策略
     *
     * @param testKey 策略key
     */
    ABTestResult getStrategy(String testKey);

    String getValue(String testKey);
}
