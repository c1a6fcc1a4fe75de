/*
 * Keeps, per task key, the protocol text handed in by initTask and the ComposerTask started for
 * it. Calls run in order: initTask, then startTask with the returned key, optionally stopTask, and
 * finally clearTask to drop both entries. One process-wide instance holds both maps as concurrent
 * maps, so JS calls and task callbacks on different threads can share them. Every operation
 * answers through a ComposeCallback rather than a return value.
 */
package com.meituan.android.elsa.clipper.composer;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.elsa.clipper.composer.intf.ComposeCallback;
import com.meituan.android.elsa.clipper.utils.ClipperDeviceUtils;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.elsa.bean.clipper.ElsaClipperOverlay;
import com.meituan.elsa.constants.ClipperConstants;
import com.meituan.elsa.intf.clipper.ClipperListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理RN发起的视频合成任务：按key保存合成协议，启动/停止/清理ComposerTask
 */
public class ComposerManager {
    private static final String TAG = "ComposerManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ComposerManager instance;

    /**
     * Holds the application context, so the long-lived singleton never keeps the caller's Activity
     * or view context.
     */
    private final Context context;
    /**
     * Protocol text by task key; initTask fills it and only clearTask removes entries.
     */
    private final Map<String, String> protocols = new ConcurrentHashMap<>();
    /**
     * Tasks by key; startTask adds or replaces the entry for its key.
     */
    private final Map<String, ComposerTask> tasks = new ConcurrentHashMap<>();

    private ComposerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The context from the first call creates the instance; later calls ignore their argument.
     */
    public static ComposerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ComposerManager.class) {
                if (instance == null) {
                    instance = new ComposerManager(context);
                }
            }
        }
        return instance;
    }

    /** 保存协议并分配任务key；协议为空时回调null */
    public void initTask(String protocol, ComposeCallback<ComposeResult> callback) {
        // A null or empty protocol answers null, and no key is stored.
        if (protocol == null || protocol.isEmpty()) {
            callback.onResult(null);
            return;
        }
        ComposeResult result = new ComposeResult();
        // A random UUID keeps keys distinct across calls, even for the same protocol text.
        result.key = UUID.randomUUID().toString();
        result.protocol = protocol;
        protocols.put(result.key, protocol);
        callback.onResult(result);
    }

    /** 按协议合成视频到elsa_clipper目录下的&lt;key&gt;.mp4，结束后回调结果码和视频路径；key未知时回调null */
    public void startTask(final String key, String cover, boolean isPublish, final ComposeCallback<ComposeResult> callback) {
        // A null key, or one never passed through initTask or already cleared, answers null.
        String protocol = key == null ? null : protocols.get(key);
        if (protocol == null) {
            callback.onResult(null);
            return;
        }
        LogUtils2.debug(TAG, "startTask: " + key + ", publish:" + isPublish + ", cover:" + cover);
        int width = 720;
        int height = 1280;
        // The 720×1280 defaults survive only as far as the reads fail: if reading the height
        // throws, the width already read is kept and the height stays 1280.
        try {
            width = ComposeUtils.getComposeWidth(protocol);
            height = Integer.parseInt(ComposeUtils.getOutputValue(protocol, "height"));
        } catch (Exception e) {
            LogUtils2.warn(TAG, "protocol has no size: " + e.getMessage());
        }
        File dir = CIPStorageCenter.requestExternalFilePath(context, ClipperConstants.clipperTag, "compose");
        // Creates the compose directory if needed; the result is not checked.
        dir.mkdirs();
        // The output is named <key>.mp4, so starting the same key again writes to the same file
        // name.
        String video = new File(dir, key + ".mp4").getAbsolutePath();
        ComposerTask task = new ComposerTask(context);
        // The overlay built here carries the output path and the width and height read above.
        task.configure(ClipperDeviceUtils.getCodecConfig(context),
                new ElsaClipperOverlay.Builder2().setFilePath(video).setIndex(width).setX(height).build());
        task.setListener(new ClipperListener() {
            @Override
            public void onExportFinished(boolean success, int errorCode, String path, long videoDuration) {
                ComposeResult result = new ComposeResult();
                result.key = key;
                // Success needs both the flag and a non-negative error code; for example, success
                // with errorCode -1 reports code 0.
                result.code = success && errorCode >= 0 ? 1 : 0;
                result.video = path;
                callback.onResult(result);
            }

            @Override
            public void onExportCancelled() {
                // A cancel answers code 0 with no video path.
                ComposeResult result = new ComposeResult();
                result.key = key;
                result.code = 0;
                callback.onResult(result);
            }

            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onOutputPath(String outputPath) {
            }
        });
        // Registered before start so that stopTask and clearTask can reach the task as soon as it
        // runs.
        tasks.put(key, task);
        task.start(protocol);
    }

    /** 停止合成，回调1表示有运行中的任务被停止 */
    public void stopTask(String key, ComposeCallback<Integer> callback) {
        // Answers 0 for a null or unknown key, and for a task that is not running.
        ComposerTask task = key == null ? null : tasks.get(key);
        if (task == null || !task.isRunning()) {
            callback.onResult(0);
            return;
        }
        task.stop();
        callback.onResult(1);
    }

    /** 按params.keys清理任务：停止、释放并删除协议，回调清理的个数 */
    public void clearTask(JSONObject params, ComposeCallback<Integer> callback) {
        // A missing or non-array keys entry clears nothing and answers 0.
        JSONArray keys = params.optJSONArray("keys");
        int cleared = 0;
        for (int i = 0; keys != null && i < keys.length(); i++) {
            String key = keys.optString(i);
            // Removing first means a key repeated in the list finds nothing the second time and is
            // not counted twice.
            ComposerTask task = tasks.remove(key);
            if (task != null) {
                if (task.isRunning()) {
                    task.stop();
                }
                task.release();
            }
            // A key counts once if it had a protocol, a task, or both.
            if (protocols.remove(key) != null || task != null) {
                cleared++;
            }
        }
        callback.onResult(cleared);
    }
}
