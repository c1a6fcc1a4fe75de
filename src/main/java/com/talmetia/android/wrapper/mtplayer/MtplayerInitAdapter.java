package com.talmetia.android.wrapper.mtplayer;

import android.app.Application;

import com.meituan.android.talmetia.b_2;
import com.meituan.android.talmetia.d_2;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.sankuai.meituan.mtlive.core.n;
import com.sankuai.meituan.mtlive.core.r;
import com.sankuai.meituan.mtlive.core.t;

public class MtplayerInitAdapter {
    @Init(id = "mtplayer.init")
    public static void init(Application application, @AutoWired(id = "debug", propArea = "build", propKey = "debug") boolean debug, @AutoWired(id = "catAppId", propArea = "service", propKey = "catAppId") final int appId) {
        // The areas are fetched once and read lazily inside the callbacks, so values set after
        // init are still seen.
        final b_2 device = d_2.c.b("device");
        final b_2 user = d_2.c.b("user");
        final b_2 city = d_2.c.b("city");
        t.c().e(application.getApplicationContext(), new r.a_2().c(debug).d(new n() {
            @Override
            public String getUUID() {
                return device.a("uuid", "");
            }

            // city name
            @Override
            public String a() {
                return city.a("cityName", "");
            }

            @Override
            public int getAppId() {
                return appId;
            }

            @Override
            public String getUserId() {
                return user.a("userId", "");
            }
        }).b());
    }

}
