/*
 * Holds the most recent start stage a Recce page reported and whether it succeeded, overwriting
 * both on each report. Nothing orders the stages, so a later report always replaces an earlier one
 * whatever its stage. getProcessStatus joins the two into one label.
 */
package com.meituan.android.recce;

/**
 * Progress of one Recce page through its start stages (so, bundle, foundation, wasm, show, ...):
 * the latest stage reached and whether it succeeded.
 */
public class RecceSession {
    public enum RecceStatusEvent {
        RECCE_RUN_START("recce_run_start"),
        RECCE_FOUNDATION_START("recce_foundation_start"),
        RECCE_SO_START("recce_so_start"),
        RECCE_SO_END("recce_so_end"),
        RECCE_BUNDLE_START("recce_bundle_start"),
        RECCE_BUNDLE_END("recce_bundle_end"),
        RECCE_BIZ_START("recce_biz_start"),
        RECCE_FOUNDATION_END("recce_foundation_end"),
        RECCE_WASM_START("recce_wasm_start"),
        RECCE_WASM_END("recce_wasm_end"),
        RECCE_SHOW("recce_show"),
        RECCE_RUN_DESTROY("recce_run_destroy");

        /**
         * The lowercase label that getProcessStatus uses as its prefix.
         */
        private final String name;

        RecceStatusEvent(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum RecceStatusResult {
        SUCCESS,
        FAIL
    }

    /**
     * Volatile so a status set on one thread is seen on others. The two fields are written one
     * after another, not together.
     */
    private volatile RecceStatusEvent lastEvent;
    private volatile RecceStatusResult lastResult;

    public void setStatus(RecceStatusEvent event, RecceStatusResult result) {
        lastEvent = event;
        lastResult = result;
    }

    public void updateStatus(RecceStatusEvent event, RecceStatusResult result) {
        // Behaves exactly like setStatus.
        setStatus(event, result);
    }

    public RecceStatusEvent getStatusEvent() {
        return lastEvent;
    }

    /** "stage_result", e.g. "recce_so_end_fail"; "" before the first stage. */
    public String getProcessStatus() {
        RecceStatusEvent event = lastEvent;
        if (event == null) {
            return "";
        }
        // A null result counts as success. For example, RECCE_SO_END with FAIL gives
        // "recce_so_end_fail", and with SUCCESS it gives "recce_so_end_success".
        return event.getName() + "_" + (lastResult == RecceStatusResult.FAIL ? "fail" : "success");
    }
}
