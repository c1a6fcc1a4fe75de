package com.talmetia.android.wrapper.httpdns;

import android.app.Application;
import android.content.Context;

import com.meituan.android.httpdns.i;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.b_2;
import com.meituan.android.talmetia.d_2;
import com.meituan.android.talmetia.j;

public class HttpDnsInit {

    /**
     * Runs at the appAttach stage and need not finish within it.
     */
    @Init(id = "httpdns.init",mustFinishOnStage = false,runStage = "appAttach")
    public static void init(@AutoWired(id= "catAppId",appSupplyOnlyName = "catAppId",propArea = "service",propKey= "catAppId")int appId) {
        i.c(appId);
    }

    @Init(id = "httpdns.config",dependsInitIds = "httpdns.init", mustFinishOnStage = false)
    public static void configInit(Application application) {
        initHttpDnsForCity(application);

        // re-initialize whenever the city changes
        d_2.c.b("city").c(new j(){
            @Override
            public void a(b_2 service, String key) {
                if("cityId".equals(key)){
                    initHttpDns(application);
                }
            }
        });
    }
    public static void initHttpDns(Context context){
        initHttpDnsForCity(context);
    }
    public static void initHttpDnsForCity(Context context) {
        // With no city set, -1 is passed on as the string "-1".
        long cityId = d_2.c.b("city").a("cityId", -1L);
        i.e(context, String.valueOf(cityId));
    }
}
