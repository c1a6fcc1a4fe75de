/*
 * Starts the statistics SDK and mirrors its current session id into the "lx" property store.
 * genEnvironment builds the environment that statistics.init receives as its "environment"
 * argument. That object reads user, city, location and build values from the shared stores on each
 * call, while the app id and app name are fixed from the "service" store when it is built. init
 * keeps the application context, starts Statistics, saves the session once, and registers a
 * receiver so that each "lx.session.changed" broadcast saves it again.
 */
package com.talmetia.android.wrapper.statistics;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;

import java.util.Map;

public class AnalyseAdapter {
    /**
     * Assigned by init and null until init has run.
     */
    public static Context appContext;

    /**
     * Overwrites the "session" key of the "lx" store with the session id Statistics reports; both
     * init and the session broadcast lead here.
     */
    public static void saveSession() {
        String session = Statistics.getSession();
        PropertyStore propertyStore =  TalmeTiaProxy.INSTANCE.getService("lx");
        propertyStore.put("session", session);
    }

    @Init(id = "statistics.init", supportMultipleProcess = true, runOnUI = true)
    public static void init(Context context, Application application, @AutoWired(id = "environment") IEnvironment engine) {
        appContext = context.getApplicationContext();
        // Falls back to the given context when no application context is returned, so appContext
        // is not null after init for a non-null context.
        if (appContext == null) {
            appContext = context;
        }

        // The category comes from the "service" store and is "" when unset.
        String category = TalmeTiaProxy.INSTANCE.getService("service").get("lxCategory", "");
        Statistics.initStatistics(appContext, engine, category);
        // Registered on the application context, so the receiver is not tied to any activity's
        // lifecycle.
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onSessionChanged();
            }
        }, new IntentFilter("lx.session.changed"));
        // The receiver only reacts to later changes, so the current session is stored once here.
        saveSession();
    }


    public static void onSessionChanged() {
        AnalyseAdapter.saveSession();
    }

    /**
     * catAppId and lxAppName are injected from the "service" store once and captured by the
     * anonymous environment, so later changes to those keys are not seen.
     */
    @Builder(id = "statistics.environment",
            targetType = AnalyseAdapter.class,
            targetMethod = "statistics.init",
            targetParameter = "environment")
    public static IEnvironment genEnvironment(
                                              @AutoWired(id = "catAppId", propArea = "service", propKey = "catAppId")int catAppId,
                                              @AutoWired(id = "lxAppName", propArea = "service", propKey = "lxAppName")String lxAppName) {
        return new AbsEnvironment() {

            @Override
            public String getUid() {
                return TalmeTiaProxy.INSTANCE.getService("user").get("userId", "");
            }

            @Override
            public String getLoginType() {
                // A missing loginType reads as the default -1 and maps to ""; 3 becomes "3".
                int type = TalmeTiaProxy.INSTANCE.getService("user").get("loginType", -1);
                return type == -1 ? "" : Integer.toString(type);
            }

            @Override
            public String getCityId() {
                long cityId = TalmeTiaProxy.INSTANCE.getService("city").get("cityId", -1L);
                // The city getters map -1 to "" and any other value to its decimal string, for
                // example 1 to "1".
                return cityId == -1 ? "" : String.valueOf(cityId);
            }

            @Override
            public String getLocateCityId() {
                // Uses the separate locateCityId key and the same -1 to "" rule.
                long cityId = TalmeTiaProxy.INSTANCE.getService("city").get("locateCityId", -1L);
                return cityId == -1 ? "" : String.valueOf(cityId);
            }

            @Override
            public int getAppId() {
                return catAppId;
            }

            @Override
            public String getCh() {
                return TalmeTiaProxy.INSTANCE.getService("build").get("channel", "");
            }

            @Override
            public String getLat() {
                // The location is fetched from the store on each call rather than cached; with
                // none stored the getter returns "".
                MtLocation location = TalmeTiaProxy.INSTANCE.getService("location").get("location", null);
                if (location == null) {
                    return "";
                } else {
                    return String.valueOf(location.getLatitude());
                }
            }

            @Override
            public String getLng() {
                MtLocation location = TalmeTiaProxy.INSTANCE.getService("location").get("location", null);
                if (location == null) {
                    return "";
                } else {
                    return String.valueOf(location.getLongitude());
                }
            }

            @Override
            public String getAppName() {
                return lxAppName;
            }


            @Override
            public String getLocateTime() {
                MtLocation location = TalmeTiaProxy.INSTANCE.getService("location").get("location", null);
                if (location == null) {
                    return "";
                } else {
                    return String.valueOf(location.getTime());
                }
            }


            @Override
            public String getLocalSource() {
                return TalmeTiaProxy.INSTANCE.getService("build").get("localSource", "");
            }

            @Override
            public Map<String, Object> getEventExtraData(String category, String action, String label, EventName event) {
                // Adds nothing of its own; the result is whatever AbsEnvironment returns.
                return super.getEventExtraData(category, action, label, event);
            }

        };
    }
}
