/*
 * A singleton whose calls forward to the delegate set by init. Until then, get yields null and
 * getService yields a store that logs and does nothing.
 */
package com.meituan.android.talmetia;

/**
 * Global entry point that forwards to the registry set by TalmeTiaLauncher.init; before that it
 * degrades instead of failing.
 */
public final class TalmeTiaProxy implements ServiceProvider {
    /**
     * The holder class creates NOOP only on first use. get hands back the caller's default, while
     * put and addListener drop their input.
     */
    public static class NoopHolder {
        public static final PropertyStore NOOP = new PropertyStore() {
            @Override
            public <T> T get(String key, T defVal) {
                System.out.println("get error: service before TalmeTia init");
                return defVal;
            }

            @Override
            public void put(String key, Object value) {
                System.out.println("set error: service before TalmeTia init");
            }

            @Override
            public void addListener(ChangeListener l) {
                System.out.println("listener error: service before TalmeTia init");
            }
        };
    }

    public static final TalmeTiaProxy INSTANCE = new TalmeTiaProxy();
    public static final String[] processNames = {"main", ":miniApp0",":miniApp1",":miniApp2",":miniApp3"};

    public ServiceProvider delegate;

    @Override
    public <T> T get(MemberKey key) {
        // The field is read once into a local, so a delegate change between the check and the call
        // cannot cause a null dereference.
        ServiceProvider delegate = this.delegate;
        if (delegate == null) {
            System.out.println("resource error: TalmeTia not init");
            return null;
        }
        return delegate.get(key);
    }

    @Override
    public PropertyStore getService(String name) {
        ServiceProvider delegate = this.delegate;
        if (delegate == null) {
            System.out.println("prop error: TalmeTia not init");
            // Returning the no-op store rather than null lets callers chain a get with a default
            // and no null check.
            return NoopHolder.NOOP;
        }
        return delegate.getService(name);
    }
}
