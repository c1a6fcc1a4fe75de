/*
 * Guesses the device's ROM family from build.prop under the system root directory and from
 * Build.MANUFACTURER. The file is read into a Properties snapshot through BuildProp. Checks then
 * run in a fixed order: MIUI, EMUI, OPPO, vivo, a reflective hasSmartBar probe, and finally the
 * Samsung manufacturer check. The first match wins, and anything unmatched or failing gives
 * ROM_TYPE_DEFAULT.
 */
package com.meituan.ssologin.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class RomTypeUtils {

    /**
     * None ROM
     */
    private static final int ROM_TYPE_DEFAULT = 0;
    /**
     * Miui ROM
     */
    private static final int ROM_TYPE_MIUI = 1;
    /**
     * EMUI ROM
     */
    private static final int ROM_TYPE_EMUI = 2;
    /**
     * samsumg ROM
     */
    private static final int ROM_TYPE_SAMSUMG = 4;

    /**
     * VIVO ROM
     */
    private static final int ROM_TYPE_VIVO = 5;

    /**
     * OPPO ROM
     */
    private static final int ROM_TYPE_OPPO = 6;


    /**
     * Each vendor block first tests whether its version property is non-empty and then falls back
     * to a case-insensitive comparison with Build.MANUFACTURER, so a device with both markers is
     * classified by whichever vendor comes earlier.
     */
    public static int getRomType(Context context) {

        try {
            BuildProp buildProp = BuildProp.newInstance();

            if (!TextUtils.isEmpty(buildProp.getProperty(KEY_MIUI_VERSION_CODE, null)) &&
                    !TextUtils.isEmpty(buildProp.getProperty(KEY_MIUI_VERSION_NAME, null))) {
                return ROM_TYPE_MIUI;
            } else if (KEY_MIUI_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER)) {
                return ROM_TYPE_MIUI;
            }


            if (!TextUtils.isEmpty(buildProp.getProperty(KEY_EMUI_VERSION_CODE, null))) {
                return ROM_TYPE_EMUI;
            } else if (KEY_EMUI_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER)) {
                return ROM_TYPE_EMUI;
            }

            if (!TextUtils.isEmpty(buildProp.getProperty(KEY_OPPO_VERSION_CODE, null))) {
                return ROM_TYPE_OPPO;
            } else if (KEY_OPPO_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER)) { // 检查设备厂商是否OPPO
                return ROM_TYPE_OPPO;
            }

            if (!TextUtils.isEmpty(buildProp.getProperty(KEY_VIVO_VERSION_CODE, null))) {
                return ROM_TYPE_VIVO;
            } else if (KEY_VIVO_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER)) { // 检查设备厂商是否vivo
                return ROM_TYPE_VIVO;
            }

            try {
                // Finding a public no-argument hasSmartBar method on Build is enough to return
                // ROM_TYPE_SAMSUMG. Its absence throws NoSuchMethodException and falls through to
                // the manufacturer check.
                Method method = Build.class.getMethod("hasSmartBar");
                if (method != null) {
                    return ROM_TYPE_SAMSUMG;
                }
            } catch (NoSuchMethodException e) {
                // 没有该方法，继续判断厂商
            }

            if (KEY_SAMSUMG_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER)) {
                return ROM_TYPE_SAMSUMG;
            }

        } catch (Exception ex) {
            // Continue
        }
        // Reached when no check matched or when anything in the outer try threw, such as a
        // SecurityException from reflection.
        return ROM_TYPE_DEFAULT;
    }

    private static final String KEY_MIUI_MANUFACTURER = "";
    private static final String KEY_EMUI_MANUFACTURER = "";
    private static final String KEY_SAMSUMG_MANUFACTURER = "";
    private static final String KEY_VIVO_MANUFACTURER = "VIVO";
    private static final String KEY_OPPO_MANUFACTURER = "OPPO";

    private static final String KEY_MIUI_VERSION_NAME = "";
    private static final String KEY_MIUI_VERSION_CODE = "";
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    private static final String KEY_VIVO_VERSION_CODE = "ro.vivo.os.version";
    private static final String KEY_OPPO_VERSION_CODE = "ro.build.version.opporom";


    /**
     * Holds build.prop loaded once at construction. A read failure leaves properties empty, so
     * every getProperty call returns its default.
     */
    public static class BuildProp {

        public Properties properties;

        public static BuildProp newInstance() throws IOException {
            return new BuildProp();
        }

        public BuildProp() throws IOException {
            properties = new Properties();
            FileInputStream fis = null;
            try {
                File file = new File(Environment.getRootDirectory(), "build.prop");
                fis = new FileInputStream(file);
                properties.load(fis);
            } catch (IOException e) {
                // 读取失败时保留空的属性
            } finally {
                // Closing is best-effort: any Throwable from close is ignored so the loaded
                // properties stand.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Throwable t2) {
                }
            }
        }

        public String getProperty(String key, String defaultValue) {
            return properties.getProperty(key, defaultValue);
        }
    }
}
