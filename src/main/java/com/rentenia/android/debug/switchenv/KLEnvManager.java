/*
 * Holds the debug network environment as process-wide state. One shared instance keeps the
 * selected environment, the lite-set header settings and a single change listener, and the request
 * interceptor reads the first two on every request. setEnvInfo stores the new environment before
 * notifying the listener, so the listener already sees it through getEnvInfo. rewriteUrl is a
 * stateless helper that turns a request URL into its environment form by plain text substitution.
 */
package com.rentenia.android.debug.switchenv;

import android.text.TextUtils;

import com.rentenia.android.debug.switchenv.model.KLEnvHost;
import com.rentenia.android.debug.switchenv.model.KLEnvInfo;
import com.rentenia.android.debug.switchenv.model.LiteSetStoreData;

import java.net.URL;

public final class KLEnvManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    public static final KLEnvManager instance = new KLEnvManager();

    public KLEnvInfo currentEnvInfo;

    public LiteSetStoreData liteSetStoreData;

    /**
     * Only one listener is held; setting another replaces the previous one.
     */
    public EnvChangeListener envChangeListener;

    public static KLEnvManager getInstance() {
       return instance;
    }

    /**
     * 获取当前的环境信息
     * @return KLEnvInfo
     */
    public KLEnvInfo getEnvInfo() {
        return currentEnvInfo;
    }

    /**
     * 获取lite set 设置信息
     * @return LiteSetStoreData
     */
    public LiteSetStoreData getLiteSetStoreData() {
        return liteSetStoreData;
    }

    /**
     * 设置当前环境信息
     * @param envInfo 环境信息
     */
    public synchronized void setEnvInfo(KLEnvInfo envInfo) {
        this.currentEnvInfo = envInfo;
        if (null != envChangeListener) {
            envChangeListener.onEnvInfoChanged(envInfo);
        }
    }

    /**
     * 设置环境监听
     * @param envChangeListener EnvChangeListener
     */
    public void setEnvChangeListener(EnvChangeListener envChangeListener) {
        this.envChangeListener = envChangeListener;
    }

    /**
     * 更新url
     * @param url 原始url
     * @param host 需要改成的host配置
     * @return  更改后的url
     */
    public static String rewriteUrl(String url, KLEnvHost host) {
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            // Rewriting happens only when both source and destination hosts are set; otherwise the
            // url comes back unchanged.
            if (!TextUtils.isEmpty(host.getSrchost()) && !TextUtils.isEmpty(host.getDsthost())) {
                String originalScheme;
                String newUrl = url;
                if (!TextUtils.isEmpty(host.getScheme()) && !TextUtils.isEmpty((originalScheme = new URL(url).toURI().getScheme())))
                    newUrl = newUrl.replace(originalScheme, host.getScheme());
                return newUrl.replace(host.getSrchost(), host.getDsthost());
            }
        } catch (Exception e) {
        }
        // A null host or a parse failure raises an exception that is caught, so the caller gets
        // the original url.
        return url;
    }
}
