package com.dianping.base.push.pushservice;

/** The host app's push environment: identity, debug flag and notification icons/colours (supplied to push.init). */
public abstract class PushEnvironmentIdProvider {
    /** Device uuid. */
    public abstract String b();

    /** Wi-Fi MAC address, "" when unknown. */
    public abstract String c();

    /** Notification icon (drawable id). */
    public abstract int d();

    /** Notification icon background colour (color id). */
    public abstract int e();

    /** Small notification icon (drawable id). */
    public abstract int f();

    /** App name shown with notifications. */
    public abstract String g();

    /** Extra channel tag, "" for none. */
    public abstract String h();

    /** White (monochrome) notification icon (drawable id). */
    public abstract int i();

    /** Debug build. */
    public abstract boolean m();
}
