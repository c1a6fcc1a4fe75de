/*
 * Receives resource-load failure reports from cashier page JavaScript and turns them into native
 * delegate callbacks. cashierResourceLoadFailedHandler parses the JSON with parseResourceList into
 * ResourceFailureList, ResourceFailureItem and ResourceFailureInfo objects. It then splits the
 * URLs by their isFatal flag and passes each non-empty group, together with the raw JSON, to the
 * delegate. The delegate lives in a static field, so setDelegate on any instance replaces it for
 * all instances.
 */
package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResourceLoadFailedDelegate;
import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录收银台资源加载失败时的兜底
 */

public class ResourceFailureJsBridge {

    public String getBridgeName() {
        return "_KLCustomBridge_";
    }

    public static MTBizPayResourceLoadFailedDelegate delegate = null;

    public void setDelegate(MTBizPayResourceLoadFailedDelegate delegate) {
        ResourceFailureJsBridge.delegate = delegate;
    }

    @JavascriptInterface
    public void cashierResourceLoadFailedHandler(String json) {
        try {
            BizPayLogger.info("Enter js-native:{0},{1}", "cashierResourceLoadFailedHandler", json);

            if(TextUtils.isEmpty(json)) {
                BizPayLogger.debug("js-native, {0}", "retvalue is null");
                return;
            }

            ArrayList<String> coreResourceUrl = new ArrayList<String>();
            ArrayList<String> normalResourceUrl = new ArrayList<String>();
            ResourceFailureList resourceList = parseResourceList(json);

            if(resourceList == null || resourceList.items == null || resourceList.items.size() == 0) {
                BizPayLogger.debug("js-native, {0},{1}", "resourceList is empty ", json);
                return;
            }

            // Items with an empty url are dropped; isFatal true puts the URL in the core list,
            // otherwise in the normal list, so one fatal and two non-fatal items give lists of
            // size 1 and 2.
            for (ResourceFailureItem item : resourceList.items) {
                if(TextUtils.isEmpty(item.url)) {
                    continue;
                }

                if(item.isFatal) {
                    BizPayLogger.info("CoreResourceLoadFailed:{0},{1}", item.url, item.info.toString());
                    coreResourceUrl.add(item.url);
                } else {
                    normalResourceUrl.add(item.url);
                    BizPayLogger.info("ResourceLoadFailed:{0},{1}", item.url, item.info.toString());
                }
            }

            BizPayLogger.debug("js-native,delegate:{0}", delegate);

            // With no delegate set, the lists are only logged. Core failures are delivered before
            // normal ones, and an empty list triggers no callback.
            if(delegate != null) {
                BizPayLogger.debug("js-native,Res:{0},{1}", coreResourceUrl.toString(), normalResourceUrl.toString());
                if(!coreResourceUrl.isEmpty()) {
                    delegate.coreResourceLoadFailed(coreResourceUrl, json);
                }
                if(!normalResourceUrl.isEmpty()) {
                    delegate.normalResourceLoadFailed(normalResourceUrl, json);
                }
            }
        }
        catch (Throwable e) {
            BizPayLogger.info("js->native, ex:{0}", e);
        }
    }

    /**
     * All or nothing: the getX calls throw on a missing key or a wrong type, so one malformed item
     * discards the whole list and null is returned. Blank domain strings are skipped rather than
     * stored.
     */
    public static ResourceFailureList parseResourceList(String resultJson) {
        try {
            if(TextUtils.isEmpty(resultJson)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(resultJson);
            JSONArray array = jsonObject.getJSONArray("resourceList");

            if(array == null) {
                return null;
            }

            ResourceFailureList resourceList = new ResourceFailureList();
            for(int i = 0; i < array.length(); i++) {
                ResourceFailureItem item = new ResourceFailureItem();

                JSONObject itemObj = array.getJSONObject(i);
                item.isFatal = itemObj.getBoolean("isFatal");
                item.url = itemObj.getString("url");

                item.info = new ResourceFailureInfo();
                JSONObject itemInfoObj = itemObj.getJSONObject("info");
                if(itemInfoObj != null) {
                    item.info.tryCount = itemInfoObj.getInt("tryCount");
                    JSONArray itemInfoDomainArray = itemInfoObj.getJSONArray("domain");
                    if(itemInfoDomainArray != null) {
                        for(int j = 0; j < itemInfoDomainArray.length(); j++) {
                            String domain = itemInfoDomainArray.getString(j);
                            if(TextUtils.isEmpty(domain)) {
                                continue;
                            }
                            item.info.domains.add(domain);
                        }
                    }
                }

                resourceList.items.add(item);
            }

            return resourceList;
        }
        catch (Throwable e) {
            BizPayLogger.info("js->native, parse string ex:{0}", e);
        }

        return null;
    }

    public static class ResourceFailureList {
        public ArrayList<ResourceFailureItem> items;

        public ResourceFailureList() {
            items = new ArrayList<>();
        }
    }

    public static class ResourceFailureItem {
        public String url;
        public ResourceFailureInfo info;
        public boolean isFatal;

        /**
         * These defaults keep url and info non-null, so the handler's url check and info.toString
         * need no null guards.
         */
        public ResourceFailureItem() {
            url = "";
            info = new ResourceFailureInfo();
            isFatal = false;
        }
    }

    public static class ResourceFailureInfo {
        public int tryCount;
        public ArrayList<String> domains;

        public ResourceFailureInfo() {
            tryCount = 0;
            domains = new ArrayList<>();
        }

        /**
         * Serializes the info with Gson for log lines, giving JSON with tryCount and domains
         * fields.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
