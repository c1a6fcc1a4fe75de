/*
 * Starts HttpDnsService at the appAttach stage with the injected catAppId. Once that has run, it
 * configures the service for the current city and configures it again whenever the city store
 * reports a cityId change. Neither step has to finish within its stage.
 */
package com.talmetia.android.wrapper.httpdns;

import com.meituan.android.talmetia.PropertyStore;
import android.app.Application;
import android.content.Context;

import com.meituan.android.httpdns.HttpDnsService;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.ChangeListener;

public class HttpDnsInit {

    @Init(id = "httpdns.init",mustFinishOnStage = false,runStage = "appAttach")
    public static void init(@AutoWired(id= "catAppId",appSupplyOnlyName = "catAppId",propArea = "service",propKey= "catAppId")int appId) {
        HttpDnsService.init(appId);
    }

    @Init(id = "httpdns.config",dependsInitIds = "httpdns.init", mustFinishOnStage = false)
    public static void configInit(Application application) {
        initHttpDnsForCity(application);

        // re-initialize whenever the city changes
        TalmeTiaProxy.INSTANCE.getService("city").addListener(new ChangeListener(){
            @Override
            public void onChanged(PropertyStore service, String key) {
                // The listener is called for any key in the city store; only cityId changes re-run
                // the city setup.
                if("cityId".equals(key)){
                    initHttpDns(application);
                }
            }
        });
    }
    /**
     * Delegates to initHttpDnsForCity, so startup and each later city change go through the same
     * path.
     */
    public static void initHttpDns(Context context){
        initHttpDnsForCity(context);
    }
    public static void initHttpDnsForCity(Context context) {
        // An absent cityId defaults to -1 and is passed on as "-1"; city 10 becomes "10".
        long cityId = TalmeTiaProxy.INSTANCE.getService("city").get("cityId", -1L);
        HttpDnsService.initForCity(context, String.valueOf(cityId));
    }
}
