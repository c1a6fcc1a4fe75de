/*
 * Writes app cookies into the WebView cookie store and clears that store. setWebViewCookies runs
 * each cookie through filterDomains, which trims its domain list to the allowedDomains whitelist,
 * then through isAllowedCookie, which needs a non-empty domain list and a name in allowedNames.
 * Cookies that pass are rendered by CookieUtils.toSetCookieString and set once per remaining
 * domain through getCookieManager. clearAllCookiesAsync asks the store to remove everything and
 * reports the outcome through onCookiesRemoved. Both whitelists are mutable static lists seeded
 * from the default constants, so changes to them affect every later call.
 */
package com.meituan.android.cookiemanager;

import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.meituan.android.cookiemanager.protocol.CookieInfo;
import com.meituan.android.cookiemanager.utils.CookieUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CookieSyncHelper {

    static {
        PaladinFacade.recordId(2457027996490527279L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final List<String> DEFAULT_DOMAINS = Arrays.asList(".shop.example", ".delivery.example", ".corp.example");

    public static final List<String> DEFAULT_NAMES = Arrays.asList("latlng", "cityid", "token", "mt_c_token", "uuid", "network");

    /**
     * These are copies, not the Arrays.asList views, so entries can be added or removed at run
     * time without touching the defaults; matching is exact string equality via contains.
     */
    public static List<String> allowedDomains = new ArrayList<>(DEFAULT_DOMAINS);
    public static List<String> allowedNames = new ArrayList<>(DEFAULT_NAMES);

    public static AtomicBoolean syncing = new AtomicBoolean(false);

    /**
     * 设置 cookie
     */
    public static void setWebViewCookies(List<CookieInfo> cookies, String from) {
        Object[] objArr = {cookies, from};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7920315)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7920315);
            return;
        }
        Log.d("MtCookieManager", "setWebViewCookieSync source from: " + from);
        // A null or empty list only logs; nothing is written to the store.
        if (cookies != null && !cookies.isEmpty()) {
            Log.d("MtCookieManager", "setWebViewCookieSync: Cookie size = " + cookies.size());
            for (CookieInfo cookie : cookies) {
                // filterDomains changes the caller's cookie object in place, so after this call
                // its domain list holds only allowed domains.
                CookieInfo filtered = filterDomains(cookie);
                if (!isAllowedCookie(filtered)) {
                    Log.d("MtCookieManager", "setWebViewCookieSync: Skipped CookieData = " + filtered.getName());
                    continue;
                }
                String cookieString = CookieUtils.toSetCookieString(filtered);
                Log.d("MtCookieManager", "setWebViewCookieSync: Setting cookie = " + cookieString);
                // The same Set-Cookie string, which carries no Domain attribute, is passed with
                // each domain as the URL argument of setCookie, so a cookie kept for two domains
                // is written twice.
                for (String domain : filtered.getDomains()) {
                    Log.d("MtCookieManager", "setWebViewCookieSync: Setting cookie for domain = " + domain);
                    getCookieManager().setCookie(domain, cookieString);
                }
            }

            Log.d("MtCookieManager", "Finished setWebViewCookieSync: ");
        } else {
            Log.d("MtCookieManager", "setWebViewCookieSync: No cookies to set.");
        }
    }

    /**
     * 异步清除 Cookie
     */
    public static void clearAllCookiesAsync(ValueCallback<Boolean> callback, String from) {
        Object[] objArr = {callback, from};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13941772)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13941772);
            return;
        }
        Log.d("MtCookieManager", "clearAllCookiesAsync source from: " + from);
        // Returns at once; the store calls the lambda later with the boolean it reports, which
        // onCookiesRemoved logs and forwards.
        getCookieManager().removeAllCookies((removed) -> onCookiesRemoved(callback, removed));

    }


    /**
     * 是否允许同步该 Cookie
     */
    public static boolean isAllowedCookie(CookieInfo cookieData) {

        Object[] objArr = {cookieData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16126563)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16126563)).booleanValue();
        }
        // This runs after filterDomains, so an empty list here means every listed domain was
        // dropped; a cookie that arrived with no domains was already given the full whitelist.
        List<String> domains = cookieData.getDomains();
        if (domains == null || domains.isEmpty()) {
            return false;
        }

        return isAllowedName(cookieData.getName());
    }

    public static CookieInfo filterDomains(CookieInfo cookieData) {
        Object[] objArr = {cookieData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5024810)) {
            return (CookieInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5024810);
        }
        // Example: a cookie listing one whitelisted domain and one other keeps only the first,
        // while a cookie with a null or empty list gets a copy of every allowed domain. In both
        // cases the list set on the cookie is a new ArrayList.
        List<String> domains = cookieData.getDomains();
        List<String> allowed = new ArrayList<>();
        if (domains != null && !domains.isEmpty()) {
            for (String domain : domains) {
                if (isAllowedDomain(domain)) {
                    allowed.add(domain);
                }
            }
        } else {
            allowed = new ArrayList<>(allowedDomains);
        }
        cookieData.setDomains(allowed);
        return cookieData;
    }


    /**
     * Every store read or write in this class goes through here, so the shared WebView
     * CookieManager singleton is fetched in one place.
     */
    public static CookieManager getCookieManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 545458)) {
            return (CookieManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 545458);
        }
        return CookieManager.getInstance();
    }

    /**
     * Exact, case-sensitive match against allowedNames; a null name matches only if null was added
     * to the list.
     */
    public static boolean isAllowedName(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 280412)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 280412)).booleanValue();
        }
        return allowedNames.contains(name);
    }

    public static boolean isAllowedDomain(String domain) {
        Object[] objArr = {domain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13426083)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13426083)).booleanValue();
        }
        return allowedDomains.contains(domain);
    }

    public static void onCookiesRemoved(ValueCallback callback, Boolean removed) {
        Object[] objArr = {callback, removed};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4535465)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4535465);
            return;
        } else if (removed) {
            Log.d("MtCookieManager", "所有 Cookie 已成功清理！");
        } else {
            Log.e("MtCookieManager", "清理 Cookie 失败！");
        }
        // A null callback is allowed; the result is then only logged.
        if (callback != null) {
            callback.onReceiveValue(removed);
        }
    }

}
