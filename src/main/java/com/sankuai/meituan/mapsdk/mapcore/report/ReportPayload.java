/*
 * Pairs an optional event report with an optional metric report; ReportManager dispatches this
 * unit and passes its JSON to the callback.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import org.json.JSONObject;

public class ReportPayload {
    public OceanReport ocean;
    public RaptorReport raptor;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1800999521700868967L);
    }

    /**
     * A missing part becomes an empty string, and any error returns null, which the callback's
     * nullable parameter allows.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ocean", ocean == null ? "" : ocean.toJson());
            jsonObject.put("raptor", raptor == null ? "" : raptor.toJson());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }
}
