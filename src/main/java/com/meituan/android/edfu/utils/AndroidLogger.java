package com.meituan.android.edfu.utils;

import android.util.Log;

public class AndroidLogger implements Logger2 {

    @Override
    public void warn(String str1, String str2, String str3) {
        Log.w(str1 + str2, str3);
    }

    @Override
    public void error(String str1, String str2, String str3) {
        Log.e(str1 + str2, str3);
    }

    @Override
    public void info(String str1, String str2, String str3) {
        Log.i(str1 + str2, str3);
    }

    @Override
    public void debug(String str1, String str2, String str3) {
        Log.d(str1 + str2, str3);
    }

    @Override
    public void reportError(String str1, String str2, String str3, boolean throwable) {
        if (throwable) {
            throw new RuntimeException(str3);
        }
        error(str1, str2, str3);
    }

    @Override
    public void logException(String str1, String str2, Throwable throwable) {
        throwable.printStackTrace();
    }

}
