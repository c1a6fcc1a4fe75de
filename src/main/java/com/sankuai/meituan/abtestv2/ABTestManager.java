/*
 * Holds the single ABTestProvider used by callers, created lazily as an ABTestImpl over the
 * application context. The config passed to ABTestImpl reads the static configProvider on every
 * getter call. The host can therefore set or replace configProvider after the provider exists, and
 * until it does, each getter returns null.
 */
package com.sankuai.meituan.abtestv2;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ABTestManager {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(5976926209067095638L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ABTestProvider instance = null;
    /**
     * Public and assigned directly. While it is null, every getter of the config built in
     * getInstance returns null.
     */
    public static ABTestConfig configProvider = null;

    /**
     * The context must be non-null on the first call, because getApplicationContext is called on
     * it. Once the instance exists, later contexts are ignored.
     */
    public static ABTestProvider getInstance(Context context) {
        Object[] args = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 13058850)) {
            if (instance == null) {
                synchronized (ABTestManager.class) {
                    if (instance == null) {
                        instance = new ABTestImpl(context.getApplicationContext(), new com.sankuai.meituan.abtestv2.ABTestConfig() {
                            @Override
                            public String getUserId() {
                                return ABTestManager.getConfigProvider() != null ? ABTestManager.getConfigProvider().getUserId() : null;
                            }

                            @Override
                            public String getAppName() {
                                return ABTestManager.getConfigProvider() != null ? ABTestManager.getConfigProvider().getAppName() : null;
                            }

                            @Override
                            public String getCityId() {
                                return ABTestManager.getConfigProvider() != null ? ABTestManager.getConfigProvider().getCityId() : null;
                            }

                            @Override
                            public String getVersion() {
                                return ABTestManager.getConfigProvider() != null ? ABTestManager.getConfigProvider().getVersion() : null;
                            }
                        });
                    }
                }
            }

            return instance;
        } else {
            return (ABTestProvider) PatchProxy.accessDispatch(args, null, redirect, 13058850);
        }
    }

    public static ABTestConfig getConfigProvider() {
        return configProvider;
    }
}
