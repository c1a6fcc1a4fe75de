/*
 * Holds a switchable host and per-host path configuration, with Gson mapping the JSON keys
 * "whitelist" and "blacklist" onto each item's lists. getLocalBean builds one built-in default
 * once, under a class lock, and returns that same instance to every later caller.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardHornBean {

    public boolean enable;
    public boolean enableCTN;
    public boolean disableLocalConfig;
    public StandardHornItemBean hostBean;
    public Map<String, StandardHornItemBean> pathBeanMap;

    /**
     * Each item pairs a status string with optional whitelist and blacklist path lists; any of the
     * three may be null, as the default host item shows.
     */
    public static class StandardHornItemBean {
        public String status;
        @SerializedName("whitelist")
        public List<String> whiteList;
        @SerializedName("blacklist")
        public List<String> blackList;

        public StandardHornItemBean(String status, List<String> whiteList, List<String> blackList) {
            this.status = status;
            this.whiteList = whiteList;
            this.blackList = blackList;
        }

        @Override
        public String toString() {
            return "StandardHornItemBean{" +
                    "status='" + status + '\'' +
                    ", whiteList=" + whiteList +
                    ", blackList=" + blackList +
                    '}';
        }
    }

    /**
     * Starting with an empty map lets callers put host entries without a null check.
     */
    public StandardHornBean() {
        pathBeanMap = new HashMap<>();
    }

    @Override
    public String toString() {
        return "StandardHornBean{" +
                "enable=" + enable +
                ", enableCTN=" + enableCTN +
                ", hostBean=" + hostBean +
                ", pathBeanList=" + pathBeanMap +
                '}';
    }

    public static volatile StandardHornBean localBean;

    /**
     * The volatile field makes the fully filled bean visible to other threads. The second null
     * check, inside the lock, stops two threads that both passed the first check from building it
     * twice.
     */
    public static StandardHornBean getLocalBean() {
        if (localBean == null) {
            synchronized (StandardHornBean.class) {
                if (localBean == null) {
                    StandardHornBean bean = new StandardHornBean();
                    // The default host item has an empty status and no lists, while two host keys
                    // get status "w" with fixed path whitelists.
                    bean.hostBean = new StandardHornItemBean("", null, null);
                    bean.pathBeanMap.put("apimobile.meituan.com", new StandardHornItemBean("w",
                            Arrays.asList("/footprint/getRecent", "/footprint/deleteRecent", "/footprint/dates"), null));
                    bean.pathBeanMap.put("mt-personalcenter.meituan.com", new StandardHornItemBean("w",
                            Arrays.asList("/usercenter/setting"), null));
                    // The field is assigned only after every put, so no reader sees a half-filled
                    // map.
                    localBean = bean;
                }
            }
        }

        return localBean;
    }
}
