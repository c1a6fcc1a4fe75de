/*
 * Holds the outcome of one hook call: the node it was made for, a status code, an error message or
 * a payload (a Gson JsonObject or an org.json JSONObject), and optional timing. The status starts
 * at -1, the two data setters move it to 0 and setErrorMessage moves it to 1; isSuccess is true
 * only at 0. Timing is recorded only when startTiming runs before a setter: each setter then
 * stores the time elapsed since the start, and a later setter overwrites both status and cost.
 */
package com.meituan.android.mrn.msi;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/***
 * MRN的ApiHook的标准返回结果
 */
public class MRNApiHookResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MRNApiHookNode hookNode; // 要hook的节点
    public int status; // 状态，0表示正常 1表示异常
    public String errorMessage; // 异常信息
    public MRNMsiApiStepInfo stepInfo; // 收集子步骤信息
    public JsonObject jsonData; // 最终返回的JsonObject
    public JSONObject jsonObject; // 最终返回的JSONObject


    /**
     * node must not be null because startTiming reads its name and scope.
     */
    public MRNApiHookResult(@NonNull MRNApiHookNode node) {
        if (PatchProxy.isSupport(new Object[]{node}, this, changeQuickRedirect, 605824)) {
            PatchProxy.accessDispatch(new Object[]{node}, this, changeQuickRedirect, 605824);
            return;
        }
        status = -1; // 默认未成功
        errorMessage = null;
        stepInfo = null;
        hookNode = node;
    }

    public void setErrorMessage(String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, 12070984)) {
            PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, 12070984);
            return;
        }
        this.status = 1; // 设置为异常
        this.errorMessage = errorMessage;
        if (stepInfo != null) {
            // startTime must come from System.currentTimeMillis for cost to make sense; for
            // example, startTiming(1000) followed by a setter at 1250 gives a cost of 250.
            stepInfo.cost = System.currentTimeMillis() - stepInfo.startTime;
        }
    }

    public void setJsonData(JsonObject jsonData) {
        if (PatchProxy.isSupport(new Object[]{jsonData}, this, changeQuickRedirect, 15895653)) {
            PatchProxy.accessDispatch(new Object[]{jsonData}, this, changeQuickRedirect, 15895653);
            return;
        }
        this.jsonData = jsonData;
        // Setting data replaces an earlier error status, but errorMessage keeps its old text.
        this.status = 0;
        if (stepInfo != null) {
            stepInfo.cost = System.currentTimeMillis() - stepInfo.startTime;
        }
    }

    public void setJsonObject(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, 4961094)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, 4961094);
            return;
        }
        this.jsonObject = jsonObject;
        this.status = 0;
        if (stepInfo != null) {
            stepInfo.cost = System.currentTimeMillis() - stepInfo.startTime;
        }
    }

    public void startTiming(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, 1548946)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, 1548946);
            return;
        }
        // Each call replaces the step info, so restarting discards any cost recorded before.
        stepInfo = new MRNMsiApiStepInfo(hookNode.name, hookNode.scope);
        stepInfo.startTime = startTime;
    }

    public MRNMsiApiStepInfo getStepInfo() {
        return stepInfo;
    }


    public JsonObject getJsonData() {
        return jsonData;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Both -1 (never set) and 1 (error) count as failure.
     */
    public boolean isSuccess() {
        return status == 0;
    }
}
