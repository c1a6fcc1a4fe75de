/*
 * Process-wide holder for the current CreatorConfig, the Judas event tracker and a PageLauncher,
 * reached through static getters on one shared instance. getConfig and getJudasTracker create a
 * default object on first use when none was set, while getPageLauncher returns the field as is,
 * which is null until it is assigned.
 */
package com.sankuai.waimai.ugc.creator.manager;

import com.sankuai.waimai.ugc.creator.judas.JudasEventConfig;

public class CreatorManager {

    public CreatorConfig config;
    public JudasEventConfig judasTracker;
    public PageLauncher pageLauncher;

    public CreatorManager() {}

    public static CreatorManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static CreatorConfig getConfig() {
        if(getInstance().config == null){
            getInstance().config = new CreatorConfig("") ;
        }
        return getInstance().config;
    }

    public static JudasEventConfig getJudasTracker() {
        if (getInstance().judasTracker == null) {
            getInstance().judasTracker = new JudasEventConfig();
        }
        return getInstance().judasTracker;
    }

    public static PageLauncher getPageLauncher() {
        return getInstance().pageLauncher;
    }

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, which the
     * JVM does once.
     */
    public static class InstanceHolder {
        public final static CreatorManager instance = new CreatorManager();

        public static CreatorManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static void setConfig(CreatorConfig config) {
        getInstance().config = config;
    }

}
