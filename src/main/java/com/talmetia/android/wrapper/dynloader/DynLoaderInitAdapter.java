/*
 * The Init step "dynloader.init" sets up the so-library loader and then the load framework. It
 * gives LoaderFacade a callback that answers user id, channel and UUID from the "user", "build"
 * and "device" property stores. The stores are looked up once, before either init, and captured by
 * the callback, which reads them on every call, so later writes to those stores reach the loader.
 */
package com.talmetia.android.wrapper.dynloader;

import android.content.Context;

import com.meituan.android.loader.impl.LoaderCallback;
import com.meituan.android.loader.impl.LoaderFacade;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.soloader.SoLoaderFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.MRNUtils;

public class DynLoaderInitAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-8910684478375987377L);
    }

    @Init(id = "dynloader.init")
    public static void init(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = DynLoaderInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 10191168)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 10191168);
            return;
        }

        // These are declared final so the anonymous LoaderCallback below can capture them.
        final PropertyStore userStore = TalmeTiaProxy.INSTANCE.getService("user");
        final PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");
        final PropertyStore buildStore = TalmeTiaProxy.INSTANCE.getService("build");


        /**
         * so加载器
         */
        SoLoaderFacade.init(context, false);

        /**
         * load框架
         */
        LoaderFacade.init(context, new LoaderCallback() {
            @Override
            public long getUserId(Context context) {
                // User ids are stored as strings, so MRNUtils.parseLong converts the value to the
                // long the callback must return, with 0L as its fallback. A missing key hands it
                // the empty string.
                return MRNUtils.parseLong(userStore.get("userId", ""), 0L);
            }

            @Override
            public String getChannel(Context context) {
                return buildStore.get("channel", "");
            }

            @Override
            public String getUuid(Context context) {
                // Reads the same "uuid" key that DeviceInitAdapter keeps up to date, with "" when
                // it is absent.
                return deviceStore.get("uuid", "");
            }
        });
    }
}
