/*
 * Gives the MSI layer the container identity of an MRN page: the fixed host name "mrn", a fixed
 * version string, and the name of the bundle the page belongs to. The name comes from a bundle
 * supplied at construction or, when none was given, from the bundle holder found for the React
 * context. The nested container info adds a debug flag each time its extras are read.
 */
package com.meituan.android.mrn.module.msi;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleHolder;
import com.meituan.android.mrn.utils.MRNPageUtils;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.context.MsiContext;

import java.util.Map;

public class MRNContainerInfoProvider implements MsiContext {

    /**
     * Set only by the React-context constructor. With the bundle constructor it stays null, and
     * getContainerInfo never reads it because bundle is non-null.
     */
    public ReactApplicationContext reactContext;

    public MRNContainerInfoProvider(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * When non-null, it overrides the React-context lookup in getContainerInfo.
     */
    public MRNBundle bundle = null;

    public MRNContainerInfoProvider(MRNBundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public ContainerInfo getContainerInfo() {
        // Stays "" when there is no bundle and no holder, or when the holder's bundle is null and
        // the config switch is off.
        String name = "";
        if (null != bundle) {
            name = bundle.name;
        } else {
            MRNBundleHolder holder = MRNPageUtils.getBundleHolder(reactContext);
            if (null != holder) {
                MRNBundle bundle = holder.bundle;
                if (MRNCommonConfig.getInstance().isFixMsiContextBundleNameEnabled()) {
                    // With the switch on, a null bundle or an empty bundle name falls back to
                    // holder.bundleName. For example, a bundle with name "" plus a holder
                    // bundleName "x" gives "x". With the switch off, the same case gives "".
                    name = (null != bundle && !TextUtils.isEmpty(bundle.name) ? bundle.name : holder.bundleName);
                } else {
                    if (null != bundle) {
                        name = bundle.name;
                    }
                }
            }
        }
        return new MRNContainerInfo("3.1238.200-kl", "mrn", name);
    }

    public class MRNContainerInfo extends ContainerInfo {
        public MRNContainerInfo(String version, String os, String sub) {
            super(version, os, sub);
        }

        @Override
        public Map<String, Object> getExtras() {
            // Added before the parent's map is returned, so each getExtras call writes the current
            // isDebug result into the extras.
            addExtra("isDebug", MRNDebugUtils.isDebug());
            return super.getExtras();
        }
    }
}
