/*
 * Singleton facade that routes location calls to one of two backends, InnerMTLocationManager (the
 * new engine, which needs its native .so loaded) or OldMTLocationManager. Every token-based call
 * goes through locationManager, which lazily runs init if needed and picks a backend from
 * APISwitchConfig, with the CXXLocateTime token always forced onto the inner one. While the inner
 * engine is not loaded, requests and setters aimed at it are posted to WorkThread, whereas
 * value-returning queries fall back to the old backend. Setters and listener removal are applied
 * to both backends. Static volatile timings from instance, init and backend selection are copied
 * into locationFingerprint's diagnostic map.
 */
package com.sankuai.meituan.location.api;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerLocateStatusManager;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.config.APISwitchConfig;
import com.sankuai.meituan.location.core.interfaces.IMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.thread.WorkThread;
import com.sankuai.meituan.location.core.utils.Reflect;
import com.sankuai.meituan.location.old.OldMTLocationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MTLocationManager {

    /**
     * Token used for backend selection by coordinateConvert and distance, which take no caller
     * token.
     */
    public static final String COMMON_API_TOKEN = "commonAPI";
    public IMTLocationManager innerLocationManager;

    public IMTLocationManager oldLocationManager;

    /**
     * Shared instance, created on the first instance() call.
     */
    public static MTLocationManager instance;

    /**
     * Set by init, falling back to ContextProvider's context when null is passed; locationManager
     * reuses it when it has to run init lazily.
     */
    public Context context;

    /**
     * Overwritten from APISwitchConfig on every locationManager call, so it only holds the latest
     * answer.
     */
    public boolean canLoadSo;
    /**
     * Becomes true only after init has posted the inner backend's init and finished the old
     * backend's, so the inner init may still be pending on WorkThread.
     */
    public static AtomicBoolean inited = new AtomicBoolean(false);

    // 监控所用信息
    public static volatile long instanceTime = 0;
    /**
     * Epoch millis (instanceTime is a duration instead); locationFingerprint copies them into its
     * map.
     */
    public static volatile long instanceStartTime = 0;
    public static volatile long initStart = 0;
    public static volatile long initOldEnd = 0;
    public static volatile long initNewEnd = 0;
    /**
     * getLMStart and getLMEnd are overwritten by every locationManager call, so they describe the
     * most recent backend selection.
     */
    public static volatile long getLMStart = 0;
    public static volatile long getLMEnd = 0;

    /**
     * Only fetches both backend singletons; neither is initialised until init or the first
     * token-based call.
     */
    public MTLocationManager() {
        innerLocationManager = InnerMTLocationManager.instance();
        oldLocationManager = OldMTLocationManager.instance();
    }

    /**
     * instanceTime is measured on every call, not only the first, e.g. start 1000 and end 1003
     * store 3.
     */
    public static MTLocationManager instance() {
        instanceStartTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (MTLocationManager.class) {
                if (instance == null) {
                    instance = new MTLocationManager();
                }
            }
        }
        instanceTime = System.currentTimeMillis() - instanceStartTime;
        return instance;
    }

    /**
     * A null request returns silently, while an empty privacy token throws.
     */
    public void requestMTLocationUpdates(@NonNull MTLocationRequest mtLocationRequest, @NonNull MTLocationListener listener, Looper looper) {
        if (mtLocationRequest == null) {
            return;
        }
        if (TextUtils.isEmpty(mtLocationRequest.getPrivacyToken())) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }

        IMTLocationManager imtLocationManager = locationManager(mtLocationRequest.getPrivacyToken(), "requestMTLocationUpdates");

        // When the inner engine is chosen but its .so is not loaded, the request runs later on
        // WorkThread; otherwise it is delegated on the caller's thread with the given looper.
        if ((imtLocationManager instanceof InnerMTLocationManager) && !InnerMTLocationManager.engineLoaded()) {
            // so未加载，发送在线程池加载
            IMTLocationManager finalImtLocationManager = imtLocationManager;
            WorkThread.getInstance().post(() -> {
                finalImtLocationManager.requestMTLocationUpdates(mtLocationRequest, listener, looper);
            });
        } else {
            imtLocationManager.requestMTLocationUpdates(mtLocationRequest, listener, looper);
        }
    }


    public void requestSingleMTLocationUpdate(@NonNull MTLocationRequest mtLocationRequest, @NonNull MTLocationListener listener, Looper looper) {
        if (mtLocationRequest == null) {
            return;
        }
        if (TextUtils.isEmpty(mtLocationRequest.getPrivacyToken())) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        // Selection happens before the token is rewritten, so CXXLocateTime still forces the inner
        // backend, which then receives the request with the fixed replacement token; if the
        // reflective write fails it is only logged and the original token is kept.
        IMTLocationManager imtLocationManager = locationManager(mtLocationRequest.getPrivacyToken(), "requestSingleMTLocationUpdate");
        if (TextUtils.equals("CXXLocateTime", mtLocationRequest.getPrivacyToken())) {
            try {
                Reflect.setObjProperty(mtLocationRequest, "privacyToken", "PRIVACY_TOKEN_PLACEHOLDER");
            } catch (Exception e) {
                LocateLog.log(6, "替换 privacyToken 出错:" + e.getLocalizedMessage(), true);
            }
        }

        if ((imtLocationManager instanceof InnerMTLocationManager) && !InnerMTLocationManager.engineLoaded()) {
            // so未加载，发送在线程池加载
            IMTLocationManager finalImtLocationManager = imtLocationManager;
            WorkThread.getInstance().post(() -> {
                finalImtLocationManager.requestSingleMTLocationUpdate(mtLocationRequest, listener, looper);
            });
        } else {
            imtLocationManager.requestSingleMTLocationUpdate(mtLocationRequest, listener, looper);
        }
    }

    /**
     * Skips locationManager, so it neither triggers init nor consults APISwitchConfig, and it
     * removes the listener from both backends whichever one served it.
     */
    public void removeMTLocationUpdates(@NonNull MTLocationListener listener) {
        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.removeMTLocationUpdates(listener);
        } else {
            WorkThread.getInstance().post(() -> {
                innerLocationManager.removeMTLocationUpdates(listener);
            });
        }
        oldLocationManager.removeMTLocationUpdates(listener);
    }

    /**
     * Returns at once after a completed init. The inner backend is initialised on WorkThread while
     * the old one runs synchronously, and inited is set only after both have been started.
     */
    public void init(@NonNull final Context context) {
        if (inited.get()) {
            return;
        }
        initStart = System.currentTimeMillis();
        this.context = context != null ? context : ContextProvider.getContext();
        WorkThread.getInstance().post(() -> {
            innerLocationManager.init(context);
            initNewEnd = System.currentTimeMillis();
        });
        oldLocationManager.init(context);
        inited.set(true);
        initOldEnd = System.currentTimeMillis();
    }

    /**
     * The result is returned synchronously, so nothing is deferred: while the engine is unloaded
     * the old backend answers even if selection chose the inner one.
     */
    public MTLocation getMTLocation(@NonNull String token) {
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        IMTLocationManager imtLocationManager = locationManager(token, "getMTLocation");
        return (!InnerMTLocationManager.engineLoaded() ? oldLocationManager : imtLocationManager).getMTLocation(token);
    }

    /**
     * Same token check and unloaded-engine fallback as getMTLocation.
     */
    public MTLocation getLastMTorSystemLocation(@NonNull String token) {
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        IMTLocationManager imtLocationManager = locationManager(token, "getLastMTorSystemLocation");
        return (!InnerMTLocationManager.engineLoaded() ? oldLocationManager : imtLocationManager).getLastMTorSystemLocation(token);

    }

    /**
     * With isRefresh true the map stays empty. Otherwise it gets fields captured before selection
     * (call start, init flag, load state) and others after it, so soLoaded can differ from the
     * load state used when the backend is chosen.
     */
    public String locationFingerprint(@NonNull String token, boolean isRefresh) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(token)) {
            throw new RuntimeException("隐私 Token 不可以传空！");
        }
        Map<String, String> map = new HashMap<>();
        if (!isRefresh) {
            map.put("token", token);
            map.put("instanceStart", String.valueOf(instanceStartTime));
            map.put("initMTLM", String.valueOf(inited.get()));
            map.put("instanceTime", String.valueOf(instanceTime));
            map.put("bizGetStart", String.valueOf(start));
            map.put("soLoaded", String.valueOf(InnerMTLocationManager.engineLoaded()));
        }
        IMTLocationManager imtLocationManager = locationManager(token, "locationFingerprint");

        // Like the other queries, an unloaded engine forces the old backend regardless of
        // selection.
        if (!InnerMTLocationManager.engineLoaded()) {
            imtLocationManager = oldLocationManager;
        }
        if (!isRefresh) {
            // Read after locationManager has run, so getLMStart and getLMEnd bracket this call's
            // own selection.
            map.put("getLMStart", String.valueOf(getLMStart));
            map.put("getLMEnd", String.valueOf(getLMEnd));
            map.put("initStart", String.valueOf(initStart));
            map.put("initNewEnd", String.valueOf(initNewEnd));
            map.put("initOldEnd", String.valueOf(initOldEnd));
            map.put("soLoadedTime", String.valueOf(InnerMTLocationManager.soLoadTime()));
            // Taken just before delegating, so preCallFun minus bizGetStart is the time spent in
            // this method.
            map.put("preCallFun", String.valueOf(System.currentTimeMillis()));
        }
        return imtLocationManager.locationFingerprint(token, isRefresh, map);
    }

    private String locationFingerprint(@NonNull String token, boolean isRefresh, Map<String, String> map) {
        return null;
    }

    /**
     * Like the other setters, the old backend is updated at once and the inner one later on
     * WorkThread if not loaded; no token or init is involved.
     */
    public void setLanguage(String language) {
        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.setLanguage(language);
        } else {
            WorkThread.getInstance().post(() -> {
                innerLocationManager.setLanguage(language);
            });
        }
        oldLocationManager.setLanguage(language);

    }

    /**
     * 注入 UUID
     */
    public void setUUID(@NonNull LocationConstants.CHANNEL channel, @NonNull String uuid) {
        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.setUUID(channel, uuid);
        } else {
            WorkThread.getInstance().post(() -> {
                innerLocationManager.setUUID(channel, uuid);
            });
        }
        // In both branches the old backend is updated synchronously.
        oldLocationManager.setUUID(channel, uuid);
    }

    /**
     * 注入 userId
     */
    public void setUserId(@NonNull LocationConstants.CHANNEL channel, @NonNull String userId) {
        if (InnerMTLocationManager.engineLoaded()) {
            innerLocationManager.setUserID(channel, userId);
        } else {
            WorkThread.getInstance().post(() -> {
                innerLocationManager.setUserID(channel, userId);
            });
        }
        oldLocationManager.setUserID(channel, userId);

    }

    /**
     * Ignores the engine load state and forwards synchronously to both backends, skipping any that
     * is null.
     */
    public void setAuthKey(@NonNull String authKey) {
        if (innerLocationManager != null) {
            innerLocationManager.setAuthKey(authKey);
        }
        if (oldLocationManager != null) {
            oldLocationManager.setAuthKey(authKey);
        }
    }

    /**
     * 坐标系转换
     */
    public Coordinate coordinateConvert(double latitude, double longitude, @NonNull MTLocation.CoordinateType fromType) {
        // Selection still goes through locationManager, so this can trigger lazy init and is
        // switched by APISwitchConfig for COMMON_API_TOKEN.
        IMTLocationManager imtLocationManager = locationManager(COMMON_API_TOKEN, "coordinateConvert");
        return (!InnerMTLocationManager.engineLoaded() ? oldLocationManager : imtLocationManager).coordinateConvert(latitude, longitude, fromType);
    }

    /**
     * 计算距离
     */
    public long distance(double lat1, double lng1, double lat2, double lng2) {
        // Returned as a long, computed by whichever backend is selected, with the same
        // unloaded-engine fallback.
        IMTLocationManager imtLocationManager = locationManager(COMMON_API_TOKEN, "distance");
        return (!InnerMTLocationManager.engineLoaded() ? oldLocationManager : imtLocationManager).distance(lat1, lng1, lat2, lng2);
    }

    /**
     * Goes straight to InnerLocateStatusManager, bypassing backend selection and init.
     */
    public void addMTLocationStatusListener(MTLocationStatusListener mtLocationStatusListener) {
        InnerLocateStatusManager.getInstance().addMTLocationStatusListener(mtLocationStatusListener);
    }

    /**
     * 移除回调
     */
    public void removeMTLocationStatusListener(MTLocationStatusListener mtLocationStatusListener) {
        InnerLocateStatusManager.getInstance().removeMTLocationStatusListener(mtLocationStatusListener);
    }

    /**
     * methodName only labels the log line. The inner backend is chosen only when canLoadSo and
     * isNewApi(token) are both true, e.g. canLoadSo false with newApi true gives the old backend;
     * CXXLocateTime overrides that and gets the inner one even when canLoadSo is false.
     */
    private IMTLocationManager locationManager(String token, String methodName) {
        getLMStart = System.currentTimeMillis();
        // Two threads making their first call at once are serialised here, and the second sees
        // inited true because init sets it before the lock is released.
        synchronized (MTLocationManager.class) {
            if (!inited.get()) {
                init(context != null ? context : ContextProvider.getContext());
            }
        }
        canLoadSo = APISwitchConfig.getInstance().canLoadSo();
        boolean newApi = APISwitchConfig.getInstance().isNewApi(token);
        LocateLog.log(4, "MTLocationManager::" + methodName + " isNewApi=" + newApi + (canLoadSo ? "" : " but canLoadSo = " + canLoadSo));

        IMTLocationManager imtLocationManager = canLoadSo && newApi ? innerLocationManager : oldLocationManager;
        getLMEnd = System.currentTimeMillis();
        // CXXLocateTime 固定使用新定位引擎
        return TextUtils.equals("CXXLocateTime", token) ? innerLocationManager : imtLocationManager;
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return context;
    }

}
