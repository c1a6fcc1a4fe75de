/*
 * Device and resource checks for the clipper. It detects the chip and, when the remote codec
 * config asks for it, turns off hardware codecs. It chooses between cached and network loading of
 * a resource by comparing versions, and maps the device level to a text label.
 */
package com.meituan.android.elsa.clipper.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.elsa.clipper.horn.HornManager;
import com.meituan.elsa.bean.config.CodecConfig;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.ResourceLoaderRegistry;
import com.meituan.metrics.util.DeviceLevelUtils;

import java.math.BigInteger;
import java.util.List;

/**
 * 设备上一些判断的封装类
 */
public class ClipperDeviceUtils {

    public static boolean isMediaTekChip() {
        String hardware = Build.HARDWARE;

        // matches requires the whole string to fit, so "mt6765" counts while "MT6765" or "mt6765v"
        // do not.
        return hardware != null && hardware.matches("mt[0-9]*");
    }
    public static CodecConfig getCodecConfig(Context context) {
        CodecConfig config =HornManager.getInstance().getCodecConfig();

        if (context == null || config == null) {
            return config;
        }

        // The downgrade applies only when the config enables it, and the codec flags are changed
        // on the returned config object itself.
        if (!config.enable_platform_composite_downgrade) {
            return config;
        }

        if (isMediaTekChip()) {
            config.enable_hw_decodec = false;
            config.enable_hw_encodec = false;
        }
        return config;
    }

    /**
     * 判断加载策略：没有本地缓存或要求的版本比缓存版本新时为 NET_ONLY，否则为 LOCAL_FIRST
     */
    public static DDLoadStrategy getLoadStrategy(Context context, String resName, String loadBiz, String assetPath){
        DDLoadStrategy loadStrategy;
        // With no requested version there is nothing to compare, so cached content is preferred.
        if(TextUtils.isEmpty(assetPath)){
            return DDLoadStrategy.LOCAL_FIRST;
        }
        ResourceLoaderRegistry registry = ResourceLoaderRegistry.getInstance(resName);
        List<DDResource> list = registry.getCachedResources(context, loadBiz);///当前列表缓存
        if(list != null && !list.isEmpty() && list.get(0) != null){
            // Versions are compared part by part, numeric parts by value; only the first cached
            // entry is checked.
            if(compareVersion(assetPath, list.get(0).getVersion()) > 0){
                return DDLoadStrategy.NET_ONLY;
            }
            return DDLoadStrategy.LOCAL_FIRST;
        }else{
            loadStrategy = DDLoadStrategy.NET_ONLY;
        }
        return loadStrategy;
    }

    /**
     * Missing parts count as "0", digit-only pairs compare as big integers, and other pairs
     * compare as strings. Example: "1.10" vs "1.9" compares 10 with 9 and is positive, "1.0" vs
     * "1" gives 0, and "1a" vs "1b" compares by characters.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            if (p.matches("[0-9]+") && q.matches("[0-9]+")) {
                c = new BigInteger(p).compareTo(new BigInteger(q));
            } else {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static String getDeviceLevel(Context context){
        DeviceLevelUtils.DeviceLevel deviceLevel = DeviceLevelUtils.getDeviceLevel(context);
        if (deviceLevel == DeviceLevelUtils.DeviceLevel.HIGH) {
            return "HIGH";
        } else if (deviceLevel == DeviceLevelUtils.DeviceLevel.MIDDLE) {
            return "MIDDLE";
        } else if (deviceLevel == DeviceLevelUtils.DeviceLevel.LOW) {
            return "LOW";
        }
        // Any other level, including null, falls to this label.
        return "UN_KNOW";
    }


}
