/*
 * Describes one cookie for syncing: read-only attributes plus setDomains, which lets filtering
 * replace the domain list.
 */
package com.meituan.android.cookiemanager.protocol;

import java.util.Date;
import java.util.List;

public interface CookieInfo {

    String getName();

    String getValue();

    Date getExpires();

    boolean isSecure();

    boolean isHttpOnly();

    List<String> getDomains();

    void setDomains(List<String> domains);


}
