/*
 * Converts one QualityInfo into a JSON string holding its id and qualityType. Each field sits in
 * its own try block, so one failing field does not drop the other.
 */
package com.kwai.video.ksmediaplayerkit.logger;

import org.json.JSONObject;

public final class QualityJson
{
    public static String toJson(AdaptiveLogInfo.QualityInfo qualityInfo)
    {
        JSONObject obj=new JSONObject();
        try {
            obj.put("id", qualityInfo.id);
        }catch(Exception ex){}

        try {
            obj.put("qualityType", qualityInfo.qualityType);
        }catch(Exception ex){}

        return obj.toString();
    }
}
