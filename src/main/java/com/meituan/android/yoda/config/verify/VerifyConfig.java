package com.meituan.android.yoda.config.verify;

/**
 * Retry and timeout settings for one verification.
 */
public interface VerifyConfig {
    /**
     * The parameter has the same type as the receiver, so configs can be chained.
     */
    void setCallback(VerifyConfig callback);
    /**
     * verify config is available or not
     *
     * @return verify status
     */
    boolean isAvailable();

    /**
     * verify counter
     *
     * @return 验证次数
     */
    int getRetryCount();

    /**
     * timeout
     */
    int getTimeout();

    /**
     * reset status
     */
    void reset();
}
