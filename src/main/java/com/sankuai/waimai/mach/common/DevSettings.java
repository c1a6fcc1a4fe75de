/*
 * Nests a Keep-annotated plain data holder for a locked bundle's env, version, template id and
 * directory.
 */
package com.sankuai.waimai.mach.common;

import android.support.annotation.Keep;

public class DevSettings {

    @Keep
    public static class LockBundleInfo {

        public String env;
        public String version;
        public String templateId;
        public String bundleDir;
    }
}
