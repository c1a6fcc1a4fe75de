/*
 * Exposes the RecordController interface on top of a RecordSession that is picked at construction:
 * GlRecorder for RecorderType.GL_RECORDER, MediaCodecRecorder for anything else. Encoding settings
 * are gathered in a RecordConfig builder and reach the session only when prepare builds the config
 * and passes it through setRecordConfig. Lifecycle calls, camera id, EGL context and listener go
 * straight to the session. A caller should therefore apply builder settings, call prepare, then
 * call start. Every method except setListener first asks PatchProxy.isSupport about its own
 * numeric id; when that returns true, the call goes to PatchProxy.accessDispatch and the local
 * body is skipped.
 */
package com.meituan.android.elsa.clipper.encoder.impl;

import android.opengl.EGLContext;

import com.meituan.android.elsa.clipper.encoder.avs.GlRecorder;
import com.meituan.android.elsa.clipper.encoder.avs.MediaCodecRecorder;
import com.meituan.android.elsa.clipper.encoder.avs.RecorderType;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.record.RecordConfig;
import com.meituan.elsa.intf.recorder.RecordController;
import com.meituan.elsa.intf.recorder.RecordListener;
import com.meituan.elsa.intf.recorder.RecordSession;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class RecorderEncoderImpl implements RecordController {

    /**
     * Static hook read at the top of each method; every method passes it to PatchProxy together
     * with its own fixed numeric id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collects values from the setter methods, but only prepare reads it. Settings changed after
     * prepare do not reach the session until prepare runs again.
     */
    public RecordConfig.RecordConfigBuilder config;
    /**
     * Session that receives the forwarded calls; after the constructor, nothing in this class
     * reassigns it.
     */
    public RecordSession recorder;
    static {
        PaladinFacade.recordId(-1518636882969507670L);
    }

    public RecorderEncoderImpl(RecorderType recorderType) {
        Object[] objArr = {recorderType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // On the dispatched path neither recorder nor config is assigned here, so every later
        // method depends on them being set elsewhere.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15232070)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15232070);
        } else {
            // Both fields must be set before any other method runs, because each method
            // dereferences one of them without a null check.
            this.recorder = createRecorder(recorderType);
            this.config = new RecordConfig.RecordConfigBuilder();
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6903597)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6903597);
        } else {
            this.recorder.stop();
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setRecordConfig(RecordConfig recordConfig) {
        Object[] objArr = {recordConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7100416)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7100416);
        } else {
            // Hands the config to the session directly and bypasses the builder. A later prepare
            // sends a new config built from the builder, replacing this one.
            this.recorder.setRecordConfig(recordConfig);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setCameraId(int cameraId) {
        Object[] objArr = {new Integer(cameraId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5442894)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5442894);
        } else {
            // The camera id goes directly to the session, so it does not wait for prepare.
            this.recorder.setCameraId(cameraId);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void finishRecording() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15384083)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15384083);
        } else {
            this.recorder.finishRecording();
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setMute(boolean z) {
        // The boolean reaches the dispatcher boxed as a Byte, 1 for true and 0 for false.
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5425447)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5425447);
        } else {
            this.config.setHardwareEncode(z);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setBitrate(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2805430)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2805430);
        } else {
            this.config.setRotation(i);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setFrameRate(int frameRate) {
        Object[] objArr = {new Integer(frameRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13235858)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13235858);
        } else {
            // Stored only in the builder; the session sees it at the next prepare.
            this.config.setVideoFrameRate(frameRate);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setOutputFile(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7215113)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7215113);
        } else {
            // Like setOutputPath, this only updates the builder and reaches the session at the
            // next prepare.
            this.config.setOutputFile(file);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6220480)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6220480);
        } else {
            this.recorder.reset();
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setOutputPath(String outputPath) {
        Object[] objArr = {outputPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5035403)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5035403);
        } else {
            this.config.setOutputPath(outputPath);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setSpeed(float speed) {
        Object[] objArr = {new Float(speed)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6248795)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6248795);
        } else {
            // The speed value is kept as the builder's scale.
            this.config.setScale(speed);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void prepare() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7445558)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7445558);
        } else {
            // Builds a RecordConfig from the settings collected so far and routes it through this
            // class's own setRecordConfig, so that method's PatchProxy check also applies. Each
            // call sends a fresh config.
            setRecordConfig(this.config.build());
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setVideoSource(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7049584)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7049584);
        } else {
            this.config.setQuality(i);
        }
    }

    public final RecordSession createRecorder(RecorderType recorderType) {
        Object[] objArr = {recorderType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1459320)) {
            return (RecordSession) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1459320);
        }
        // Only GL_RECORDER yields GlRecorder. Every other value, including null, yields
        // MediaCodecRecorder, because == compares references and cannot throw.
        return recorderType == RecorderType.GL_RECORDER ? new GlRecorder() : new MediaCodecRecorder();
    }

    @Override
    public void setListener(RecordListener listener) {
        // Unlike the other methods, this one has no PatchProxy check; the listener is handed to
        // the session immediately.
        this.recorder.setListener(listener);
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setEglContext(EGLContext eGLContext) {
        Object[] objArr = {eGLContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4944323)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4944323);
        } else {
            // The EGL context bypasses the builder and goes to the session as given.
            this.recorder.setEglContext(eGLContext);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void setResolution(int i, int i2) {
        Object[] objArr = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16275770)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16275770);
        } else {
            // Both values stay in the builder until prepare; the first argument is stored as the
            // height and the second as the width.
            this.config.setVideoHeight(i);
            this.config.setVideoWidth(i2);
        }
    }

    @Override // com.meituan.elsa.intf.recorder.RecordController
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13637143)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13637143);
        } else {
            // The session receives the builder's settings only if prepare ran before this call.
            this.recorder.start();
        }
    }
}
