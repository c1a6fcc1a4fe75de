/*
 * Registers the MSI component "MSIVideo", whose view is this video container itself. initView
 * binds the MsiContext, the activity context and a business key, and attaches a
 * MsiVideoEventHandler that sends player state to the context's event dispatcher. It then merges
 * the JSON data into the current VideoParam and applies it. updateComponentView repeats that merge
 * for later property changes, and detaching the view releases the player.
 */
package com.meituan.android.msi_video;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.android.msi.video.param.VideoParam;
import com.meituan.msi.annotations.MsiComponent;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.IMsiComponent;
import com.meituan.msi.view.ViewLifecycleListener;

@MsiComponent(
        name = "MSIVideo",
        property = VideoParam.class,
        invokeParamType = JsonObject.class
)
public class MsiNativeVideo extends MsiVideoContainer implements ViewLifecycleListener, IMsiComponent<JsonObject> {


    /**
     * Assigned only in initView, so updateComponentView passes null to updateProperty if it runs
     * before initView.
     */
    public MsiContext mMsiContext;

    public MsiNativeVideo() {
        super();
    }

    public MsiNativeVideo(Context context) {
        super(context);
    }

    @Override
    public View initView(String appId, String componentId, JsonObject data, MsiContext context) {
        this.mMsiContext = context;
        setActivityContext(context.getApiContext());
        setBusinessId(VideoUtils.buildContainerKey(context));
        addPlayStateListener(new MsiVideoEventHandler(context.getEventDispatcher(), true, getNewVideo()));
        Object iParam = getVideoParam();
        // If getVideoParam returns anything other than a VideoParam, the JSON is not merged, but
        // updateVideoParam still runs with the unchanged object.
        if (iParam instanceof VideoParam) {
            ((VideoParam) iParam).updateProperty(data, mMsiContext);
        }
        updateVideoParam(iParam);
        return this;
    }

    @Override
    public boolean updateComponentView(String appId, String componentId, JsonObject params) {
        Object iParam = getVideoParam();
        if (iParam instanceof VideoParam) {
            ((VideoParam) iParam).updateProperty(params, mMsiContext);
        }
        updateVideoParam(iParam);
        // Reports success whether or not any property was applied.
        return true;
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {
        // Detaching from the window frees the player; onAttached does nothing to restore it.
        release();
    }

    @Override
    public void onRelease() {

    }
}
