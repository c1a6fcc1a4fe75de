package com.meituan.epassport.base.sso;

/**
 * It aims to get information about the host app.
 */

public interface SsoInfoProvider {

    /**
     * It returns the host app id.
     * 它返回主机 app id。
     * @return host app id.
     */
    int getSsoHostAppId();

    /**
     * It returns the title of UI.
     * 它返回ui的标题。
     * @return title of UI.
     */
    String getSsoTitle();

}
