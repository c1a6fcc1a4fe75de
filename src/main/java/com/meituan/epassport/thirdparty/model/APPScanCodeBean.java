/*
 * Plain data holder for two string identifiers used in a scan-code step, kept by @Keep from
 * removal or renaming during code shrinking.
 */
package com.meituan.epassport.thirdparty.model;

import android.support.annotation.Keep;

@Keep
public class APPScanCodeBean {

    public String uniqueId;
    public String uuid;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
