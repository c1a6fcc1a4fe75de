/*
 * Mutable holder of one request's retry facts: a strategy, the first error code and a list of time
 * periods. buildExtraMetrics reads the last two only when the strategy is above zero.
 */
package com.meituan.cronet.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RetryInfo2 {

    // 重试策略
    public int retryStrategy;

    // 首次异常code
    public int firstErrorCode;

    // 第一次重试时间戳
    public List<Long> timePeriods;

    public RetryInfo2(int retryStrategy) {
        this.retryStrategy = retryStrategy;
        timePeriods = new ArrayList<>();
    }

    /**
     * Appends each value in order, and repeated calls accumulate. Calling it with no arguments
     * leaves the list unchanged.
     */
    public void addTimePeriods(long... timePeriods) {
        for (long period : timePeriods) {
            this.timePeriods.add(period);
        }
    }

    public int getFirstErrorCode() {
        return firstErrorCode;
    }

    public int getRetryStrategy() {
        return retryStrategy;
    }

    public List<Long> getTimePeriods() {
        return timePeriods;
    }

    public void setFirstErrorCode(int firstErrorCode) {
        this.firstErrorCode = firstErrorCode;
    }

    public void setRetryStrategy(int retryStrategy) {
        this.retryStrategy = retryStrategy;
    }
}
