/*
 * Serializes a VideoInfo into a JSON string with its videoId and, when present, arrays of quality
 * entries for the hevc and avc lists, each built through QualityJson.
 */
package com.kwai.video.ksmediaplayerkit.logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoInfoJson
{
    public static String toJson(AdaptiveLogInfo.VideoInfo videoInfo)
    {
        JSONObject obj=new JSONObject();
        try {
            obj.put("videoId", videoInfo.videoId);
        }catch(Exception ex){}

        try {
            // A null or empty list leaves the "hevc" key out entirely rather than writing an empty
            // array.
            if(videoInfo.hevc!=null&&!videoInfo.hevc.isEmpty())
            {
                JSONArray arr = new JSONArray();
                for (AdaptiveLogInfo.QualityInfo q : videoInfo.hevc)
                {
                    String qj = QualityJson.toJson(q);
                    // QualityJson returns text, which is parsed back into a JSONObject so the
                    // array holds objects rather than quoted strings. Because one try wraps the
                    // whole loop, any failure drops the entire list.
                    arr.put(new JSONObject(qj));
                }
                obj.put("hevc", arr);
            }
        }catch(Exception ex){}

        try {
            // Handled the same way as the hevc list: a null or empty avc list omits the key.
            if(videoInfo.avc!=null&&!videoInfo.avc.isEmpty())
            {
                JSONArray arr = new JSONArray();
                for (AdaptiveLogInfo.QualityInfo q : videoInfo.avc)
                {
                    String qj = QualityJson.toJson(q);
                    arr.put(new JSONObject(qj));
                }
                obj.put("avc", arr);
            }
        }catch(Exception ex){}

        return obj.toString();
    }
}
