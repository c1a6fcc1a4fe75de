/*
 * Finds the first valid PTCustomConfig from DeviceUtil2 that matches the given app name and
 * exposes the result through public fields filled in the constructor. In package mode only cid
 * must equal appName. Otherwise both the customConfig id and the cid must match.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.sankuai.android.share.bean.CustomConfig;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.common.util.DeviceUtil2;
import com.sankuai.common.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public class CustomConfigMatcher {
    /**
     * Stays false when the config list is empty or when no entry matches.
     */
    public boolean matched;
    public HashMap<String, String> params;
    public PTCustomConfig matchedConfig;

    public CustomConfigMatcher(CustomConfig customConfig, String appName, boolean isPkgMatch) {
        List<PTCustomConfig> cfgs = DeviceUtil2.getPTCustomConfigs();
        // Without package matching, the id comparison needs customConfig, so a null config stops
        // here and leaves params and matchedConfig unset.
        if (!isPkgMatch && customConfig == null) {
            matched = false;
            return;
        }
        // params is taken from customConfig even if no match is found, and stays null for a null
        // config in package mode.
        if (customConfig != null) {
            params = customConfig.getParams();
        }
        if (CollectionUtils.isEmpty(cfgs)) {
            matched = false;
        } else {
            for (int i = 0; i < cfgs.size(); i++) {
                PTCustomConfig cfg = cfgs.get(i);
                if (cfg.isValid()) {
                    // 按包名匹配时只比较cid，否则id和cid都需相同
                    if ((isPkgMatch && TextUtils.equals(appName, cfg.cid)) || (!isPkgMatch && (TextUtils.equals(customConfig.getId(), cfg.id) && TextUtils.equals(appName, cfg.cid)))) {
                        matched = true;
                        matchedConfig = cfg;
                        // Breaking here keeps the first match in list order.
                        break;
                    }
                }
            }
        }

    }
}
