/*
 * Logging contract in which every message carries a tag and a query id. Beyond the four levels, it
 * can report errors and record throwables.
 */
package com.meituan.android.edfu.utils;

public interface Logger2 {
	void warn(String tag, String queryId, String msg);
	void error(String tag, String queryId, String msg);
	void info(String tag, String queryId, String msg);
	void debug(String tag, String queryId, String msg);

	/**
	 * In AndroidLogger, a true throwable flag makes this throw instead of logging.
	 */
	void reportError(String tag, String queryId, String msg, boolean throwable);
	void logException(String tag, String queryId, Throwable throwable);
}
