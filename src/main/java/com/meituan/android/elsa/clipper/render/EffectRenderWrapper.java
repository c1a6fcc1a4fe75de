/*
 * Wraps one EffectRenderer created at construction and forwards sizing, image, texture and render
 * calls to it. A model given to setModel is applied at once when the renderer exists and is then
 * marked applied; otherwise it is kept for init to apply. release drops the renderer, after which
 * the forwarding methods that check for null do nothing.
 */
package com.meituan.android.elsa.clipper.render;

import android.content.Context;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.egl.EglDimensions;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.effect.render.EffectRenderFactory;
import com.meituan.elsa.effect.render.EffectRenderer;

public class EffectRenderWrapper {
    public static final String TAG = EffectRenderWrapper.class.getSimpleName();
    public EffectRenderer effectRender;
    public ElsaModel model;
    /**
     * Set once a model reaches the renderer through setModel, so init does not apply it a second
     * time.
     */
    public boolean modelApplied = false;
    public Context context;

    public EffectRenderWrapper(Context context) {
        this.context = context;
        initRender(context);
    }

    public final void initRender(Context context) {
        effectRender = EffectRenderFactory.createRenderer(context);
    }

    public synchronized void release() {
        if (effectRender != null) {
            effectRender.release();
            effectRender = null;
        }
    }

    public void resize(int width, int height) {
        if (effectRender != null) {
            effectRender.resize(width, height);
        }
    }

    public int init(ElsaInitConfig elsaInitConfig) {
        if (effectRender != null) {
            effectRender.init(elsaInitConfig);
        }
        if (!modelApplied && model != null) {
            effectRender.setModel(model);
        }
        // Returns 0 in every case.
        return 0;
    }

    public void setImageBuffer(ElsaImageBuffer imageBuffer) {
        if (effectRender != null) {
            effectRender.setImageBuffer(imageBuffer);
        }
    }

    public synchronized void setModel(String path, int type) {
        if (model == null) {
            model = new ElsaModel();
        }
        // Each call replaces the model with a fresh object holding the new path and type.
        model = new ElsaModel();
        model.modelPath = path;
        model.modelType = type;
        if (effectRender != null) {
            effectRender.setModel(model);
            modelApplied = true;
        }
        LogFacade.logVerbose("ElsaClipper_", TAG, "model path:" + path);
    }

    public void setTexture(EglDimensions textureSize) {
        if (effectRender != null) {
            effectRender.setTexture(textureSize);
        }
    }


    public EglDimensions render(int textures) {
        return effectRender.render(textures);
    }

}
