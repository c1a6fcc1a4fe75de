/*
 * Holds one shared factory whose MAPI service method logs a warning and always returns null, so
 * every caller must handle a missing service.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.facebook.common.logging.FLog;

/** Makes the default clients of the MRN engine; a MAPI client is not part of this build, so callers get none. */
public final class EngineFactory {

    private static final EngineFactory INSTANCE = new EngineFactory();

    public static EngineFactory getInstance() {
        return INSTANCE;
    }

    public MApiService createMApiService(Context context) {
        FLog.w("EngineFactory", "no MAPI service available");
        return null;
    }
}
