/*
 * Supplies the app name and id; CreatorConfig.fromBundle loads the first registered implementation
 * through ServiceLoaderManager.
 */
package com.sankuai.waimai.ugc.creator.manager;

public interface AppInfoProvider {
    String getAppName();

    int getAppId();
}
