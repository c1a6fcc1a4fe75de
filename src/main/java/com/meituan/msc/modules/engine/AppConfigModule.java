/*
 * Holds the parsed app config. loadConfig replaces the page and tab lists from a JSON object and
 * stores each path through UrlUtils.getPurePath. isTabPage and hasPage pass their argument through
 * the same call, so both sides are compared in the same form. Every read and write of the parsed
 * state is synchronized on the module, so a reload and a lookup never interleave.
 */
package com.meituan.msc.modules.engine;

import android.text.TextUtils;

import com.meituan.msc.common.utils.UrlUtils;
import com.meituan.msc.modules.manager.BaseModule;
import com.meituan.msc.modules.manager.ModuleName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The app's config (app-config.json): its pages, tab pages, entry page and switches. */
@ModuleName(name = "AppConfig")
public class AppConfigModule extends BaseModule {
    private final List<String> pages = new ArrayList<>();
    private final List<String> tabPages = new ArrayList<>();
    private final Map<String, Object> offlinePackageMap = new HashMap<>();
    private String entryPagePath;
    /**
     * True before any load, and loadConfig also sets it to true when "preInit" is absent.
     */
    private boolean preInitEnabled = true;
    private boolean loaded;

    /** Reads {"pages":[...],"entryPagePath":...,"tabBar":{"list":[{"pagePath":...}]},"preInit":bool}. */
    public synchronized void loadConfig(JSONObject config) {
        // Both lists are cleared first, so calling loadConfig again replaces them instead of
        // adding to them.
        pages.clear();
        tabPages.clear();
        JSONArray pageArray = config.optJSONArray("pages");
        if (pageArray != null) {
            for (int i = 0; i < pageArray.length(); i++) {
                pages.add(UrlUtils.getPurePath(pageArray.optString(i)));
            }
        }
        JSONObject tabBar = config.optJSONObject("tabBar");
        JSONArray tabs = tabBar == null ? null : tabBar.optJSONArray("list");
        if (tabs != null) {
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject tab = tabs.optJSONObject(i);
                // Entries of "list" that are not objects are skipped.
                if (tab != null) {
                    tabPages.add(UrlUtils.getPurePath(tab.optString("pagePath")));
                }
            }
        }
        // When "entryPagePath" is absent the first page is used, and with no pages it is null. For
        // example {"pages":["a","b"]} gives getPurePath("a").
        entryPagePath = config.optString("entryPagePath", pages.isEmpty() ? null : pages.get(0));
        preInitEnabled = config.optBoolean("preInit", true);
        loaded = true;
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized boolean isPreInitEnabled() {
        return preInitEnabled;
    }

    public synchronized boolean isTabPage(String path) {
        // Unlike hasPage there is no empty check, so the argument goes straight to getPurePath.
        return tabPages.contains(UrlUtils.getPurePath(path));
    }

    public synchronized boolean hasPage(String path) {
        return !TextUtils.isEmpty(path) && pages.contains(UrlUtils.getPurePath(path));
    }

    public synchronized String getEntryPagePath() {
        return entryPagePath;
    }

    public synchronized List<String> getPages() {
        // Copied and then wrapped, so the caller cannot change the list and a later reload does
        // not change what the caller holds.
        return Collections.unmodifiableList(new ArrayList<>(pages));
    }

    /**
     * Not synchronized and handed out as-is, so callers share and change this map directly.
     */
    public Map<String, Object> getOfflinePackageMap() {
        return offlinePackageMap;
    }
}
