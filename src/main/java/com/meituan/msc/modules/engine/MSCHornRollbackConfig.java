/*
 * Holds the container's rollback and feature switches. A single shared instance has public boolean
 * fields that start false and may be set by callers. Static checks each return a fixed value. get,
 * getInstance and getConfig all yield that one instance, so a field set through any of them is
 * seen through the others.
 */
package com.meituan.msc.modules.engine;

/** Rollback switches of the container; all off, so the current code paths run. */
public final class MSCHornRollbackConfig {
    /**
     * Created eagerly when the class loads, so get and getInstance never return null.
     */
    private static final MSCHornRollbackConfig INSTANCE = new MSCHornRollbackConfig();

    public boolean rollbackHalfDialog;
    public boolean rollbackLoadErrorReportFix;
    public boolean rollbackTransparentActivityFix;
    public boolean enableMSCDimensionReportToFFP;

    public static MSCHornRollbackConfig get() {
        return INSTANCE;
    }

    public static MSCHornRollbackConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this, so it is the same object that get() returns.
     */
    public MSCHornRollbackConfig getConfig() {
        return this;
    }

    public static boolean isBizPreloadEnabled() {
        return true;
    }

    public static boolean isCssPreloadRollback() {
        return false;
    }

    /** Memory watermarks are read and reported. */
    public static boolean isMemoryWatermarkEnabled() {
        return true;
    }

    public static boolean isErrorCodeRollback() {
        return false;
    }

    public static boolean shouldUseErrorCode() {
        return true;
    }

    public static boolean isLastLocationFromCache() {
        return false;
    }

    public static boolean isPrefetchOnceEnabled() {
        return true;
    }

    public static boolean isPreloadSceneCheckEnabled() {
        return true;
    }

    public static boolean isRollbackAppRouteParamCheck() {
        return false;
    }

    public static boolean isRollbackServicePreInitCheck() {
        return false;
    }

    public static boolean shouldRollbackCenterTitle() {
        return false;
    }
}
