/*
 * Supplies the title and host app id that SsoLoginActivity uses when building its LoginManager.
 */
package com.meituan.epassport.base.sso;

public interface SsoConfig {
    String getSsoTitle();

    int getSsoHostAppId();
}
