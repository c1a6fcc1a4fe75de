/*
 * Supplies the debug flag, union id and app id for log reporting.
 */
package com.dianping.logreportswitcher;

public interface LogReportConfig {

    /**
     * 是否为调试模式
     */
    boolean isDebug();

    String getUnionId();

    /**
     * 获取应用编号。
     */
    String getAppId();

}
