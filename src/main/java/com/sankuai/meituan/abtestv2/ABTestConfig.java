/*
 * Supplies the user, app, city and version values used in experiment requests.
 */
package com.sankuai.meituan.abtestv2;

public interface ABTestConfig {

    String getUserId();

    String getAppName();

    String getCityId();

    String getVersion();

}
