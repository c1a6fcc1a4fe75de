/*
 * Lets the container ask the host for the login token and whether a user is logged in.
 */
package com.meituan.msc.extern;

/** The host's login state as the container sees it. */
public interface MSCUserCenter {
    String getToken();

    boolean isLoggedIn();
}
