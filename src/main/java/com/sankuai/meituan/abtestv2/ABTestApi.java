/*
 * Wraps a Retrofit-generated ABTestService behind a lazily created shared instance and exposes one
 * call that fetches all experiment strategies. The constructor builds Retrofit through
 * ABTestRetrofitFactory with a fixed base URL and a default Gson. fetchStrategies then chooses
 * between two service endpoints according to SwitchUtils.isArenaEnabled.
 */
package com.sankuai.meituan.abtestv2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestResponseBody;
import com.sankuai.meituan.abtestv2.utils.SwitchUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Retrofit;

/**
 * 实验接口请求
 */
public class ABTestApi {
    public static volatile ABTestApi instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null if ABTestRetrofitFactory returns no Retrofit, and fetchStrategies then returns
     * null instead of a Call.
     */
    public ABTestService service;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(4495146322495311489L);
    }

    public ABTestApi(com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory callFactory) {
        Object[] args = new Object[]{callFactory};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 6985797)) {
            Retrofit retrofit;
            try {
                retrofit = ABTestRetrofitFactory.createRetrofit(callFactory, "http://apimobile.example/abtest/", null);
            } catch (NullPointerException e) {
                throw new NullPointerException(e.getMessage());
            }
            if (retrofit != null) {
                this.service = retrofit.create(ABTestService.class);
            }

        } else {
            PatchProxy.accessDispatch(args, this, redirect, 6985797);
        }
    }

    /**
     * Only the first call that succeeds uses its callFactory; later calls return the existing
     * instance and ignore their argument. If the constructor throws, instance stays null and the
     * next call tries again.
     */
    public static ABTestApi getInstance(com.sankuai.meituan.retrofit2.raw.RetrofitRaw.RawCallFactory callFactory) {
        Object[] args = new Object[]{callFactory};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, null, redirect, 9557819)) {
            if (instance == null) {
                synchronized (ABTestApi.class) {
                    if (instance == null) {
                        instance = new ABTestApi(callFactory);
                    }
                }
            }

            return instance;
        } else {
            return (ABTestApi) PatchProxy.accessDispatch(args, null, redirect, 9557819);
        }
    }

    /**
     * 获取所有实验
     */
    public Call<ABTestResponseBody> fetchStrategies(String version, String cityId, String appName, String userId, String baseUrl) {
        Object[] args = new Object[]{version, cityId, appName, userId, baseUrl};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 2565513)) {
            if (this.service == null) {
                return null;
            } else {
                // Both endpoints receive the platform "android" and the arguments in the order
                // version, appName, cityId, userId. The arena endpoint gets false where the other
                // gets baseUrl, so baseUrl only reaches getStrategiesByClient.
                return SwitchUtils.isArenaEnabled() ? this.service.getStrategiesFromArena("android", version, appName, cityId, userId, false) : this.service.getStrategiesByClient("android", version, appName, cityId, userId, baseUrl);
            }
        } else {
            return (Call) PatchProxy.accessDispatch(args, this, redirect, 2565513);
        }
    }
}
