/*
 * Builds the signing and STS credential providers used for uploads. Each factory wraps a
 * caller-supplied source, MssClientConfig.sign or MssOptions.request, in an anonymous provider.
 * That provider logs start and end through MssLog.warn, times the call and reports the time to
 * MssMonitor under the given appId. Neither provider lets an exception escape: a failed call
 * yields an empty signature or an MssSTSModel built from three empty strings, so callers must
 * treat those values as failure. Every sign or get call repeats the underlying request, and
 * nothing is cached.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.mss.MssClientConfig;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.MssOptions;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3164101224056275737L);
    }

    /**
     * When PatchProxy.isSupport is true, the dispatched result replaces everything below.
     * Otherwise client and appId are captured by the returned provider, so every later sign call
     * uses this client and reports under this appId.
     */
    public static SignProvider createSignProvider(final MssClientConfig client, final String appId) {
        if (PatchProxy.isSupport(new Object[]{client, appId}, null, changeQuickRedirect, 740610)) {
            return (SignProvider) PatchProxy.accessDispatch(new Object[]{client, appId}, null, changeQuickRedirect, 740610);
        }
        return new SignProvider() {
            @Override
            public String sign(String data) {
                try {
                    long t = System.currentTimeMillis();
                    MssLog.warn("SignUtils", "get sign auth start");
                    String sign = client.sign(data);
                    long tt = System.currentTimeMillis() - t;

                    // Only durations below the configured timeout are reported. With
                    // timeoutSeconds at 10 the bound is 10000 ms, so an 800 ms call is reported
                    // and a 12000 ms one is not.
                    if(t > 0 && tt < MssConfig.timeoutSeconds * 1000){
                        MssMonitor.reportAuthTime(appId, "signAuth", tt);
                    }

                    MssLog.warn("SignUtils", "get sign auth end");
                    return sign;
                } catch (Exception e) {
                    MssLog.warn("SignUtils", e.toString());
                    // After the exception is logged, an empty string stands for failure.
                    return "";
                }
            }
        };
    }

    public static StsProvider createStsProvider(final MssOptions options, final String appId) {
        if (PatchProxy.isSupport(new Object[]{options, appId}, null, changeQuickRedirect, 13999026)) {
            return (StsProvider) PatchProxy.accessDispatch(new Object[]{options, appId}, null, changeQuickRedirect, 13999026);
        }
        return new StsProvider() {
            @Override
            public MssSTSModel get() {
                try {
                    long t = System.currentTimeMillis();
                    MssLog.warn("SignUtils", "get sts auth start");
                    MssSTSModel stsModel = options.request();
                    long tt = System.currentTimeMillis() - t;
                    // Same timing rule as the signing provider, labelled "stsAuth".
                    if(t > 0 && tt < MssConfig.timeoutSeconds * 1000){
                        MssMonitor.reportAuthTime(appId, "stsAuth", tt);
                    }
                    MssLog.warn("SignUtils", "get sts auth end");
                    return stsModel;
                } catch (Exception e) {
                    MssLog.warn("SignUtils", e.toString());
                    // On failure an MssSTSModel of empty strings is returned instead of null.
                    return new MssSTSModel("", "", "");
                }
            }
        };
    }

    public interface SignProvider {
        /**
         * 返回签名.
         */
        String sign(String data);
    }

    public interface StsProvider {
        /**
         * 获取STS权限.
         */
        MssSTSModel get();
    }
}
