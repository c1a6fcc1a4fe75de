/*
 * Single-method callback interface that takes a NetQualityRecord.
 */
package com.dianping.nvnetwork.shark.monitor;

public interface NetStatusDataListener {
    void onNetStatusData(NetQualityRecord netQualityRecord);
}
