package com.dianping.monitor;

import dianping.com.nvlinker.stub.MonitorServiceStub;

import java.util.HashMap;

public interface MonitorService extends MonitorServiceStub {

    /**
     * Build log report
     *
     * @param ts
     * @param category
     * @param level
     * @param type
     * @param kind
     * @param state
     * @param throughPut
     * @param fileSize
     */
    public void pv(long ts, String category, int level, int type,
                   int kind, int state, int throughPut, int fileSize);

    /**
     * Same as pv, with the request url added.
     */
    public void pv3(long ts, String category, int level, int type,
                    int kind, int state, int throughPut, int fileSize, String url);

    /**
     * Same as the pv3 above, with a host state added.
     */
    public void pv3(long ts, String category, int level, int type,
                    int kind, int state, int throughPut, int fileSize, String url, int hostState);

    /**
     * Full report that adds network details, error text, api and metric tag and value maps to the
     * pv fields.
     */
    public void pvCat(long ts, String category, int level, int type,
                      int kind, int state, int throughPut, int fileSize, int hostState,
                      String domain, String netType, int averageSpeed, String errMessage,
                      String operator, String api, HashMap<String, String> metricTags,
                      HashMap<String, String> metricValues, String phoneNumber, String userId);

    /**
     * Same as pv4, kept only for the given share (percent, 100 = every call) of calls.
     */
    public void pv4(long ts, String command, int network, int tunnel, int code, int requestBytes,
                    int responseBytes, int responseTime, String ip, String extend, int sampleRate);

    /**
     * Returns the command string kept under this key.
     */
    public String getCommand(String key);
}
