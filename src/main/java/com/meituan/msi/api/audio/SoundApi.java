/*
 * Plays short sound effects for bridge calls. Custom sounds are loaded into a lazily built
 * one-stream SoundPool, either from app assets or from a resolved local file. The caller's context
 * waits, keyed by sample id, until the pool's load callback plays the sound and replies with that
 * id. System tones go through a lazily created ToneGenerator, and onDestroy releases both players
 * so later calls rebuild them.
 */
package com.meituan.msi.api.audio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.log.MsiLog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class SoundApi implements IMsiApi, LifecycleListener {
    public SoundPool soundPool;
    public ToneGenerator toneGenerator;
    /**
     * Maps each sample id returned by SoundPool.load to the context awaiting its load result;
     * onSoundLoaded removes the entry, so a completion with no entry is only logged.
     */
    public ConcurrentHashMap<Integer, MsiContext> pendingContexts;

    public SoundApi() {
        pendingContexts = new ConcurrentHashMap<>();
    }

    @Override
    public void onDestroy() {
        // Releasing and nulling both players lets initSoundPool and playSystemSoundEffect create
        // fresh ones on their next use.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }


    @MsiApiMethod(name = "playCustomSoundEffect", request = SoundEffectParam.class, response = SoundEffectResponse.class)
    public void playCustomSoundEffect(final SoundEffectParam param, final MsiContext msiContext) {
        // The pool must exist before either loader runs, because both call soundPool.load
        // directly.
        initSoundPool();
        // Any other type, including null, is treated as a local file path.
        if ("resource".equals(param.type)) {
            loadAssetSound(param.filePath, msiContext);
        } else {
            loadFileSound(param.filePath, msiContext);
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one pool and register the listener
     * once.
     */
    public final synchronized void initSoundPool() {
        if (soundPool == null) {
            // 创建音效池
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(1) // 最大并发播放数
                    .build();
            // This listener is what completes every pending call; loaded sounds are played and
            // answered only from here.
            soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> onSoundLoaded(soundPool, sampleId, status));
        }
    }


    /**
     * 加载音效完成回调
     */
    private void onSoundLoaded(SoundPool soundPool, int sampleId, int status) {
        // Remove rather than get, so each context receives a single reply.
        MsiContext msiContext = pendingContexts.remove(sampleId);
        if (msiContext == null) {
            MsiLog.log("音频ID " + sampleId + " 对应的msiContext为空");
            return;
        }

        // SoundPool reports 0 on success; any other status fails the call and puts the raw code in
        // the message.
        if (status != 0) {
            msiContext.onError("音频加载失败，错误码: " + status, ApiErrors.apiError(20003));
            return;
        }

        SoundEffectResponse response = new SoundEffectResponse();
        // 播放音效
        soundPool.play(
                sampleId,  // 要播放的音效ID
                1.0f,      // 左声道音量 (0.0 ~ 1.0)
                1.0f,      // 右声道音量 (0.0 ~ 1.0)
                0,         // 优先级 (0是最低优先级)
                0,         // 循环次数 (0表示不循环, -1表示无限循环)
                1.0f       // 播放速率 (0.5 ~ 2.0)
        );
        // The sample id returned here is the soundId a client later passes to
        // releaseCustomSoundEffect for unloading.
        response.soundId = sampleId;
        msiContext.onSuccess(response);
    }

    public final void loadAssetSound(String filePath, final MsiContext msiContext) {
        AssetManager assetManager = MsiEnvironment.getContext().getAssets();
        try {

            AssetFileDescriptor descriptor = assetManager.openFd(PaladinFacade.recordLoadedFile(filePath)); // 加载音频
            // Loading is asynchronous, so the reply is left to onSoundLoaded instead of being sent
            // here.
            int sampleId = soundPool.load(descriptor, 1);
            pendingContexts.put(sampleId, msiContext);
        } catch (IOException e) {
            // Only an IOException from openFd is caught; it is reported as code 400 with error
            // 20004.
            msiContext.onError(400, "asset file not found", ApiErrors.apiError(20004));
        }
    }

    /**
     * 用户本地目录拼接
     */
    public final void loadFileSound(String filePath, final MsiContext msiContext) {
        // The file provider turns the client path into a real path, and an empty result is
        // rejected before the file system is touched.
        String absolutePath = msiContext.getFileProvider().getRealPath(filePath);
        if (TextUtils.isEmpty(absolutePath)) {
            msiContext.onError(400, "filePath is error", ApiErrors.apiError(20001));
            return;
        }
        File file = new File(absolutePath);
        if (!file.exists()) {
            msiContext.onError(400, "filePath is not exists", ApiErrors.apiError(20002));
            return;
        }
        int sampleId = soundPool.load(absolutePath, 1);
        pendingContexts.put(sampleId, msiContext);
    }

    @MsiApiMethod(name = "playSystemSoundEffect", request = SystemSoundEffectParam.class)
    public void playSystemSoundEffect(final SystemSoundEffectParam param, final MsiContext msiContext) {
        // Working through a local copy keeps startTone on the same instance that was just checked
        // or created.
        ToneGenerator toneG = toneGenerator;
        if (toneG == null) {
            try {
                // 创建 ToneGenerator
                toneGenerator = toneG = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
            } catch (Exception e) {
                // A failed construction leaves the field null, so the next call tries again.
                toneGenerator = null;
                msiContext.onError(500, "system error: " + e.getMessage(), ApiErrors.systemError(10001));
                return;
            }
        }
        // A false result from startTone for the given tone type is reported as an invalid soundId.
        if (toneG.startTone(param.soundId)) {
            msiContext.onSuccess(null);
        } else {
            msiContext.onError(500, "soundId is invalid", ApiErrors.systemError(10002));
        }
    }

    @MsiApiMethod(name = "releaseCustomSoundEffect", request = ReleaseSoundEffectParam.class)
    public void releaseCustomSoundEffect(final ReleaseSoundEffectParam param, final MsiContext msiContext) {
        // If the pool was never built or has been destroyed, nothing is unloaded but the call
        // still succeeds.
        if (soundPool != null) {
            // 卸载音效
            soundPool.unload(param.soundId);
        }
        msiContext.onSuccess(null);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
