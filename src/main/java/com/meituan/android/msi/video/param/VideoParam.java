/*
 * Holds the video component's properties and merges partial updates into them. A JSON object is
 * parsed into a throwaway VideoParam, then only the fields named by the JSON keys are copied onto
 * this instance, so absent properties keep their old values. Afterwards, sources that start with
 * FileProvider2.SCHEME are swapped for local paths through the context's file provider.
 */
package com.meituan.android.msi.video.param;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.GsonUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** Properties of the MSIVideo component; updates carry only the properties that changed. */
public class VideoParam {
    public String src;
    public String srcH264;
    public String srcH265;
    public String manifest;
    public String videoId;
    public String reuseKey;
    public String objectFit;
    public float initialTime;
    public boolean autoplay;
    public boolean loop;
    public boolean muted;
    /** "play" or "pause" applied with this update. */
    public String operation;
    /**
     * These four start as true and stay on until an update explicitly sets them to false.
     */
    public boolean autoPauseIfNavigate = true;
    public boolean autoPauseIfOpenNative = true;
    public boolean controls = true;
    public boolean showCenterPlayBtn = true;

    /** Takes over the properties present in data; msifile:// sources become file paths. */
    public void updateProperty(JsonObject data, MsiContext context) {
        if (data == null) {
            return;
        }
        // Parsing the whole object first gives each key a typed value, and copying key by key
        // leaves the other fields untouched. For example, {"muted":true} changes muted only, while
        // src keeps its previous value.
        VideoParam update = GsonUtils2.getGson().fromJson(data, VideoParam.class);
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            try {
                // getField finds public fields only, so an unknown key throws NoSuchFieldException
                // and is skipped.
                Field field = VideoParam.class.getField(entry.getKey());
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.set(this, field.get(update));
                }
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                // properties the component does not know stay out
            }
        }
        // Without a context or a file provider, the sources are kept exactly as the update gave
        // them.
        FileProvider2 files = context == null ? null : context.getFileProvider();
        if (files != null) {
            src = localPath(files, src);
            srcH264 = localPath(files, srcH264);
            srcH265 = localPath(files, srcH265);
        }
    }

    private static String localPath(FileProvider2 files, String path) {
        // Null paths and paths without the scheme come back unchanged. A scheme path the provider
        // cannot resolve also stays as given.
        if (path == null || !path.startsWith(FileProvider2.SCHEME)) {
            return path;
        }
        String real = files.getRealPath(path);
        return real == null ? path : real;
    }
}
