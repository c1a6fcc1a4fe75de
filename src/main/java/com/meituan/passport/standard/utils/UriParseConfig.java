/*
 * A single process-wide switch; it is volatile, so a change made on one thread is seen by parsers
 * on other threads.
 */
package com.meituan.passport.standard.utils;

// URI解析前是否保留query；默认去掉query再解析
public class UriParseConfig {
    public static volatile boolean keepQuery = false;

    public static boolean keepQueryInUri() {
        return keepQuery;
    }
}
