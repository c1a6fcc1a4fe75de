// Stand-in for the Kuaishou/StreamLake wayne player SDK (no registry serves it): the play manifest, kept as JSON text.
package com.kwai.video.waynevod.datasource.manifest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VodManifest {
    public String mVideoId;
    public String mVersion;
    public int mBusinessType;
    public int mMediaType;
    public List<VodAdaptationSet> mAdaptationSet;
    private String manifestString;

    /** Parses manifest JSON; null when the text is not a manifest. */
    public static VodManifest from(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            VodManifest manifest = new VodManifest();
            manifest.mVideoId = obj.optString("videoId", null);
            manifest.mVersion = obj.optString("version", null);
            manifest.mBusinessType = obj.optInt("businessType");
            manifest.mMediaType = obj.optInt("mediaType");
            manifest.mAdaptationSet = new ArrayList<>();
            JSONArray sets = obj.optJSONArray("adaptationSet");
            for (int i = 0; sets != null && i < sets.length(); i++) {
                JSONObject s = sets.getJSONObject(i);
                VodAdaptationSet set = new VodAdaptationSet();
                set.vcodec = s.optString("codec", null);
                set.mDurationMs = s.optLong("duration");
                set.mRepresentation = new ArrayList<>();
                JSONArray reps = s.optJSONArray("representation");
                for (int j = 0; reps != null && j < reps.length(); j++) {
                    JSONObject r = reps.getJSONObject(j);
                    VodRepresentation rep = new VodRepresentation();
                    rep.mId = r.optInt("id");
                    rep.mQualityType = r.optString("qualityType", null);
                    rep.mQualityLabel = r.optString("qualityLabel", null);
                    rep.mMainUrl = r.optString("url", null);
                    rep.mBackupUrls = new ArrayList<>();
                    JSONArray backups = r.optJSONArray("backupUrl");
                    for (int k = 0; backups != null && k < backups.length(); k++) {
                        rep.mBackupUrls.add(backups.getString(k));
                    }
                    rep.maxBitrate = r.optInt("maxBitrate");
                    rep.avgBitrate = r.optInt("avgBitrate");
                    rep.mWidth = r.optInt("width");
                    rep.mHeight = r.optInt("height");
                    rep.mFrameRate = (float) r.optDouble("frameRate", 0);
                    rep.mDynamicType = r.optString("dynamicType", null);
                    set.mRepresentation.add(rep);
                }
                manifest.mAdaptationSet.add(set);
            }
            manifest.manifestString = json;
            return manifest;
        } catch (Exception e) {
            return null;
        }
    }

    public void setManifestString(String manifestString) {
        this.manifestString = manifestString;
    }

    /** The JSON text; rebuilt from the fields after setManifestString(null). */
    public String getManifestString() {
        if (manifestString != null) {
            return manifestString;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("videoId", mVideoId);
            obj.put("version", mVersion);
            obj.put("businessType", mBusinessType);
            obj.put("mediaType", mMediaType);
            JSONArray sets = new JSONArray();
            if (mAdaptationSet != null) {
                for (VodAdaptationSet set : mAdaptationSet) {
                    JSONObject s = new JSONObject();
                    s.put("codec", set.vcodec);
                    s.put("duration", set.mDurationMs);
                    JSONArray reps = new JSONArray();
                    if (set.mRepresentation != null) {
                        for (VodRepresentation rep : set.mRepresentation) {
                            JSONObject r = new JSONObject();
                            r.put("id", rep.mId);
                            r.put("qualityType", rep.mQualityType);
                            r.put("qualityLabel", rep.mQualityLabel);
                            r.put("url", rep.mMainUrl);
                            r.put("backupUrl", new JSONArray(rep.mBackupUrls == null ? new ArrayList<String>() : rep.mBackupUrls));
                            r.put("maxBitrate", rep.maxBitrate);
                            r.put("avgBitrate", rep.avgBitrate);
                            r.put("width", rep.mWidth);
                            r.put("height", rep.mHeight);
                            r.put("frameRate", rep.mFrameRate);
                            r.put("dynamicType", rep.mDynamicType);
                            reps.put(r);
                        }
                    }
                    s.put("representation", reps);
                    sets.put(s);
                }
            }
            obj.put("adaptationSet", sets);
            manifestString = obj.toString();
        } catch (Exception e) {
            manifestString = "";
        }
        return manifestString;
    }
}
