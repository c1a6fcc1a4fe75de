/*
 * Contract for components that turn per-call stage timings into reports. reportStage builds a
 * report from details and custom info, recordStage notes a stage for an id, and StageInfo
 * describes the API call that a trace belongs to.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface StageReporter {
    /**
     * This is an interface field, so it is implicitly public static final. Arrays.asList makes the
     * list fixed-size, so adding or removing entries throws.
     */
    List<String> stageNames = Arrays.asList(
            "msi_callback_msi_fe_end",
            "msi_callback_msi_fe_start",

            "msi_callback_container_fe_start",

            "msi_invoke_container_native_end",
            "msi_invoke_msi_native_end",
            "msi_invoke_sdk_end",
            "msi_invoke_sdk_start",
            "msi_invoke_msi_native_start",
            "msi_invoke_container_native_start",
            "msi_invoke_container_fe_end",
            "msi_invoke_container_fe_start",
            "msi_invoke_msi_fe_start"
    );

    String reportStage(MsiContext context,
                       JSONObject details,
                       JSONObject customInfo) throws JSONException;

    void recordStage(String id, String stage);

    /**
     * msiApi信息
     */
    class StageInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String sourceId;
        public String scope;
        public String name;
        public Boolean isSyncApi;
        public String pageUrl;
        public String containerName;
        public String containerStage;
        public float weight;
        public JSONObject extras;

        /**
         * Container name and stage start as empty strings and extras as an empty object, so
         * readers such as fillStageInfo find non-null values. weight starts at 0 and isSyncApi at
         * null, and takeStatistics skips items with a null kind.
         */
        public StageInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10712230)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10712230);
                return;
            }
            containerName = "";
            containerStage = "";
            extras = new JSONObject();
        }
    }
}
