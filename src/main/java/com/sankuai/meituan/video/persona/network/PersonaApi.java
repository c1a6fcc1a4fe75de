/*
 * Holds one process-wide Retrofit client and hands out VideoPersonaRequest service proxies from
 * it. The client is built with a fixed base URL, a call factory named by a string, and a Gson
 * converter. getInstance lazily creates the single PersonaApi with double-checked locking, and its
 * constructor builds the client once. getService then turns that client into a proxy each time it
 * is called.
 */
package com.sankuai.meituan.video.persona.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

public class PersonaApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7804301932474189917L);
    }

    public PersonaApi() {
        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = PersonaApi.changeQuickRedirect;
        // When PatchProxy reports a redirect for this constructor, accessDispatch handles the call
        // and the return skips building the client here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12653029)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12653029);
            return;
        }
        retrofit = new Retrofit.Builder()
                .baseUrl("https://cs.videoservice.example/")
                .callFactory("oknv")
                .addConverterFactory(com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
    }

    public Retrofit retrofit;

    /**
     * volatile so that a thread which sees a non-null instance outside the lock also sees the
     * retrofit field its constructor assigned.
     */
    public volatile static PersonaApi instance;

    public static PersonaApi getInstance() {
        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = PersonaApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10026859)) {
            return (PersonaApi) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10026859);
        }
        // The first check runs without the lock as the fast path, and the second runs inside it,
        // so two threads racing on first use create only one PersonaApi.
        if (instance == null) {
            synchronized (PersonaApi.class) {
                if (instance == null) {
                    instance = new PersonaApi();
                }
            }
        }
        return instance;
    }

    public VideoPersonaRequest getService(){
        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = PersonaApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1170113)) {
            return (VideoPersonaRequest) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1170113);
        }
        // Each call asks Retrofit for a new proxy of the interface; PersonaService calls this per
        // request and keeps nothing.
        return retrofit.create(VideoPersonaRequest.class);
    }
}
