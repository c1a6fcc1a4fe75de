// Stand-in for the StreamLake player adapter SDK (no registry serves it): parses the play-info answer.
package com.kwai.video.ksmediaplayeradapter.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoInfoParser {
    public List<VideoInfo> videoInfoList = new ArrayList<>();

    /** Reads Result.PlayInfoList[]: MediaId and AdaptationSet[] with Representation[] each. */
    public static VideoInfoParser parse(String response) throws JSONException {
        VideoInfoParser parser = new VideoInfoParser();
        JSONArray list = new JSONObject(response).getJSONObject("Result").getJSONArray("PlayInfoList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            VideoInfo info = new VideoInfo();
            info.videoId = item.optString("MediaId", null);
            info.mediaInfo = new VideoInfo.MediaInfo();
            info.mediaInfo.adaptations = new ArrayList<>();
            JSONArray sets = item.optJSONArray("AdaptationSet");
            for (int j = 0; sets != null && j < sets.length(); j++) {
                JSONObject s = sets.getJSONObject(j);
                AdaptationInfo a = new AdaptationInfo();
                a.codec = s.optString("Codec", null);
                a.durationMs = s.optLong("Duration");
                a.type = s.optString("Type", "0");
                a.version = s.optString("Version", null);
                a.representations = new ArrayList<>();
                JSONArray reps = s.optJSONArray("Representation");
                for (int k = 0; reps != null && k < reps.length(); k++) {
                    JSONObject r = reps.getJSONObject(k);
                    RepresentationInfo ri = new RepresentationInfo();
                    ri.id = r.optInt("Id");
                    ri.qualityType = r.optString("QualityType", null);
                    ri.qualityLabel = r.optString("QualityLabel", null);
                    ri.mainUrl = r.optString("Url", null);
                    ri.backupUrls = new ArrayList<>();
                    JSONArray backups = r.optJSONArray("BackupUrl");
                    for (int b = 0; backups != null && b < backups.length(); b++) {
                        ri.backupUrls.add(backups.getString(b));
                    }
                    ri.maxBitrate = r.optInt("MaxBitrate");
                    ri.avgBitrate = r.optInt("AvgBitrate");
                    ri.width = r.optInt("Width");
                    ri.height = r.optInt("Height");
                    ri.frameRate = (float) r.optDouble("FrameRate", 0);
                    ri.dynamicType = r.optString("DynamicType", null);
                    a.representations.add(ri);
                }
                info.mediaInfo.adaptations.add(a);
            }
            parser.videoInfoList.add(info);
        }
        return parser;
    }
}
