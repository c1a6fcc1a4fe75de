/*
 * Supplies the launch defender with fixed app identity values and hooks. The upload hook
 * initialises the application's SDKs and resumes launch. The nested settings class takes its
 * values from the cached Horn config named klseller_defender. Several getters return a constant, a
 * generated resource id or a differently named field, so check each getter's body before changing
 * a value.
 */
package com.rentenia.android.sellermp.launchdefend;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.rentenia.android.sellermp.AppTaskUtils;
import com.rentenia.android.sellermp.MainApplication;
import com.rentenia.android.sellermp.R;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.metrics.LaunchDefender;
import com.meituan.metrics.LaunchDefenderImpl;
import com.meituan.metrics.BaseMetricsConfig;
import com.meituan.metrics.LaunchPatcher;
import com.meituan.metrics.MetricsDefaults;
import com.meituan.metrics.PatchHandlerWrapper;
import com.meituan.metrics.util.DeviceLevelUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LaunchDefendConfig extends BaseMetricsConfig {

    /**
     * Shared by all instances and returned directly by getProcessNames.
     */
    public static final String[] keepFileNames;

    /**
     * Public and non-final: reassigning it changes what getLaunchPatcher returns.
     */
    public LaunchPatcher monitor;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(9211478038592260700L);
        keepFileNames = new String[]{"tombstone", "robust_developer_config", "klseller_defender"};
    }

    public LaunchDefendConfig(Context context) {
        super(context);
        // The monitor is built once per instance and handed out by getLaunchPatcher().
        monitor = new PatchHandlerWrapper(new LaunchDefenderImpl());
    }

    @Override
    public void startUpload() {
        // The cast requires the defender's application to be a MainApplication. Any other type
        // throws ClassCastException.
        MainApplication application = (MainApplication) LaunchDefender.getInstance().getApplication();
        // SDKs are initialised first so they are ready when continueLaunch resumes the launch.
        application.initSdks(application.getApplicationContext());
        application.continueLaunch();
    }

    @Override
    public String getAppId() {
        return "klseller";
    }

    @Override
    public String getAppVersion() {
        return "1.10.5";
    }

    @Override
    public boolean isUploadEnabled() {
        return false;
    }

    @Override
    public MetricsDefaults getDefaults() {
        // A new anonymous instance is made on each call. It overrides only isCrashReportEnabled.
        return new MetricsDefaults() {
            @Override
            public boolean isCrashReportEnabled() {
                return false;
            }
        };
    }

    @Override
    public LaunchPatcher getLaunchPatcher() {
        return monitor;
    }

    @Override
    public int getBatchSize() {
        // Returns the generated id of the activity_secure_mode layout resource as the int value.
        return R.layout.activity_secure_mode;
    }

    @Override
    public String getEnvironment() {
        return "com.rentenia.android.sellermp.MainActivity";
    }

    @Override
    public String[] getProcessNames() {
        // Hands out the static array itself, so a caller that writes into it changes it for every
        // instance.
        return keepFileNames;
    }

    @Override
    public String getSessionId() {
        // The test session name is used whenever AppTaskUtils.isDebug() returns true.
        return AppTaskUtils.isDebug() ? "klseller_android_test" : "klseller_android";
    }

    @Override
    public int getRetryLimit() {
        // Returns the generated id of the secure_mode_strings xml resource.
        return R.xml.secure_mode_strings;
    }

    @Override
    public String getUserId() {
        return "YOUR_APP_KEY";
    }

    /**
     * Fields hold their defaults until loadConfig parses a cached config. Getters map to fields as
     * written, for example isStrictMode returns enableReportFork, getRetryDelay returns sampleRate
     * and getConnectTimeoutMillis returns howLongEndMillis.
     */
    public static class DefenderSettings extends MetricsDefaults {
        public boolean enabled = false;
        public int sampleRate = 0;
        public boolean enableClean = false;
        public boolean reportCorruption = false;
        public boolean reportHistoryExit = false;
        public boolean reportTrace = false;
        /**
         * Also the fallback in loadConfig when recover_millis is absent.
         */
        public long recoverMillis = Long.MAX_VALUE;
        public long howLongEndMillis = 5000;
        public boolean strictMode = true;
        public boolean enableReportPerf = false;
        /**
         * Base value in milliseconds for getUploadTimeoutMillis(), which scales it by device level.
         */
        public int freezeThreshold = 8000;
        public boolean enableReportFork = false;

        public DefenderSettings() {
        }

        @Override
        public boolean isStrictMode() {
            return enableReportFork;
        }

        @Override
        public boolean isCrashReportEnabled() {
            return enabled;
        }

        @Override
        public boolean isNetworkEnabled() {
            return enableClean;
        }

        @Override
        public boolean isReportEnabled() {
            return reportCorruption;
        }

        @Override
        public boolean isDebugMode() {
            return reportHistoryExit;
        }

        @Override
        public boolean isLowMemoryMode() {
            return reportTrace;
        }

        @Override
        public long getConnectTimeoutMillis() {
            return howLongEndMillis;
        }

        @Override
        public long getMaxDurationMillis() {
            return recoverMillis;
        }

        @Override
        public int getRetryDelay() {
            return sampleRate;
        }

        // Freeze threshold scaled by the stored device level
        @Override
        public long getUploadTimeoutMillis() {
            // If the defender is not initialised, the stored level cannot be read, so the MIDDLE
            // result below is used.
            if (LaunchDefender.getInstance().isInitialized()) {
                // The empty default matches no level name and falls through to the MIDDLE result.
                String deviceLevel = LaunchDefender.getInstance().getEnv().getStore().getPrefs().getString("device_level", "");
                if (DeviceLevelUtils.DeviceLevel.HIGH.name().equals(deviceLevel)) {
                    return freezeThreshold;
                } else if (DeviceLevelUtils.DeviceLevel.MIDDLE.name().equals(deviceLevel)) {
                    // With 8000, HIGH gives 8000, MIDDLE gives 8000 + 4000 = 12000 and LOW gives
                    // 16000. Integer division drops the half for odd values, for example 8001
                    // gives 12001.
                    return freezeThreshold + (freezeThreshold / 2);
                } else if (DeviceLevelUtils.DeviceLevel.LOW.name().equals(deviceLevel)) {
                    return freezeThreshold * 2;
                }
            }
            // Any unknown or missing level gets the same value as MIDDLE.
            return freezeThreshold + (freezeThreshold / 2);
        }

        @Override
        public boolean isVerboseLogging() {
            return enableReportPerf;
        }

        // Reads the cached Horn config and registers for updates
        public void loadConfig() {
            // The cache is read before registering, so this call uses only the cached value. Later
            // updates reach the empty onChanged and leave these fields unchanged.
            String config = Horn.accessCache("klseller_defender");
            Map<String, Object> properties = new HashMap<>();
            String manufacturer = Build.MANUFACTURER;
            // Manufacturer and device are sent with the Horn registration as request properties.
            properties.put("manufacture", manufacturer);
            String device = Build.DEVICE;
            properties.put("device", device);
            System.out.println("manufacture: " + manufacturer + ", device: " + device);
            Horn.register("klseller_defender", new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                }
            }, properties);
            // Parsing is skipped when the cache is null, empty or the literal string "null", which
            // leaves every field as it was.
            if (!"null".equals(config) && !TextUtils.isEmpty(config)) {
                try {
                    JSONObject object = new JSONObject(config);
                    enabled = object.optBoolean("enable", false);
                    sampleRate = object.optInt("sample", 0);
                    enableClean = object.optBoolean("enable_clean", false);
                    reportCorruption = object.optBoolean("report_corruption", false);
                    reportHistoryExit = object.optBoolean("report_history_exit", false);
                    reportTrace = object.optBoolean("report_trace", false);
                    recoverMillis = object.optLong("recover_millis", Long.MAX_VALUE);
                    howLongEndMillis = object.optLong("how_long_end_millis", 5000);
                    strictMode = object.optBoolean("strict_mode", true);
                    enableReportPerf = object.optBoolean("enable_report_perf", false);
                    // Unlike the other keys, a missing freeze_threshold keeps the current field
                    // value (8000 unless already changed) rather than a literal default.
                    freezeThreshold = object.optInt("freeze_threshold", freezeThreshold);
                    enableReportFork = object.optBoolean("enable_report_fork", false);
                } catch (Throwable e) {
                    // Malformed JSON throws in the constructor before any assignment, so only
                    // enabled is forced false and the other fields keep their previous values.
                    enabled = false;
                }
            }
        }
    }
}
