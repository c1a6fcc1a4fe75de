/*
 * Puts a GL-thread effect renderer behind an Android view. Camera-style input arrives through an
 * external-texture SurfaceTexture, and images, effects and models are handed to an EffectRenderer.
 * Each drawn frame is produced by that renderer and drawn to screen by a PreviewTextureRender.
 * Most setters are queued onto the GL thread with queueEvent. The config, face callback and last
 * image buffer are kept in fields, so a renderer cleared by release() on surface destruction is
 * rebuilt with the same state at the next onSurfaceChanged. Frames are drawn only on request, and
 * the last render output can be read back into a Bitmap.
 */
package com.meituan.elsa.effect.glview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.effect.constants.CropMode;
import com.meituan.elsa.bean.egl.EglDimensions;
import com.meituan.elsa.effect.preview.PreviewTextureRender;
import com.meituan.elsa.effect.render.EffectRenderer;
import com.meituan.elsa.effect.render.EffectRenderFactory;
import com.meituan.elsa.effect.render.IFaceDetectCallback;
import com.meituan.elsa.effect.render.RenderCallback;
import com.meituan.elsa.effect.resource.EffectItem;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ElsaEffectView extends GLSurfaceView implements GLSurfaceView.Renderer {

    public static final String TAG = ElsaEffectView.class.getSimpleName();

    public PreviewTextureRender preview;
    public EffectRenderer effectRender;
    public SurfaceTexture surfaceTexture;

    public RenderCallback callback;
    public Context context;
    /**
     * Nanosecond timestamp of the previous drawn frame, used only for the fps log; 0 means no
     * frame has been drawn yet.
     */
    public long lastFrameTime;
    /**
     * Passed to EffectRenderer.render on each frame; written by requestRenderWithMode and set back
     * to 0 by redraw and resetRenderMode.
     */
    public int renderMode = 0;
    public ElsaImageBuffer imageBuffer;
    public ImageBufferReadyCallback imageBufferReadyCallback;
    /**
     * Last texture description returned by the renderer; getResultImage reads it back, and
     * release() sets it to null.
     */
    public EglDimensions renderResult;
    public boolean initialized;
    public boolean mirrored;
    public ConcurrentHashMap<String, EffectItem> effectItems = new ConcurrentHashMap<>();
    public ElsaInitConfig initConfig;
    public IFaceDetectCallback faceCallback;

    public ElsaEffectView(Context context) {
        this(context, null);
    }

    public ElsaEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public void setup(Context context) {
        this.context = context;
        // Must come before setRenderer, since GLSurfaceView fixes the EGL context version when the
        // renderer is set; version 3 is needed for the GLES30 calls below.
        setEGLContextClientVersion(3);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setBackgroundResource(android.R.color.transparent);

        setDebugFlags(DEBUG_CHECK_GL_ERROR);
        setRenderer(this);

        // GLSurfaceView only accepts setRenderMode after setRenderer, so the order of these two
        // calls matters; in this mode a frame is drawn only when requestRender is called.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Building the renderer here, before any surface exists, lets init, setImageWrapper and
        // setFaceCallback reach it right away.
        initRenderer();

    }

    /**
     * Idempotent: it only fills in fields that are null, so it can safely run again after
     * release(). A renderer rebuilt after release() gets the config and face callback set earlier.
     */
    public final void initRenderer() {
        if (effectRender == null) {
            effectRender = EffectRenderFactory.createRenderer(this.context);
            if (initConfig != null) {
                effectRender.init(initConfig);
            }
            if (faceCallback != null) {
                effectRender.setFaceCallback(faceCallback);
            }
        }
        if (renderResult == null) {
            renderResult = new EglDimensions();
        }
    }

    /**
     * Must run on the GL thread with a current context, which onSurfaceCreated provides; the
     * external OES target is the kind of texture a SurfaceTexture streams into. It is unbound
     * before returning so later GL code starts with no external binding.
     */
    public int createExternalTexture() {
        int[] texture = new int[1];

        GLES30.glGenTextures(1, texture, 0);
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES30.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES30.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES30.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLES30.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);

        return texture[0];
    }

    /**
     * Always returns 0, whether or not a renderer exists; the config is kept so initRenderer can
     * apply it to a renderer created later.
     */
    public int init(ElsaInitConfig config) {
        initConfig = config;
        if (effectRender != null) {
            effectRender.init(config);
        } else {
            LogFacade.logDebug("ElsaLog_", TAG, "init mEffectRender == null");
        }
        return 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogFacade.logVerbose("ElsaLog_", TAG, "onSurfaceCreated");
        // A new SurfaceTexture and texture are made on every surface creation, and the callback is
        // told each time so the caller receives the current one.
        surfaceTexture = new SurfaceTexture(createExternalTexture());
        if (callback != null) {
            callback.onSurfaceTexture(surfaceTexture);
        }
        if (preview == null) {
            preview = new PreviewTextureRender(context);
            preview.create();
        }

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogFacade.logVerbose("ElsaLog_", TAG, "onSurfaceChanged " + "width: " + width + " height: " + height);
        // The renderer may have been cleared by release() on an earlier surfaceDestroyed, so it is
        // recreated, with the stored config, before the buffer is replayed below.
        initRenderer();
        if (preview == null) {
            preview = new PreviewTextureRender(context);
            preview.create();
        }
        preview.setViewSize(width, height);

        if (imageBuffer != null) {
            // Replays the last buffer given to setImageWrapper, so a renderer rebuilt after
            // release() starts with the same input.
            effectRender.setImageBuffer(imageBuffer);
        }
        onViewReady();
    }

    public void onViewReady() {

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        LogFacade.logVerbose("ElsaLog_", TAG, "onDrawFrame");

        if (effectRender != null) {
            // The result is passed both to the on-screen preview and to the callback, and is kept
            // for getResultImage.
            renderResult = effectRender.render(renderMode);
            if (preview != null) {
                preview.setInputTexture(renderResult);
                preview.draw(System.currentTimeMillis(), false, false);
            }
            if (callback != null) {
                callback.onGlTexture(renderResult);
            }
        }
        long time = System.nanoTime();
        if (lastFrameTime == 0) {
            lastFrameTime = time;
        }
        // The first frame gives 0 and skips the log; a gap of 16,666,667 ns logs about 60.
        long frameTime = time - lastFrameTime;
        if (frameTime > 0) {
            LogFacade.logVerbose("ElsaLog_", TAG, "elsa render fps cost time " + 1_000_000_000.0 / frameTime);
        }
        lastFrameTime = time;
    }

    /**
     * The mode is stored before requesting the frame, so the next onDrawFrame on the GL thread
     * renders with it.
     */
    public void requestRenderWithMode(int renderMode) {
        this.renderMode = renderMode;
        LogFacade.logVerbose("ElsaLog_", TAG, "requestRender");
        requestRender();
    }

    /**
     * Returns 0 at once; the effect is applied later on the GL thread and is dropped if no
     * renderer exists at that time.
     */
    public int addEffect(ElsaEffectInfo effect) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                LogFacade.logVerbose("ElsaLog_", TAG, "addEffect");
                if (effectRender != null) {
                    effectRender.addEffect(effect);
                }
            }
        });
        return 0;
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public void setImageBufferReadyCallback(ImageBufferReadyCallback imageBufferReadyCallback) {
        this.imageBufferReadyCallback = imageBufferReadyCallback;
    }

    public void setImageWithName(String filename, Bitmap bitmap) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (effectRender != null) {
                    // The buffer is exactly getByteCount bytes, so copyPixelsToBuffer fills it
                    // fully; a 100x50 bitmap at 4 bytes per pixel gives 20,000 bytes.
                    ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
                    bitmap.copyPixelsToBuffer(buffer);

                    ElsaImageBuffer imageBuffer = new ElsaImageBuffer();
                    imageBuffer.width = bitmap.getWidth();
                    // Stride is given in pixels equal to the width, with 4 channels, so the rows
                    // are described as tightly packed.
                    imageBuffer.stride = bitmap.getWidth();
                    imageBuffer.height = bitmap.getHeight();
                    imageBuffer.format = 0;
                    imageBuffer.orientation = 0;
                    imageBuffer.channel = 4;
                    imageBuffer.isMirror = false;
                    imageBuffer.data = buffer.array();
                    effectRender.setImageWithName(filename, imageBuffer);
                }
            }
        });
    }

    /**
     * Runs on the calling thread rather than being queued, and the buffer is not stored in the
     * imageBuffer field, so onSurfaceChanged does not replay it.
     */
    public void setImage(Bitmap bitmap) {

        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);

        ElsaImageBuffer imageBuffer = new ElsaImageBuffer();
        imageBuffer.width = bitmap.getWidth();
        imageBuffer.stride = bitmap.getWidth();
        imageBuffer.height = bitmap.getHeight();
        imageBuffer.format = 0;
        imageBuffer.orientation = 0;
        imageBuffer.channel = 4;
        imageBuffer.isMirror = false;
        imageBuffer.data = buffer.array();

        LogFacade.logVerbose("ElsaLog_", TAG, "before set input image buffer size: " + buffer.array().length);
        effectRender.setImageBuffer(imageBuffer);
    }

    /**
     * Stored so that onSurfaceChanged can hand it to a rebuilt renderer; it is also applied now,
     * on the calling thread, when a renderer exists.
     */
    public void setImageWrapper(ElsaImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
        if (effectRender != null) {
            effectRender.setImageBuffer(imageBuffer);
        }
    }

    public void setTexture(EglDimensions texture) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (effectRender != null) {
                    effectRender.setTexture(texture);
                }
            }
        });
    }

    public void setCropMode(CropMode cropMode) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (preview != null) {
                    preview.setCropMode(cropMode);
                }
            }
        });
    }

    public void setCropRect(Rect rect) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (preview != null) {
                    preview.setCropRect(rect);
                }
            }
        });
    }

    public int setModel(ElsaModel model) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (effectRender != null) {
                    effectRender.setModel(model);
                }
            }
        });
        return 0;
    }

    public void setFaceCallback(IFaceDetectCallback faceCallback) {
        // Applied right away rather than queued; it is also kept so a renderer created later in
        // onSurfaceChanged after release() gets it too.
        this.faceCallback = faceCallback;
        if (effectRender != null) {
            effectRender.setFaceCallback(faceCallback);
        }
    }
    /**
     * Applied directly on the calling thread, not queued, and ignored while no preview exists.
     */
    public void setRotation(int rotation) {
        if (preview != null) {
            preview.setRotation(rotation);
        }
    }

    /**
     * Runs on the GL thread and answers through callback.onBitmap, giving null when there is no
     * render result or a GL error is pending after the read.
     */
    public void getResultImage() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderResult == null) {
                    if (callback != null) {
                        callback.onBitmap(null);
                    }
                    return;
                }
                // RGBA with one byte per channel; a 1080x1920 result needs 8,294,400 bytes.
                ByteBuffer buffer = ByteBuffer.allocate(renderResult.width * renderResult.height * 4);
                buffer.rewind();
                // A temporary GlTextureRenderer reads the result, using depth as its first input
                // argument, and is released at once so no GL objects outlive the call.
                GlTextureRenderer renderer = new GlTextureRenderer();
                renderer.setInput(renderResult.depth, renderResult.width, renderResult.height);
                renderer.renderToBuffer(0, 0, renderResult.width, renderResult.height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, buffer);
                renderer.release();
                if (GLES20.glGetError() == GLES20.GL_NO_ERROR) {
                    Bitmap bitmap = Bitmap.createBitmap(renderResult.width, renderResult.height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    if (callback != null) {
                        callback.onBitmap(bitmap);
                    }
                } else {
                    if (callback != null) {
                        callback.onBitmap(null);
                    }
                }
            }
        });

    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Queued so the preview and renderer free their GL objects on the GL thread; afterwards
     * getResultImage reports null until a new frame is rendered.
     */
    public void release() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (preview != null) {
                    preview.release();
                    preview = null;
                }
                if (effectRender != null) {
                    effectRender.release();
                    effectRender = null;
                }
                renderResult = null;
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The release is queued before the superclass handles the destroyed surface.
        release();
        super.surfaceDestroyed(holder);
    }

    public void redraw() {
        requestRenderWithMode(0);
    }

    /**
     * Unlike redraw, this changes the mode on the GL thread without asking for a new frame.
     */
    public void resetRenderMode() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderMode = 0;
            }
        });
    }


    /**
     * Declares no methods; the view only keeps the instance passed to setImageBufferReadyCallback.
     */
    public interface ImageBufferReadyCallback {

    }
}
