/*
 * Holds one shared GsonProvider and, through it, one Gson built from gsonBuilder with long values
 * serialized as JSON strings. getInstance creates the provider on first use, and getGson builds
 * the Gson on first call and then reuses it. Any change to gsonBuilder must happen before the
 * first getGson, because the cached Gson does not pick up later builder changes.
 */
package com.meituan.android.mrn.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GsonProvider {

    public static GsonProvider instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public Gson gson;

    /**
     * Public so callers can add settings before the first getGson; buildGson adds the
     * long-as-string policy on top of whatever is set here.
     */
    public GsonBuilder gsonBuilder;

    public GsonProvider(){
        // When PatchProxy reports a redirect registered under this id, the call is handled through
        // changeQuickRedirect and its result returned instead of running the body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9098401)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9098401);
            return;
        }

        this.gsonBuilder = new GsonBuilder();
    }

    /**
     * synchronized so concurrent first calls create a single instance.
     */
    public static synchronized GsonProvider getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15942379)) {
            return (GsonProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15942379);
        }

        if (instance == null){
            instance = new GsonProvider();
        }
        return instance;
    }

    public Gson getGson(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15290387)) {
            return (Gson) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15290387);
        }

        // Built on the first call and returned as is afterwards.
        if (gson == null){
            buildGson();
        }
        return gson;
    }

    public void buildGson(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6934930)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6934930);
            return;
        }

        // LongSerializationPolicy.STRING writes a long such as 9007199254740993L as the JSON
        // string "9007199254740993" rather than as a number.
        gson = gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING).create();
    }

}
