/*
 * Maps an init-task parameter key, by its descriptor string, to a fixed value that the app
 * supplies. The app id and the version name are taken from AppInfo, so they stay in step with the
 * property stores.
 */
package com.rentenia.android.sellermp;

import com.meituan.android.talmetia.MemberKey;

/**
 * Values that only the app can supply to init tasks (their @AutoWired appSupplyOnlyName), looked
 * up by parameter key. Keys the app does not set give null (optional parameters stay unset).
 * Keys of third-party push services are placeholders to be replaced by the app's own.
 */
public final class AppInitConfig {
    private AppInitConfig() {
    }

    /**
     * A null key or a null descriptor gives null, as does any unknown descriptor. The guard is
     * needed because a switch on a null string throws a NullPointerException.
     */
    public static Object getInitValue(MemberKey key) {
        if (key == null || key.descriptor == null) {
            return null;
        }
        switch (key.descriptor) {
            case "mainClassList":
                return "com.rentenia.android.sellermp.MainActivity";
            case "appUA":
                // With VERSION_NAME 1.10.5 this gives "klseller/1.10.5".
                return "klseller/" + AppInfo.VERSION_NAME;
            case "knbOpenUrl":
                return "klseller://app.example/web";
            case "mscAppCode":
                return AppInfo.APP_ID;
            case "signMd5":
                return "YOUR_SIGN_MD5";
            case "miAppId":
                return "YOUR_MI_APP_ID";
            case "miAppKey":
                return "YOUR_MI_APP_KEY";
            case "mzAppId":
                return "YOUR_MZ_APP_ID";
            case "mzAppKey":
                return "YOUR_MZ_APP_KEY";
            case "oppoAppKey":
                return "YOUR_OPPO_APP_KEY";
            case "oppoAppSecret":
                return "YOUR_OPPO_APP_SECRET";
            default:
                return null;
        }
    }
}
