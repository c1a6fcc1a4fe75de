/*
 * Reports a start metric when a creator activity opens. In router mode 2 it first stores the
 * config carried by the launching intent in CreatorManager. Modes 1 and 2 then read the shared
 * config and send one counter through MetricMonitorService. All of this runs before the
 * superclass's onCreate.
 */
package com.sankuai.waimai.ugc.creator.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dianping.monitor.impl.MetricMonitorService;
import com.sankuai.waimai.ugc.creator.framework.CreatorFrameworkActivity;
import com.sankuai.waimai.ugc.creator.manager.CreatorConfig;
import com.sankuai.waimai.ugc.creator.manager.CreatorManager;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import java.util.Collections;

public abstract class CreatorBaseActivity extends CreatorFrameworkActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        //统计相关
        initMonitor();

        // initMonitor runs first, so any config from the intent is already in CreatorManager when
        // the superclass's creation starts.
        super.onCreate(savedInstanceState);
    }

    private void initMonitor() {
        Intent intent = getIntent();

        // If there is no launching intent, the config is left as it is and nothing is reported.
        if (intent == null) {
            return;
        }

        // router mode 2 carries a fresh config in the intent; modes 1 and 2 are reported
        int routerMode = RouterUtils.getIntExtra(intent, "router_mode", 2);
        if (routerMode == 2) {
            CreatorManager.setConfig(CreatorConfig.fromIntent(intent));
        }

        if (routerMode != 2 && routerMode != 1) {
            return;
        }

        CreatorConfig bizConfig = CreatorManager.getConfig();
        // Only a positive app id sends the metric. Zero or a negative id skips reporting but keeps
        // any config that was just stored.
        if (bizConfig.getAppId() > 0) {
            //添加桑葚监控
            MetricMonitorService mLogBuilder = new MetricMonitorService(bizConfig.getAppId(),
                    CreatorBaseActivity.this, bizConfig.getAppName());
            // Sends one value of 1 with tags for source, ability type and platform, marked as a
            // "start" result.
            mLogBuilder
                    .addValues("creator_elsa_statistics", Collections.singletonList(1f))
                    .addTags("source", bizConfig.getSource())
                    .addTags("result", "start")
                    .addTags("feature", bizConfig.getAbilityType())
                    .addTags("platform", "android")
                    .send();
        }
    }

}
