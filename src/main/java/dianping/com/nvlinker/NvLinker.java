package dianping.com.nvlinker;

import android.content.Context;

/** Links the network, log and monitor SDKs to the app: context, app id and the union id (device id). */
public final class NvLinker {
    private static volatile Context context;
    private static volatile int appId;
    private static volatile String appVersion = "";
    private static volatile Bridge unionIdProvider;

    /** The app side of the linker: supplies the union id when asked, so a later change is seen. */
    public interface Bridge {
        String getUnionId();
    }

    private NvLinker() {
    }

    public static synchronized void init(Context ctx, int id, String version, Bridge provider) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        appVersion = version == null ? "" : version;
        unionIdProvider = provider;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getUnionId() {
        Bridge p = unionIdProvider;
        String id = p == null ? null : p.getUnionId();
        return id == null ? "" : id;
    }

    /** The identifier log uploads are filed under: the union id. */
    public static String getUploadIdentifier() {
        return getUnionId();
    }
}
