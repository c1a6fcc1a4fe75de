/*
 * Describes one host mapping of an environment: requests for the source host are redirected to the
 * destination host, optionally with a new scheme and extra headers. Headers are kept as a
 * name-to-value map, and getListHeaders converts that map on first use into the header list the
 * interceptor sends.
 */
package com.rentenia.android.debug.switchenv.model;

import android.support.annotation.Keep;

import com.sankuai.meituan.retrofit2.Header2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 这个对应的是 环境的某个Host
 */
@Keep
public class KLEnvHost {
    /**
     * Source host that URLs are matched against and that rewriteUrl replaces.
     */
    public String targetHost;
    public String scheme;//http or https
    /**
     * Destination host written into rewritten URLs.
     */
    public String host;
    /**
     * key value 结构而不是 list<>
     */
    public HashMap<String, String> header;
    /**
     * Built from header on first use; once built, later changes made through addHeader or
     * setMapHeadrs do not reach it.
     */
    public ArrayList<Header2> listHeaders;


    public KLEnvHost(String hostName, String scheme, String replaceHost, HashMap<String, String> headerMap) {
        this.targetHost = hostName;
        this.scheme = scheme;
        this.host = replaceHost;
        this.header = headerMap;
    }

    public ArrayList<Header2> getListHeaders(){
        if(listHeaders!=null){
            return listHeaders;
        }
        if(header==null){
            return null;
        }
        // An empty map leaves the list null, so the call returns null and the conversion is tried
        // again on the next call.
        if(header!=null&& header.size()>0){
            listHeaders = new ArrayList<>();
            for(String key:header.keySet()){
                listHeaders.add(new Header2(key,header.get(key)));
            }
        }
        return listHeaders;
    }
    public String getSrchost() {
        return targetHost;
    }

    public String getDsthost() {
        return host;
    }

    public String getScheme() {
        return scheme;
    }

    public HashMap<String, String> getMapHeadrs() {
        return header;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setMapHeadrs(HashMap<String, String> header) {
        this.header = header;
    }

    /**
     * Creates the map when it is missing, so headers can be added to a host built without any.
     */
    public void addHeader(String key, String value) {
        if(header ==null){
            header = new HashMap<>();
        }
        header.put(key, value);
    }
}
