/*
 * Installs city and user providers in the mini-program environment. They read the "city" and
 * "user" property stores on every call, so later changes to those stores are seen without
 * registering again.
 */
package com.rentenia.android.sellermp.msc;

import android.text.TextUtils;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.msc.extern.CityController;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.extern.MSCUserCenter;

/**
 * Before msc.init: gives the mini-program container the app's city and login state, read from
 * the "city" and "user" property stores.
 */
public final class MscInitializer {
    private MscInitializer() {
    }

    public static void preInit() {
        MSCEnvHelper.setCityController(new CityController() {
            @Override
            public long getCityId() {
                // Gives -1 while no city id is stored.
                return TalmeTiaProxy.INSTANCE.getService("city").get("cityId", -1L);
            }
        });
        MSCEnvHelper.setMSCUserCenter(new MSCUserCenter() {
            @Override
            public String getToken() {
                return TalmeTiaProxy.INSTANCE.getService("user").get("token", "");
            }

            @Override
            public boolean isLoggedIn() {
                // Login is judged only by a non-empty token; the bridges' logout writes "" to
                // token, which makes this false.
                return !TextUtils.isEmpty(getToken());
            }
        });
    }
}
