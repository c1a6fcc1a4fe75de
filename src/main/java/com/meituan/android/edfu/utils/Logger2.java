package com.meituan.android.edfu.utils;

public interface Logger2 {
	void warn(String str1, String str2, String str3);
	void error(String str1, String str2, String str3);
	void info(String str1, String str2, String str3);
	void debug(String str1, String str2, String str3);

	void reportError(String str1, String str2, String str3, boolean throwable);
	void logException(String str1, String str2, Throwable throwable);
}
