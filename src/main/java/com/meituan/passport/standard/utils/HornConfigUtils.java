/*
 * Decides whether a request URL should be handled by the passport layer, using remotely delivered
 * host and path rules plus optional built-in local rules. On the first isEnabled call, initConfig
 * restores the last persisted rules from storage and registers onConfigUpdate with Horn. Each
 * update is parsed into a fresh bean, swapped in under the write lock and persisted again.
 * shouldInterceptUrl checks the local rules first, then the remote ones under the read lock: the
 * host against a global host rule, then the path against the rule of the exact host or the nearest
 * configured domain suffix.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.passport.standard.pojo.StandardHornBean;

import java.net.URI;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class HornConfigUtils {

    /**
     * Set by initConfig before it loads anything, so later calls return at once; it does not say
     * whether interception is on.
     */
    public static volatile boolean enabled = false;
    public static final ReentrantReadWriteLock configLock = new ReentrantReadWriteLock();
    /**
     * Replaced whole by setConfig, never edited in place, so readers see one consistent rule set;
     * holds a default bean until stored or remote rules arrive.
     */
    public static volatile StandardHornBean config = new StandardHornBean();

    /**
     * Entries starting with "." match as suffixes, others only exactly, so ".example.com" matches
     * "a.example.com" but not "example.com". Null or empty inputs match nothing.
     */
    public static boolean matchesHostList(List<String> hosts, String host) {
        if (PassportHelper.isCollectionEmpty(hosts) || TextUtils.isEmpty(host)) {
            return false;
        }
        for (String h : hosts) {
            if (h.startsWith(".")) {//匹配域名后缀
                if (host.endsWith(h)) {
                    return true;
                }
            } else if (TextUtils.equals(host, h)) {//全量匹配
                return true;
            }
        }
        return false;
    }

    public static boolean matchesPatternList(List<String> patterns, String url) {
        if (PassportHelper.isCollectionEmpty(patterns) || TextUtils.isEmpty(url)) {
            return false;
        }

        for (String pattern : patterns) {
            //前缀匹配
            if (url.startsWith(pattern)) {
                return true;
            }
            //通配符匹配
            if (pattern.contains("{") && pattern.contains("}")) {//如果包含"{",说明用户想用通配符
                // Only the first "{" and the first "}" count and the text between them is ignored,
                // so "/api/{id}/info" gives "/api/" and "/info" and matches "/api/7/info". A
                // pattern that is only "{x}" leaves both parts empty and matches any non-empty
                // URL.
                int start = pattern.indexOf("{");
                int end = pattern.indexOf("}");

                String pathStart = pattern.substring(0, start);
                String pathEnd = (end + 1 == pattern.length()) ? "" : pattern.substring(end + 1);

                if (TextUtils.isEmpty(pathStart)) {
                    if (url.endsWith(pathEnd)) {
                        return true;
                    }
                } else if (TextUtils.isEmpty(pathEnd)) {
                    if (url.startsWith(pathStart)) {
                        return true;
                    }
                } else {
                    if (url.startsWith(pathStart) && url.endsWith(pathEnd)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * "w" accepts only whitelisted paths. "b" accepts every path not blacklisted, so an empty
     * blacklist accepts all. Any other status goes to matchesPathWithLists, which accepts only
     * "wb". A null rule or empty status matches nothing.
     */
    public static boolean matchesItemRule(String url, StandardHornBean.StandardHornItemBean hornItemBean) {
        if (hornItemBean == null || TextUtils.isEmpty(hornItemBean.status)) {
            return false;
        }
        switch (hornItemBean.status) {
            case "w":
                return matchesPatternList(hornItemBean.whiteList, url);
            case "b":
                return !matchesPatternList(hornItemBean.blackList, url);
            default:
                return matchesPathWithLists(hornItemBean, url);
        }
    }

    /**
     * Either the remote switch or permission to use local rules can make shouldInterceptUrl return
     * true; calling this is what triggers the first load of rules.
     */
    public static boolean isEnabled() {
        initConfig();    // 按需初始化配置，内部标志位保证只执行一次
        return config.enable || !config.disableLocalConfig;
    }

    /**
     * @param url 当前请求链接
     * @return 是否需要接入
     */
    public static boolean shouldInterceptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        URI uri = PassportHelper.parseUri(url);
        if (uri == null) {
            return false;
        }


        String host = uri.getHost();
        String path = uri.getPath();
        if (TextUtils.isEmpty(host)) {
            return false;
        }


        if (!config.disableLocalConfig) {  // 如果定制手段中允许读取本地配置，则先判断本地配置，命中则直接返回true，无命中再读horn中的配置
            if (matchesConfig(StandardHornBean.getLocalBean(), host, path)) {
                return true;
            }
        }


        // The read lock keeps setConfig from swapping config between the enable check and the
        // match, so both use the same bean.
        configLock.readLock().lock();
        try {
            if (!config.enable) {  // 总控键enable为false直接返回false
                return false;
            }
            return matchesConfig(config, host, path);
        } finally {
            configLock.readLock().unlock();
        }
    }

    public static boolean matchesConfig(StandardHornBean localConfig, String host, String path) {
        // 1. 先看全局config是否命中，全局命中，直接返回true，接入
        if (matchesHost(localConfig.hostBean, host)) {
            return true;
        }

        // 2. 走path匹配，如果本身无path的域名配置，直接返回false，无需接入
        if (PassportHelper.isMapEmpty(localConfig.pathBeanMap)) {
            return false;
        }

        // 3. 根据host取出其对应配置
        if (localConfig.pathBeanMap.containsKey(host)) {
            return matchesItemRule(path, localConfig.pathBeanMap.get(host));
        }

        // 4. 依次截取以"."开头的上级域名后缀作为key查找配置，命中第一个即按其规则匹配
        for (int i = 0; i < host.length() - 1; i++) {
            if (host.charAt(i) == '.') {
                String curHost = host.substring(i);
                if (localConfig.pathBeanMap.containsKey(curHost)) {
                    return matchesItemRule(path, localConfig.pathBeanMap.get(curHost));
                }
            }
        }
        return false;
    }


    /**
     * Unless res is true and content is non-empty, the current rules and the stored copy stay as
     * they are.
     */
    public static void onConfigUpdate(boolean res, String content) {
        if (res && !TextUtils.isEmpty(content)) {
            parseConfigJson(content);
            String newContent = null;
            try {
                Gson gson = new Gson();
                // Serializes config after parsing, so if parsing failed the previous rules are
                // written back. The stored text is this Gson form of the bean, which parseBean
                // reads at startup, not the remote key layout.
                newContent = gson.toJson(config);
            } catch (Throwable ignored) {
            }
            if (!TextUtils.isEmpty(newContent)) {
                StorageUtils.setStorageValue("android_passport_std_config_object", newContent, "global_mt_passport_standard");
            }
        }

    }

    /**
     * Restores the bean persisted by onConfigUpdate; bad JSON is logged and config kept.
     */
    public static void parseBean(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            Gson gson = new Gson();
            StandardHornBean config = gson.fromJson(content, StandardHornBean.class);
            if (config != null) {
                setConfig(config);
                StandardLogger.logWarn("parseBean:", HornConfigUtils.config.toString(), "");
            }
        } catch (Throwable e) {
            StandardLogger.logWarn("parseBean,", "Exception e=" + e, "");
        }
    }


    /**
     * Known keys set the switches and the global host rule; every other key becomes a path rule
     * keyed by host or ".suffix". Keys missing from the JSON take the new bean's defaults, not the
     * previous values. A value that fails to convert is skipped without stopping the rest.
     * Non-object content throws, is logged, and leaves config unchanged.
     */
    public static void parseConfigJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            StandardHornBean newConfig = new StandardHornBean();
            for (String key : jsonObject.keySet()) {
                Gson gson = null;
                switch (key) {
                    case "enable":
                        try {
                            newConfig.enable = jsonObject.get("enable").getAsBoolean();
                        } catch (Throwable ignored) {
                        }
                        break;
                    case "disableLocalConfig":
                        try {
                            newConfig.disableLocalConfig = jsonObject.get("disableLocalConfig").getAsBoolean();
                        } catch (Throwable ignored) {
                        }
                        break;
                    case "enable_ctn":
                        try {
                            newConfig.enableCTN = jsonObject.get("enable_ctn").getAsBoolean();
                        } catch (Throwable ignored) {
                        }
                        break;
                    case "host_global_config":
                        try {
                            gson = new Gson();
                            newConfig.hostBean = gson.fromJson(jsonObject.get("host_global_config"), StandardHornBean.StandardHornItemBean.class);
                        } catch (Throwable ignored) {
                            newConfig.hostBean = null;
                        }

                        if (newConfig.hostBean != null) {
                            // matchesHost accepts only status "wb", so the global rule is forced
                            // to it whatever the remote value said.
                            newConfig.hostBean.status = "wb";
                        }
                        break;
                    default:
                        StandardHornBean.StandardHornItemBean pathItemBean = null;
                        try {
                            gson = new Gson();
                            pathItemBean = gson.fromJson(jsonObject.get(key), StandardHornBean.StandardHornItemBean.class);
                        } catch (Throwable ignored) {
                        }
                        if (pathItemBean != null) {
                            newConfig.pathBeanMap.put(key, pathItemBean);
                        }
                        break;
                }
            }
            // Only a fully built bean is swapped in, so readers never see a half-filled rule set.
            setConfig(newConfig);
            StandardLogger.logWarn("parseConfigResult:", HornConfigUtils.config.toString(), "");
        } catch (Throwable e) {
            StandardLogger.logWarn("parseConfigResult,", "Exception e=" + e, "");
        }
    }


    public static void initConfig() {
        if (enabled) {
            return;
        }
        enabled = true;

        // Stored rules load before registering, so a later remote update replaces them rather than
        // being overwritten by older storage.
        String content = StorageUtils.getStorageValue("android_passport_std_config_object", "global_mt_passport_standard");
        parseBean(content);

        Horn.register("passport_std_config", HornConfigUtils::onConfigUpdate);
    }

    public static void setConfig(StandardHornBean newConfig) {
        configLock.writeLock().lock();
        try {
            HornConfigUtils.config = newConfig;
        } finally {
            configLock.writeLock().unlock();
        }
    }

    /**
     * 全局域名开关配置匹配
     *
     * @param host 当前请求域名
     * @return 是否支持
     */
    public static boolean matchesHost(StandardHornBean.StandardHornItemBean hostItemBean, String host) {
        // The blacklist wins: a host on both lists is rejected, and with an empty whitelist
        // nothing matches.
        if (hostItemBean == null || !TextUtils.equals("wb", hostItemBean.status)) {
            return false;
        }

        if (matchesHostList(hostItemBean.blackList, host)) {
            return false;
        }
        return matchesHostList(hostItemBean.whiteList, host);
    }

    public static boolean matchesPathWithLists(StandardHornBean.StandardHornItemBean itemBean,
                                               String url) {
        if (itemBean == null || !TextUtils.equals("wb", itemBean.status)) {
            return false;
        }

        if (matchesPatternList(itemBean.blackList, url)) {
            return false;
        }
        return matchesPatternList(itemBean.whiteList, url);
    }

    /**
     * Reads config without initConfig or the lock, so it gives the default until rules are loaded.
     */
    public static boolean isCTNEnabled() {
        return config.enableCTN;
    }
}
