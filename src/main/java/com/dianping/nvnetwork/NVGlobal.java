package com.dianping.nvnetwork;

import android.app.Application;
import android.content.Context;

import com.dianping.monitor.MonitorService;

/** Process-wide settings of the NV network layer, set once by the kernel net factory's init. */
public final class NVGlobal {
    private static volatile boolean init;
    private static Context context;
    private static int appId;
    private static int fetchIPAppId;
    private static String appVersion = "";
    private static volatile String unionid = "";
    private static boolean debug;
    private static volatile boolean backgroundMode;
    /**
     * The tunnel server tried in place of the tunnel IP table while set: a debug server, or this machine for the
     * tests and the start run (system properties nvnetwork.tunnelHost and nvnetwork.tunnelPort).
     */
    private static volatile String debugTunnelHost = System.getProperty("nvnetwork.tunnelHost");
    private static volatile int debugTunnelPort = Integer.getInteger("nvnetwork.tunnelPort", 443);
    private static volatile MonitorService monitorService;

    private NVGlobal() {
    }

    public static synchronized void init(Context ctx, int id, String version, String unionId, boolean isDebug) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        appVersion = version == null ? "" : version;
        unionid = unionId == null ? "" : unionId;
        debug = isDebug;
        if (!init && context instanceof Application) {
            // Tracks foreground/background for the layer (background mode).
            ((Application) context).registerActivityLifecycleCallbacks(new AppLifecycleMonitor());
        }
        init = true;
    }

    public static boolean isInit() {
        return init;
    }

    public static Context context() {
        return context;
    }

    public static int appId() {
        return appId;
    }

    public static int getFetchIPAppId() {
        return fetchIPAppId;
    }

    public static void setFetchIPAppId(int id) {
        fetchIPAppId = id;
    }

    public static String appVersion() {
        return appVersion;
    }

    public static String unionid() {
        return unionid;
    }

    public static void setUnionid(String id) {
        unionid = id == null ? "" : id;
    }

    public static boolean debug() {
        return debug;
    }

    public static boolean isBackgroundMode() {
        return backgroundMode;
    }

    /** Going to the foreground starts a network quality session (NetQualityMonitor.start). */
    public static void setBackgroundModeInner(boolean background) {
        backgroundMode = background;
        Context c = context;
        if (!background && c != null) {
            com.dianping.nvnetwork.shark.monitor.NetQualityMonitor.getInstance(c).start();
        }
    }

    /** Points the tunnel at a debug server (null host to clear). */
    public static void debugTunnelAddress(String host, int port) {
        debugTunnelHost = host;
        debugTunnelPort = port;
    }

    public static String debugTunnelHost() {
        return debugTunnelHost;
    }

    public static int debugTunnelPort() {
        return debugTunnelPort;
    }

    public static MonitorService monitorService() {
        return monitorService;
    }

    public static void setMonitorService(MonitorService service) {
        monitorService = service;
    }
}
