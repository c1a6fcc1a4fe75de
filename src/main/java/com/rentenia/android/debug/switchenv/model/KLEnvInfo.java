/*
 * Represents one named environment as a list of host mappings and picks which mapping applies to a
 * request URL. getHostMap builds and caches an index of the list keyed by source host; matchUrl
 * first looks the URL's host up there and otherwise scans the list by destination host, so both
 * original and already-redirected URLs match. doExtend merges another environment into this one
 * and clears the cached index afterwards, since the list may have changed. Equality is by name
 * alone.
 */
package com.rentenia.android.debug.switchenv.model;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

@Keep
public class KLEnvInfo {
    /**
     * 环境对于的名字
     */
    public String name;

    public String type;

    /**
     * host 配置列表
     */
    public ArrayList<KLEnvHost> hostMap;

    /**
     * hosts 映射map<key:非测试host,value:KLEnvHost>
     */
    public HashMap<String, KLEnvHost> _hostMap;
    /**
     * 扩展字段
     */
    public String extend;


    /**
     * The index is not built here; the first getHostMap call creates it.
     */
    public KLEnvInfo(String name, String type, ArrayList<KLEnvHost> hostArr, String extend) {
        this.name = name;
        this.type = type;
        this.hostMap = hostArr;
        this.extend = extend;
    }

    /**
     * 将另一个环境的类型、host 和 header 合并到当前环境
     */
    public KLEnvInfo doExtend(@NonNull KLEnvInfo envExtendant) {
        // A null argument leaves this environment untouched.
        if (envExtendant == null) {
            return this;
        }
        // The type is taken from the other environment even when it has no hosts to merge.
        this.type = envExtendant.getType();
        HashMap<String, KLEnvHost> extendMap = envExtendant.getHostMap();
        if (extendMap == null) {
            return this;
        }
        Iterator<String> extendKeys = extendMap.keySet().iterator();
        while (extendKeys.hasNext()) {
            String key = extendKeys.next();
            // When this environment has no or an empty host list, it adopts the other one's list
            // object itself and stops merging.
            if(hostMap==null||hostMap.isEmpty()){
                hostMap = envExtendant.getAllHost();
                break;
            }
            //加add 操作
            if (getHostMap().containsKey(key) == false) {
                // The other environment's entry object itself is appended and shared between both
                // environments.
                hostMap.add(extendMap.get(key));
                continue;
            }
            //加replace操作
            KLEnvHost extendHost = extendMap.get(key);
            KLEnvHost host = getHostMap().get(key);
            boolean updated = false;
            int index = hostMap.indexOf(host);
            // For a host both sides have, only an empty scheme or empty destination is filled in
            // from the other; values already set here are kept.
            if (TextUtils.isEmpty(host.getScheme()) && !TextUtils.isEmpty(extendHost.getScheme())) {
                host.setScheme(extendHost.getScheme());
                updated = true;
            }
            if (TextUtils.isEmpty(host.getDsthost()) && !TextUtils.isEmpty(extendHost.getDsthost())) {
                host.setHost(extendHost.getDsthost());
                updated = true;
            }
            HashMap<String, String> extendHosts = extendHost.getMapHeadrs();
            if (extendHosts != null) {
                Iterator<String> extendHeaderKeys = extendHosts.keySet().iterator();
                while (extendHeaderKeys.hasNext()) {
                    String headerKey = extendHeaderKeys.next();
                    // With no header map here, the other host's map object is adopted whole and
                    // the header loop stops.
                    if (host.getMapHeadrs() == null) {
                        host.setMapHeadrs(extendHost.getMapHeadrs());
                        updated = true;
                        break;
                    }
                    // Header names already present keep their values; only missing names are
                    // copied.
                    if (host.getMapHeadrs().containsKey(headerKey) == false) {
                        host.addHeader(headerKey, extendHost.getMapHeadrs().get(headerKey));
                        updated = true;
                    }
                }
            }
            // The host is changed in place, so removing and re-adding it only moves an updated
            // entry to the end of the list.
            if(updated&&index<hostMap.size()){
               hostMap.remove(index);
               hostMap.add(host);
            }
        }
        //清空缓存的host映射
        _hostMap = null;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KLEnvInfo)) {
            return false;
        }
        KLEnvInfo envInfo = (KLEnvInfo) obj;
        // Names compare equal when both are null as well; type and hosts are not compared.
        return TextUtils.equals(this.getName(), envInfo.getName());
    }

    public String filterHost = "portal.example";

    public KLEnvHost matchUrl(String url) {
        try {
            if (TextUtils.isEmpty(url))
                return null;
            String host = new URL(url).getHost();
            // Requests to this host never match, so they are not rewritten.
            if ("portal.example".contentEquals(host)) {
                return null;
            }
            //此时业务的请求是原始的host
            if (getHostMap() != null && getHostMap().containsKey(host)) {
                KLEnvHost envHost = getHostMap().get(host);
                //原始的host不同需要修改的host
                if (host.contentEquals(envHost.getSrchost())) {
                    return envHost;
                } else {
                    return null;
                }
            }
            //此时的请求是被代理了，按目标host匹配
            if (hostMap != null && hostMap.size() > 0) {
                Iterator<KLEnvHost> hostIterator = hostMap.iterator();
                while (hostIterator.hasNext()) {
                    KLEnvHost value = hostIterator.next();
                    if (value == null) {
                        continue;
                    }
                    // The first entry in list order whose destination equals the URL host is
                    // returned.
                    if (host.contentEquals(value.getDsthost())) {
                        return value;
                    }
                }

            }
        } catch (java.net.MalformedURLException e) {

        } catch (Exception e) {

        }
        return null;
    }

    public HashMap<String, KLEnvHost> getHostMap() {
        // Returns null for a missing or empty list, so callers must check for null before using
        // the index.
        if (hostMap == null || hostMap.size() == 0) {
            return null;
        }
        if (_hostMap == null) {
            _hostMap = new HashMap<>();
            Iterator<KLEnvHost> hostIterator = hostMap.iterator();
            while (hostIterator.hasNext()) {
                KLEnvHost value = hostIterator.next();
                if (value == null) {
                    continue;
                }
                // When two entries share a source host, the later one replaces the earlier in the
                // index.
                _hostMap.put(value.getSrchost(), value);
            }
        }
        return _hostMap;
    }

    public ArrayList<KLEnvHost> getAllHost() {
        return hostMap;
    }

    public String getExtend() {
        return extend;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Calling getHostMap here builds and caches the index if it is not built yet.
        return Objects.hash(getName(), getType(), getHostMap(), getExtend(), _hostMap);
    }
}
