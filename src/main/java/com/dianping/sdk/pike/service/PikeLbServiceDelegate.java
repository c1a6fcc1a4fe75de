/*
 * Keeps one shared load-balancing service for the PIKE access points and exposes their addresses
 * after init has run. The constructor builds the service with a config that reads the refresh
 * interval and server address from PikeConfig2 on every call, and with a listener that records
 * success in lbSuccess. Until the static init is called, getAddresses returns an empty list and
 * both refresh methods do nothing.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvlbservice.LbAddress;
import com.dianping.nvlbservice.LbService;
import com.dianping.nvlbservice.LbServiceConfig;
import com.dianping.nvlbservice.LbServiceManager;
import com.dianping.nvlbservice.LbServiceType;
import com.dianping.nvtunnelkit.core.TaskScheduler;
import com.dianping.sdk.pike.PikeConfig2;
import com.dianping.sdk.pike.PikeLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责 pike lab 的接入点获取和管理
 */
public class PikeLbServiceDelegate {
    // 接入点请求成功且 lab 配置开启
    public static volatile boolean lbSuccess = false;
    public static boolean initialized = false;
    public static volatile PikeLbServiceDelegate instance;

    public LbService lbService;
    public Runnable normalRefreshTask;
    public Runnable configRefreshTask;

    /**
     * This is double-checked lazy creation. Because instance is volatile, a thread that sees it
     * non-null also sees a fully built object.
     */
    public static PikeLbServiceDelegate getInstance() {
        if (instance == null) {
            synchronized (PikeLbServiceDelegate.class) {
                if (instance == null) {
                    instance = new PikeLbServiceDelegate();
                }
            }
        }
        return instance;
    }

    public PikeLbServiceDelegate() {
        normalRefreshTask = new Runnable() {
            @Override
            public void run() {
                PikeLogger.log("PikeLabLBServiceDelegate", "正常，请求接入点数据: ");
                // PikeConfig2.lbRefreshInterval is multiplied by 1000, so a value of 30 requests
                // with 30000. The long literal keeps the product in long arithmetic.
                lbService.request(PikeConfig2.lbRefreshInterval * 1000L);
            }
        };
        configRefreshTask = new Runnable() {
            @Override
            public void run() {
                PikeLogger.log("PikeLabLBServiceDelegate", "配置更新，请求接入点数据: ");
                lbService.request(500L);
            }
        };
        lbService = LbServiceManager.createService(LbServiceType.PIKE, new LbServiceConfig() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public int getRefreshInterval() {
                return PikeConfig2.lbRefreshInterval * 1000;
            }

            @Override
            public String getServerAddress() {
                // The address is read on each call, so turning lab on or off changes the address
                // used by later requests.
                return PikeConfig2.isLabEnabled() ? PikeConfig2.getLabServerAddress() : PikeConfig2.lbServerAddress;
            }
        });
        lbService.setListener(new LbService.Listener() {
            @Override
            public void onResult(boolean success) {
                // Success counts only while lab is enabled, so lbSuccess stays false while lab is
                // off even when requests succeed.
                lbSuccess = PikeConfig2.isLabEnabled() && success;
                PikeLogger.log("PikeLabLBServiceDelegate", "请求接入点结果: success - " + success);
            }
        });
    }

    public static void init() {
        PikeLogger.log("PikeLabLBServiceDelegate", "初始化: ");
        initialized = true;
    }

    /**
     * 获取接入点
     *
     * @return 接入点列表
     */
    public List<LbAddress> getAddresses() {
        List<LbAddress> addresses = new ArrayList<>();
        if (!initialized) {
            return addresses;
        }

        addresses.addAll(lbService.getAddresses(LbServiceType.PIKE));
        if (PikeConfig2.ipv6Enabled) {
            // IPv6 addresses are appended after the IPv4 ones, so a caller that tries the list in
            // order reaches the PIKE entries first.
            addresses.addAll(lbService.getAddresses(LbServiceType.PIKE_IPV6));
        }
        return addresses;
    }

    /**
     * 恢复普通的刷新
     */
    public void resumeRefresh() {
        if (!initialized) {
            return;
        }
        TaskScheduler.getInstance().cancel(normalRefreshTask);
        TaskScheduler.getInstance().execute(normalRefreshTask);
    }

    /**
     * 触发短期刷新（配置更新）
     */
    public void scheduleConfigRefresh() {
        if (!initialized) {
            return;
        }
        // Both tasks are cancelled so that only the short config request is left to run. A later
        // resumeRefresh call executes the normal task again.
        TaskScheduler.getInstance().cancel(normalRefreshTask);
        TaskScheduler.getInstance().cancel(configRefreshTask);
        TaskScheduler.getInstance().execute(configRefreshTask);
    }

    public static boolean isAvailable() {
        return initialized && lbSuccess;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
