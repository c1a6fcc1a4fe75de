/*
 * Supplies a fixed set of cookie domains and four allowed cookie names, and resolves each name to
 * a value through an abstract getter that a subclass implements. getCookieValue passes the Context
 * stored by the constructor to whichever getter matches the key.
 */
package com.sankuai.titans;

import android.content.Context;

import com.sankuai.titans.protocol.services.ICookieService;

import java.util.HashSet;
import java.util.Set;

public abstract class DefaultCookieService implements ICookieService {

    public Context mContext;

    public DefaultCookieService(Context context) {
        mContext = context;
    }

    /**
     * getSupportDomains returns this same shared set for every URL.
     */
    public static final Set<String> DEFAULT_COOKIE_DOMAINS = new HashSet<String>() {
        {
            add(".host1.example");
            add(".host2.example");
            add(".host3.example");
            add(".host4.example");
            add(".host5.example");
            add(".host6.example");
            add(".host7.example");
            add(".host8.example");
            add(".host9.example");
            add(".host10.example");
            add(".host11.example");
        }
    };

    /**
     * Each entry here needs a matching case in getCookieValue, or its value resolves to null.
     */
    public static final Set<String> DEFAULT_ALLOW_COOKIE_NAMES = new HashSet<String>() {
        {
            add("cityid");
            add("network");
            add("token");
            add("uuid");
        }
    };

    @Override
    public Set<String> getSupportDomains(String url) {
        return DEFAULT_COOKIE_DOMAINS;
    }

    @Override
    public Set<String> getSupportKeys() {
        return DEFAULT_ALLOW_COOKIE_NAMES;
    }

    public abstract String getUserToken(Context context);

    public abstract String getCityId(Context context);

    public abstract String getNetworkType(Context context);

    public abstract String getUUID(Context context);

    @Override
    public String getCookieValue(String key) {
        switch (key) {
            case "token":   return getUserToken(mContext);
            case "cityid":  return getCityId(mContext);
            case "network": return getNetworkType(mContext);
            case "uuid":    return getUUID(mContext);
            default: return null;
        }
    }
}
