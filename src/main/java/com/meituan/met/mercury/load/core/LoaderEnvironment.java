/*
 * Passed to ResourceLoaderRegistry.init. DDLoader.fetch copies its four values into the query
 * string of every resource request.
 */
package com.meituan.met.mercury.load.core;

/** Who the dynamic resource loader asks for (sent with resource requests). */
public abstract class LoaderEnvironment {
    public abstract String getChannel();

    public abstract int getMobileAppId();

    public abstract String getUserId();

    public abstract String getUuid();
}
