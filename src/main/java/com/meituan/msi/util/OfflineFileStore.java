/*
 * Chooses the offline-resource environment name from the debug flag of the environment.
 */
package com.meituan.msi.util;

import com.meituan.msi.MsiEnvironment;

/** Environment of the offline resources: "test" in a debug build, else "prod". */
public class OfflineFileStore {

    public static String getEnv() {
        return MsiEnvironment.isDebug() ? "test" : "prod";
    }
}
