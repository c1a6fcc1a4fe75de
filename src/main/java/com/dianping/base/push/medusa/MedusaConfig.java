/*
 * The host implements this: MedusaManager reads the uuid, user and city ids on every state rebuild
 * and calls each register method once during init, expecting its callbacks on change.
 */
package com.dianping.base.push.medusa;

/**
 * What the host tells Medusa about the device, and the hooks through which it reports changes
 * (store listeners and foreground/background) back to MedusaManager.
 */
public abstract class MedusaConfig {
    public abstract String getUuid();

    public abstract String getUserId();

    public abstract String getCityId();

    public abstract void registerCityListener();

    public abstract void registerDeviceListener();

    public abstract void registerUserListener();

    public abstract void registerLifecycleCallbacks();
}
