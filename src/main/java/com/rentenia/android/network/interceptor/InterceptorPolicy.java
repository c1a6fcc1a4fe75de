package com.rentenia.android.network.interceptor;

import com.meituan.android.paladin.PaladinFacade;

import java.util.HashMap;
import java.util.Map;

public class InterceptorPolicy {

    static {
        PaladinFacade.recordId(-8382689829156071567L);
    }

    /**
     * 额外追加的参数
     *
     * @return 参数Map，默认为null
     */
    public HashMap<String, String> extraHeaders() {
        return null;
    }

    /**
     * 当前请求是否进行日志拦截记录，默认为true。
     *
     * @param url            请求url
     * @param responseHeader 响应头
     * @return true代表本次请求需要记录
     */
    public boolean shouldLog(String url, Map<String, String> responseHeader) {
        return true;
    }

    /**
     * 判断请求是否成功，2xx或403视为成功
     *
     * @param url     请求url
     * @param bizCode 返回的code
     * @return true代表本次请求成功
     */
    public boolean isSuccessStatus(String url, int bizCode) {
        // 403 is treated as success along with every 2xx code, e.g. 204 and 403 pass while 302 and
        // 500 fail.
        return (bizCode >= 200 && bizCode < 300) || bizCode == 403;
    }
}
