/*
 * Holds the white-screen detection settings in one process-wide instance that is filled from the
 * Horn config "titans_white_detection". init registers a single callback, using a volatile flag
 * and a lock. The cached value and later pushes both go through that callback to onConfigChange,
 * which parses the JSON into a new instance and swaps the static reference. get returns whatever
 * instance is current, and callers keep the one they received.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白屏检测配置类
 */

public class WhiteScreenConfig {

    public static final String HORN_CONFIG_TYPE = "titans_white_detection";

    /**
     * Holds the defaults, with the switch off, until a Horn payload arrives.
     */
    public static WhiteScreenConfig config = new WhiteScreenConfig();
    public static volatile boolean inited = false;

    /**
     * 白屏检测开关
     */
    public boolean whiteScreenDetectionSwitch;

    /**
     * 检测等待时长
     */
    public double detectionWaitTime;

    /**
     * 像素点容忍度
     */
    public double pixelTolerance;

    /**
     * 是否为白屏的区域百分比
     */
    public double whiteRatio;

    /**
     * 截图缩放比例
     */
    public double screenShotScale;

    /**
     * 闲时等待时间
     */
    public double idleWaitingTime;

    /**
     * These values match the fallbacks in from(), so a missing key and no config give the same
     * result.
     */
    public WhiteScreenConfig() {
        whiteScreenDetectionSwitch = false;
        detectionWaitTime = 5.0;
        pixelTolerance = 1.0;
        whiteRatio = 0.5;
        screenShotScale = 1.00;
        idleWaitingTime = 0.1;
    }

    /**
     * A missing key takes its default. For example, {"whiteScreenDetectionSwitch":true} turns the
     * switch on with the other defaults. Unparseable text fails in the JSONObject constructor,
     * which prints the error and returns all defaults with the switch off.
     */
    private static WhiteScreenConfig from(String jsonString) {
        WhiteScreenConfig self = new WhiteScreenConfig();
        try {
            JSONObject json = new JSONObject(jsonString);
            self.whiteScreenDetectionSwitch = json.optBoolean("whiteScreenDetectionSwitch", false);
            self.detectionWaitTime = json.optDouble("detectionWaitTime", 5.0);
            self.pixelTolerance = json.optDouble("pixelTolerance", 1.0);
            self.whiteRatio = json.optDouble("whiteRatio", 0.5);
            self.screenShotScale = json.optDouble("screenShotScale", 1.00);
            self.idleWaitingTime = json.optDouble("idleWaitingTime", 0.1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return self;
    }

    public static void init() {
        if (inited) {
            return;
        }
        // Double-checked locking: the second test stops a thread that waited on the lock from
        // registering a second callback.
        synchronized (WhiteScreenConfig.class) {
            if (inited) {
                return;
            }
            //从缓存加载配置
            HornCallback callback = new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                    // Ignores failed or empty payloads, so the current instance stays in place.
                    if (b && !TextUtils.isEmpty(s)) {
                        onConfigChange(s);
                    }
                }
            };
            // Reads the cached value first, then subscribes for updates, with both going through
            // the same callback.
            Horn.accessCache(HORN_CONFIG_TYPE, callback);
            Horn.register(HORN_CONFIG_TYPE, callback);
            inited = true;
        }
    }

    public static WhiteScreenConfig get() {
        return config;
    }

    private static void onConfigChange(String jsonString) {
        WhiteScreenConfig whiteScreenConfig = from(jsonString);
        // Swaps the reference instead of changing fields, so delegates already holding the old
        // instance keep its values.
        config = whiteScreenConfig;
    }

    /**
     * debug模式手动set开关
     *
     * @param b 打开或者关闭
     */
    public void setWhiteScreenDetectionSwitch(boolean b) {
        // Changes only this instance, which is the shared one when it came from get().
        whiteScreenDetectionSwitch = b;
    }

}
