/*
 * Base for the app's service set: subclasses must supply the cookie and thread services, and this
 * class keeps the context and debug flag exactly as passed in.
 */
package com.sankuai.titans.adapter.base;

import android.content.Context;

import com.sankuai.titans.protocol.services.ICookieService;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.services.IStatisticsService;
import com.sankuai.titans.protocol.services.IThreadPoolService;

/** The app's web-container services; the app overrides the ones it provides (statistics default to Logan). */
public abstract class TitansServiceManager implements IServiceManager {
    protected final Context context;
    protected final boolean debug;

    public TitansServiceManager(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    @Override
    public abstract ICookieService getCookieService();

    @Override
    public abstract IThreadPoolService getThreadPoolService();

    /**
     * Returning null makes ServiceManagerUtil.getStatisticsService use its Logan writer; a
     * subclass overrides this to send records elsewhere.
     */
    @Override
    public IStatisticsService getStatisticsService() {
        return null;
    }
}
