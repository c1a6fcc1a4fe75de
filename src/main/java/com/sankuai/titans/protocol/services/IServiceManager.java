/*
 * TitansServiceManager implements it; ServiceManagerUtil holds the active one and treats a null
 * statistics service as absent.
 */
package com.sankuai.titans.protocol.services;

/** The services the web container takes from the app. */
public interface IServiceManager {
    ICookieService getCookieService();

    IThreadPoolService getThreadPoolService();

    IStatisticsService getStatisticsService();
}
