/*
 * Lazily created shared locator for the GMS type. Its onStop does nothing, and its onStart only
 * returns the GMS type code without requesting any updates.
 */
package com.sankuai.meituan.location.core.locator;

public class GmsLocator extends AbstractLocator {
    public static final String TAG = "GmsLocator ";
    public static volatile GmsLocator mInstance;

    public static GmsLocator getInstance() {
        if (mInstance == null) {
            synchronized (SystemLocator.class) {
                if (mInstance == null) {
                    mInstance = new GmsLocator();
                }
            }
        }
        return mInstance;
    }

    public GmsLocator() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public int onStart() {
        return LocatorType.GMS.getType();
    }
}
