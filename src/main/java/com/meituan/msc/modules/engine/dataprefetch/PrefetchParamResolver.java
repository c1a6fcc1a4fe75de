/*
 * Resolves named keys into runtime values for a page data prefetch. canPrefetch checks a key
 * against the fixed supportedKeys list. fetch maps each listed key to a value taken from one of
 * these sources: the package info, the page URL or the app uuid given at construction, the user
 * center, the Android build fields, or the host environment. Unknown keys resolve to null, and so
 * do several values when they are missing or empty.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.extern.MSCUserCenter;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchUrlHandler;
import com.meituan.msc.modules.update.bean.PackageInfo2;

/**
 * 页面预拉取参数解析器
 */
public class PrefetchParamResolver extends PrefetchUrlHandler {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1792663808213868421L);
    }

    public PackageInfo2 appInfo;
    public String url;
    public String appUuid;

    /**
     * Keep this in step with the branches in fetch: canPrefetch answers only from this array, so a
     * key listed here with no branch there passes the check but fetches null.
     */
    public static String[] supportedKeys = new String[] {
            "app.id",
            "app.version",
            "app.uuid",
            "path",
            "query",
            "user.token",
            "user.id",
            "os.name",
            "os.version",
            "device.productModel",
            "uuid",
            "host.name",
            "host.version",
            "timestamp",
            "selected_city.id"
    };

    /**
     * appInfo may be null; fetch then returns null for app.id and app.version instead of reading
     * it.
     */
    public PrefetchParamResolver(PackageInfo2 appInfo, String url, String appUuid) {
        this.appInfo = appInfo;
        this.url = url;
        this.appUuid = appUuid;
    }

    @Override
    public Object fetch(String key) {
        // Keys must match exactly, case included; a null key matches no branch and falls through
        // to the final null.
        if (TextUtils.equals(key, "app.id")) {
            return appInfo != null ? appInfo.getAppId() : null;
        } else if (TextUtils.equals(key, "app.version")) {
            return appInfo != null ? appInfo.getVersion() : null;
        } else if (TextUtils.equals(key, "app.uuid")) {
            return appUuid;
        } else if (TextUtils.equals(key, "path")) {
            // The url is parsed again on each call; for pages/index?id=3 the path is pages/index
            // and the query is id=3, and getPath or getQuery gives null when that part is absent.
            return Uri.parse(url).getPath();
        } else if (TextUtils.equals(key, "query")) {
            return Uri.parse(url).getQuery();
        } else if (TextUtils.equals(key, "user.token")) {
            MSCUserCenter mscUserCenter = MSCEnvHelper.getMSCUserCenter();
            // The token is returned only when a user center exists and reports a login, so a
            // logged-out user yields null rather than a stale token.
            return mscUserCenter != null && mscUserCenter.isLoggedIn() ? mscUserCenter.getToken() : null;
        } else if (TextUtils.equals(key, "user.id")) {
            String userId = MSCEnvHelper.getEnvInfo().getUserID();
            // An empty string becomes null here, as it does for uuid, host name and host version,
            // so callers see one marker for an absent value.
            return !TextUtils.isEmpty(userId) ? userId : null;
        } else if (TextUtils.equals(key, "os.name")) {
            return "Android";
        } else if (TextUtils.equals(key, "os.version")) {
            return Build.VERSION.RELEASE;
        } else if (TextUtils.equals(key, "device.productModel")) {
            return Build.MODEL;
        } else if (TextUtils.equals(key, "uuid")) {
            String uuid = MSCEnvHelper.getEnvInfo().getUUID();
            return !TextUtils.isEmpty(uuid) ? uuid : null;
        } else if (TextUtils.equals(key, "host.name")) {
            String appName = MSCEnvHelper.getEnvInfo().getAppName();
            return !TextUtils.isEmpty(appName) ? appName : null;
        } else if (TextUtils.equals(key, "host.version")) {
            String appVersionName = MSCEnvHelper.getEnvInfo().getAppVersionName();
            return !TextUtils.isEmpty(appVersionName) ? appVersionName : null;
        } else if (TextUtils.equals(key, "timestamp")) {
            // Unlike the other branches this gives a boxed Long of epoch milliseconds, read fresh
            // on every call.
            return System.currentTimeMillis();
        } else if (TextUtils.equals(key, "selected_city.id")) {
            // The city id is passed through as the controller returns it, without the empty check
            // used for the environment strings.
            return MSCEnvHelper.getCityController().getCityId();
        } else {
            return null;
        }
    }

    @Override
    public boolean canPrefetch(String key) {
        // A linear scan over the fifteen entries; a null key never matches because no entry is
        // null.
        for (String supportedKey: supportedKeys) {
            if (TextUtils.equals(key, supportedKey)) {
                return true;
            }
        }
        return false;
    }
}
