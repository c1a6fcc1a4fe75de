/*
 * Effect view for a React Native host that remembers the last model and effect it was given,
 * replays both when the view reports ready, and then notifies an optional surface listener. Events
 * go to JavaScript through the UI manager's event dispatcher, tagged with this view's id.
 */
package com.meituan.elsa.mrn.view;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.effect.glview.ElsaEffectView;

public class ElsaReactView extends ElsaEffectView {
    /**
     * Volatile so that a context set through the synchronized setter is seen by sendEvent, which
     * reads it without taking the lock.
     */
    public volatile ReactContext reactContext;
    public static final String TAG3 = ElsaReactView.class.getSimpleName();
    public ElsaViewManager.SurfaceChangeListener surfaceChangeListener;

    public ElsaEffectInfo effectInfo;
    public ElsaModel model;

    public ElsaReactView(Context context) {
        super(context);
    }

    public synchronized void setReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public void onViewReady() {
        // The model is replayed before the effect, and both before the listener call, so the
        // listener sees the view with both already applied.
        if (model != null) {
            setModel(model);
        }
        if (effectInfo != null) {
            addEffect(effectInfo);
        }
        if (surfaceChangeListener != null) {
            surfaceChangeListener.onSurfaceChange(this);
        }
    }

    public void setOnSurfaceChange(ElsaViewManager.SurfaceChangeListener listener) {
        surfaceChangeListener = listener;
    }

    @Override
    public int addEffect(ElsaEffectInfo effectInfo) {
        this.effectInfo = effectInfo;
        return super.addEffect(effectInfo);
    }

    @Override
    public int setModel(ElsaModel model) {
        this.model = model;
        return super.setModel(model);
    }


    public void sendEvent(ElsaEventType type, WritableMap data) {
        // instanceof is false for null, so events are dropped until a context has been set.
        if (!(reactContext instanceof ReactContext)) {
            return;
        }
        try {
            reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(
                    ElsaEvent.create(getId(), type, data));
        }catch (Exception e){
            LogFacade.logError("ElsaLog_", TAG3, e);
        }
    }
}
