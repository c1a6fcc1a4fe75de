/*
 * Request bean carrying the single front-end version string for a config change.
 */
package com.meituan.msi.api.msiprivate;

import com.meituan.msi.annotations.MsiSupport;

/** Front-end MSI version whose config applies. */
@MsiSupport
public class FeConfigChangeParam {
    public String msiFeVersion;
}
