/*
 * Maps URLs of the runtime's own file scheme to local paths, after a scheme check.
 */
package com.meituan.msc.lib.interfaces;

/** The runtime's file protocol: URLs of its scheme name files the app may use. */
public interface FileProtocolProvider {
    String getFileProtocol();

    boolean supportsScheme(String scheme);

    /** Local path of a URL of this protocol, null when it names none. */
    String getLocalPath(String url);
}
