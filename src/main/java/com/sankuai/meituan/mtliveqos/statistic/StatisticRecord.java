/*
 * Mutable QoS record. toTags turns the fields that are set into string tags keyed MTLIVE_…, with
 * enum fields written as their constant names.
 */
package com.sankuai.meituan.mtliveqos.statistic;

import com.sankuai.meituan.mtliveqos.common.EventType;
import com.sankuai.meituan.mtliveqos.common.ModuleType;
import com.sankuai.meituan.mtliveqos.common.PlayerType;
import com.sankuai.meituan.mtliveqos.common.QosStatus;

import java.util.HashMap;
import java.util.Map;

/** One QoS record: module, player, event, status, play url, resolution and upload time. */
public class StatisticRecord {
    public ModuleType moduleType;
    public PlayerType playerType;
    public EventType eventType;
    public QosStatus status;
    public long uploadTime;
    public String playUrl;
    public String resolution;

    public Map<String, String> toTags() {
        Map<String, String> tags = new HashMap<>();
        if (moduleType != null) tags.put("MTLIVE_MODULE_TYPE", moduleType.name());
        if (playerType != null) tags.put("MTLIVE_PLAYER_TYPE", playerType.name());
        if (eventType != null) tags.put("MTLIVE_EVENT_TYPE", eventType.name());
        if (status != null) tags.put("MTLIVE_STATUS", status.name());
        if (playUrl != null) tags.put("MTLIVE_PLAY_URL", playUrl);
        if (resolution != null) tags.put("MTLIVE_RESOLUTION", resolution);
        // Always present, written as "0" when unset, while null fields are simply left out. E.g.
        // status SUCCESS with uploadTime 1500 gives MTLIVE_STATUS=SUCCESS and
        // MTLIVE_UPLOAD_TIME=1500.
        tags.put("MTLIVE_UPLOAD_TIME", String.valueOf(uploadTime));
        return tags;
    }
}
