/*
 * Keeps the log-filter settings read from the "MTLive_Log_Config" Horn config: a white list and a
 * black list of substrings, two report switches and a report level. loadConfig asks Horn for the
 * cached config and routes the answer to applyConfig. applyConfig parses it with parseConfig and
 * then tells the optional ConfigCallback that the config is ready. The lists are copy-on-write, so
 * isInBlackList and isInWhiteList iterate a stable snapshot even while parseConfig clears and
 * refills them.
 */
package com.sankuai.meituan.mtlive.core.log;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.horn.Horn;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogFilterManager {
    /**
     * getInstance uses double-checked creation, which depends on this field being volatile so a
     * thread never sees a partly built instance.
     */
    public static volatile LogFilterManager instance = null;

    public List<String> pullFilterList;
    public List<String> pullBlackList;

    /**
     * Starts at 1 and is replaced only once KS_Log_Config is parsed. A disabled config, or one
     * that fails before that point, leaves the previous value in place.
     */
    public int reportLevel;

    public boolean txReportEnabled;
    public boolean ksReportEnabled;

    public LogFilterManager() {
        reportLevel = 1;
        pullFilterList = new CopyOnWriteArrayList<String>();
        pullBlackList = new CopyOnWriteArrayList<String>();
    }

    public static LogFilterManager getInstance() {
        if (instance == null) {
            synchronized (LogFilterManager.class) {
                if (instance == null) {
                    instance = new LogFilterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parsing finishes before the callback fires, so onConfigReady already sees the new lists and
     * flags.
     */
    private void applyConfig(ConfigCallback callback, boolean enabled, String configStr) {
        parseConfig(enabled, configStr);
        if ( null != callback) {
            callback.onConfigReady();
        }
    }

    /**
     * An empty or null message counts as blacklisted. Otherwise any non-null entry contained in
     * the message is a match, so the entry "heartbeat" blocks "send heartbeat ok".
     */
    public boolean isInBlackList(String logDetail) {
        if (TextUtils.isEmpty(logDetail)) return true;
        if (!CollectionUtils.isEmpty(pullBlackList)) {
            try {
                for (String word : pullBlackList) {
                    if (word != null && logDetail.contains(word)) return true;
                }
            } catch (Exception ex) {
                ExceptionUtils.throwException(ex);
            }
        }
        return false;
    }
    /**
     * Unlike the black list, an empty list lets every non-empty message through. A configured list
     * needs at least one contained entry.
     */
    public boolean isInWhiteList(String message) {
        if (TextUtils.isEmpty(message)) return false;
        if (CollectionUtils.isEmpty(pullFilterList)) {
            return true; //没有配置情况下，默认返回true
        }
        try {
            for (String word : pullFilterList) {
                if (word != null && message.contains(word)) return true;
            }
        } catch (Exception ex) {
            ExceptionUtils.throwException(ex);
        }
        return false;
    }
    /**
     * Synchronized so that two config deliveries cannot interleave their clear-and-fill steps.
     * Both lists are cleared first, so each delivery replaces the previous filters instead of
     * merging with them. A disabled config ends with no filters and both switches off.
     */
    synchronized public void parseConfig(boolean enabled, String configStr) {
        pullFilterList.clear();
        pullBlackList.clear();
        if (enabled) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(configStr);
                JSONObject txJsonObject = jsonObject.optJSONObject("TX_Log_Config");
                // optJSONObject returns null for a missing section, so this call throws and the
                // catch turns both switches off. jsonObject is already assigned at that point, so
                // the filter lists below are still read.
                this.txReportEnabled = txJsonObject.optBoolean("enableReportLogan");

                JSONObject ksJsonObject = jsonObject.optJSONObject("KS_Log_Config");
                this.ksReportEnabled = ksJsonObject.optBoolean("enableReportLogan");
                this.reportLevel = ksJsonObject.optInt("reportLogLevel");

            } catch (Exception ex) {
                Log.e("LogHornManager", "ERROR = ", ex);
                this.txReportEnabled = false;
                this.ksReportEnabled = false;
            }
            // jsonObject stays null only when the config text itself fails to parse, which leaves
            // both lists empty.
            if (jsonObject != null) {
                try {
                    JSONArray objectJsonObject = jsonObject.optJSONArray("Pull_Log_Filter_List_KS");
                    if (objectJsonObject != null) {
                        for (int i = 0; i < objectJsonObject.length(); i++) {
                            String item = objectJsonObject.getString(i);
                            if (item != null) {
                                pullFilterList.add(item);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ExceptionUtils.throwException(ex);
                }
            }
            if (jsonObject != null) {
                try {
                    JSONArray objectJsonObject = jsonObject.optJSONArray("Pull_Log_Filter_BlackList_KS");
                    if (objectJsonObject != null) {
                        for (int i = 0; i < objectJsonObject.length(); i++) {
                            String item = objectJsonObject.getString(i);
                            if (item != null) {
                                pullBlackList.add(item);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ExceptionUtils.throwException(ex);
                }
            }
        }else {
            this.txReportEnabled = false;
            this.ksReportEnabled = false;
        }
    }

    /**
     * callback may be null, in which case the config is still applied but no readiness notice is
     * sent.
     */
    public void loadConfig(ConfigCallback callback) {

        Horn.accessCache("MTLive_Log_Config", (enabled, configStr) -> applyConfig(callback, enabled, configStr));
    }
    public boolean isKsLogEnabled() {
        return ksReportEnabled;
    }
    public int  getReportLevel() {
        return reportLevel;
    }
    public interface ConfigCallback {
        void onConfigReady();

    }
}
