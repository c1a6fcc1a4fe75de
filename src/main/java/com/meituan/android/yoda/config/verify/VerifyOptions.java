package com.meituan.android.yoda.config.verify;

/** Options a caller passes to YodaVerifyAction.startVerifyWithConfig. */
public class VerifyOptions {
}
