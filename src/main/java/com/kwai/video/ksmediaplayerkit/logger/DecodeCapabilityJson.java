/*
 * Serializes an AdaptiveLogInfo's decode-capability fields into a JSON string with snake_case
 * keys, and adds the parsed and disposed video info produced by VideoInfoJson. Each put has its
 * own try block, so a field that throws is skipped and the others are still written.
 */
package com.kwai.video.ksmediaplayerkit.logger;

import org.json.JSONObject;

public final class DecodeCapabilityJson
{
    public static String toJson(AdaptiveLogInfo info)
    {
        JSONObject obj=new JSONObject();
        try {
            obj.put("height_limit_265_hw", info.heightLimit265Hw);
        }catch(Exception ex){}

        try {
            obj.put("width_limit_265_hw", info.widthLimit265Hw);
        }catch(Exception ex){}

        try {
            obj.put("height_limit_264_hw", info.heightLimit264Hw);
        }catch(Exception ex){}

        try {
            obj.put("width_limit_264_hw", info.widthLimit264Hw);
        }catch(Exception ex){}


        try {
            obj.put("max_hevc_decode_resolution", info.maxHevcDecodeResolution);
        }catch(Exception ex){}
        try {
            obj.put("max_avc_decode_resolution", info.maxAvcDecodeResolution);
        }catch(Exception ex){}
        try {
            obj.put("has_hevc", info.hasHevc);
        }catch(Exception ex){}
        try {
            obj.put("hevc_limit_resolution_small", info.hevcLimitResolutionSmall);
        }catch(Exception ex){}
        try {
            obj.put("min_hevc_representation", info.minHevcRepresentation);
        }catch(Exception ex){}

        try {
            // VideoInfoJson returns a String, so "parsed" is stored as an escaped JSON string
            // rather than as a nested object. The same holds for "disposed".
            obj.put("parsed", VideoInfoJson.toJson(info.parsed));
        }catch(Exception ex){}

        try {
            obj.put("disposed", VideoInfoJson.toJson(info.disposed));
        }catch(Exception ex){}


        // For a null info, every field access throws and is swallowed, so the result is "{}".
        return obj.toString();
    }
}
