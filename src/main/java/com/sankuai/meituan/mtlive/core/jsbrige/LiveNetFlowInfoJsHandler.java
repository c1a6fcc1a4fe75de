/*
 * Takes traffic figures that a web page sends through the JS bridge and records them in Metrics as
 * one TrafficRecord. exec reads the call arguments and fills the record's byte count, detail, live
 * entry, business info and extra map. It then submits the record and answers the page with
 * success. A null argument object, or any exception along the way, answers with error code -1
 * instead.
 */
package com.sankuai.meituan.mtlive.core.jsbrige;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.sankuai.meituan.mtlive.core.network.FlowDirection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveNetFlowInfoJsHandler extends BaseJsHandler {
    /**
     * Only 1 means downlink. Every other value maps to uplink, including the 0 that optInt returns
     * for a missing key.
     */
    private FlowDirection getFlowDirection( int type) {
        if (type == 1) return FlowDirection.DownLink;
        else return FlowDirection.UpLink;
    }

    @Override
    public String getSignature() {
        return "fxjqh9T2u1Nf5vj/u9bVXFjQKrxfjLODvTlSHqOStORUJYl6OknMX+J9CNEUnFVoG4JLzybgzbdv/sUgEiTrMw==";
    }

    @Override
    public void exec() {
        try {
            JSONObject params = jsBean().argsJson;
            if (params == null) {
                jsCallbackError(-1, "JSON can't be not");
                return;
            }
            String liveType = params.optString("liveType");
            int dataLength = params.optInt("dataLength");
            FlowDirection flowDirection = getFlowDirection(params.optInt("flowDirection"));
            String videoResolution = params.optString("resolution");
            String videoUrl = params.optString("url");
            String categoryId = params.optString("categoryId");
            String bizName = params.optString("bizName");
            String url = "https://" + liveType + ".com";
            TrafficRecord record = new TrafficRecord(url);
            // Downlink bytes go to rxBytes and uplink bytes go to txBytes, so only one of the two
            // is filled from dataLength.
            if (flowDirection == FlowDirection.DownLink) {
                record.rxBytes = dataLength;
            } else if (flowDirection == FlowDirection.UpLink) {
                record.txBytes = dataLength;
            }
            TrafficRecord.Detail detail = new TrafficRecord.Detail();
            detail.source = "mtlive";
            record.setDetail(detail);            ;


            TrafficRecord.TrafficEntry entry = new TrafficRecord.TrafficEntry();
            entry.liveType = liveType;
            entry.resolution = videoResolution;
            entry.url = videoUrl;
            record.setMtLive(entry);

            TrafficRecord.Business business = new TrafficRecord.Business();
            business.setCategoryId(categoryId);
            business.setBizName(bizName);
            record.setBusiness(business);

            // Afterwards, record.url is set to the stream url passed by the page, and the channel
            // is fixed to "LiveH5".
            record.url = videoUrl;
            record.channel = "LiveH5";
            record.businessName = bizName;
            Map<String, Object> extraMap = new HashMap<>();
            extraMap.put("liveType", liveType);
            extraMap.put("resolution", videoResolution);
            extraMap.put("categoryId", categoryId);
            // isNull is true both for a missing key and for JSON null, so either case reports
            // enableBgPlay as true. Only an explicit value from the page is passed through.
            if (!params.isNull("enableBgPlay")) {
                boolean enableBgPlay = params.optBoolean("enableBgPlay");
                extraMap.put("enableBgPlay", enableBgPlay);
            } else {
                extraMap.put("enableBgPlay", true);
            }
            record.extraMap = extraMap;
            Metrics.getInstance().recordTraffic(record);
            jsCallback();

        } catch (Exception ex) {
            // Any failure while reading, building or submitting ends here, with error -1 and no
            // success callback.
            jsCallbackError(-1, "非法参数");
        }
    }

}
