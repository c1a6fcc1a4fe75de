/*
 * Process-wide CDN settings held in static fields and read through plain getters. The host list
 * starts null and is filled lazily: on first use, getHosts parses a CDNConfig JSON string from CIP
 * storage and passes each host to addHost, which creates the list on demand and skips duplicates.
 * If storage holds nothing or parsing fails before any host is added, getHosts returns null until
 * addHost is called.
 */
package com.sankuai.meituan.mtimageloader.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.AppContextHolder;
import com.sankuai.meituan.mtimageloader.listener.ImageLoadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CDN配置管理类
 */
public class CdnConfigManager {

    public static boolean cdnEnabled = false;

    public static boolean preloadEnabled = false;

    public static int retryCount = 0;

    public static int connectTimeout = 0;

    public static int readTimeout = 0;

    public static boolean preloadOnWifi = false;

    public static boolean imageCdnEnabled = false;

    public static Context context;

    public static ImageLoadListener listener = null;

    public static List<String> hosts = null;

    /**
     * Opened once when the class loads, using the application context from AppContextHolder.
     */
    public static CIPStorageCenter storage =
            CIPStorageCenter.instance(AppContextHolder.getContext(), "waimai_cdn_config", 2);

    /**
     * 添加Host
     */
    public static void addHost(String host) {
        // Null or empty hosts are dropped before the list is created, so an empty argument never
        // allocates it.
        if (TextUtils.isEmpty(host)) {
            return;
        }

        if (hosts == null) {
            // Created on first add and wrapped so that each single add or contains call is
            // synchronized.
            hosts = Collections.synchronizedList(new ArrayList<>());
        }

        // Adding the same host twice leaves one entry, e.g. adding a, b, a gives [a, b].
        if (!hosts.contains(host)) {
            hosts.add(host);
        }
    }

    public static List<String> getHosts() {
        // Storage is read only while hosts is null; once any host exists, stored config is not
        // consulted again.
        if (hosts == null) {
            String cdnConfig = storage.getString("", "");
            if (!TextUtils.isEmpty(cdnConfig)) {
                // Malformed JSON or a config whose hosts is null throws here and is ignored; hosts
                // added before the failure stay in the list.
                try {
                    CDNConfig config = new Gson().fromJson(cdnConfig, CDNConfig.class);
                    for (String host : config.hosts) {
                        addHost(host);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return hosts;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isImageCdnEnabled() {
        return imageCdnEnabled;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static ImageLoadListener getListener() {
        return listener;
    }

    public static boolean isPreloadOnWifi() {
        return preloadOnWifi;
    }

    public static boolean isCdnEnabled() {
        return cdnEnabled;
    }

    public static boolean isPreloadEnabled() {
        return preloadEnabled;
    }

}
