/*
 * Response body wrapping a list with one AppInfoResponse per checked package; the nested class is
 * static, so it is built without an outer instance.
 */
package com.meituan.msi.api.appsinstalled;

import com.meituan.msi.annotations.MsiSupport;
import java.util.List;

/** Installed state per package name. */
@MsiSupport
public class AppInfoResponses {
    public List<AppInfoResponse> result;

    /** One package and whether it is installed. */
    @MsiSupport
    public static class AppInfoResponse {
        public String appIdentifier;
        public boolean isInstalled;
    }
}
