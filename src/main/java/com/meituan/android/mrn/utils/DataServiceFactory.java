/*
 * Callers always get null from createCallFactory plus a warning log, so they must check the result
 * before using it.
 */
package com.meituan.android.mrn.utils;

import com.facebook.common.logging.FLog;
import com.sankuai.meituan.retrofit2.factory.CallFactory;

/** Makes the network call factory MRN uses when the host app injected none; this build has no such client, so none is made. */
public final class DataServiceFactory {

    public static CallFactory createCallFactory() {
        FLog.w("DataServiceFactory", "no call factory available: the host app injects none");
        return null;
    }
}
