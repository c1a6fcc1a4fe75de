/*
 * Process-wide endpoint settings that HostRewriteInterceptor reads on every request. Each field is
 * volatile, so a change applies from the next request on. Defaults are https, entry 4 of
 * HostConfig.hosts, no explicit port and environment index 4.
 */
package com.meituan.epassport.base.network;

/** The passport server the SDK talks to: scheme, host, optional port and environment index. */
public enum EnvironmentConfig {
    INSTANCE;

    private volatile String scheme = "https";
    /**
     * Host and envIndex start on the same index, but setHost and setEnvIndex change them
     * independently.
     */
    private volatile String host = HostConfig.hosts[4];
    private volatile int port = -1;
    private volatile int envIndex = 4;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    /** Setting a host resets the port to the scheme's default. */
    public void setHost(String host) {
        this.host = host;
        this.port = -1;
    }

    /** -1 means the scheme's default port. */
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setEnvIndex(int envIndex) {
        this.envIndex = envIndex;
    }

    public int getEnvironment() {
        return envIndex;
    }
}
