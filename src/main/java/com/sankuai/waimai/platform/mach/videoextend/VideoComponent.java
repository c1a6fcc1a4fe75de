/*
 * Mach component that forwards script calls to the Mach engine and ties a player view to the
 * activity lifecycle. Activity pause and resume pause and resume the player, if one is set.
 * Activity destroy and unbind both release the player and the VideoHolder, and unbind also stops
 * further lifecycle callbacks.
 */
package com.sankuai.waimai.platform.mach.videoextend;

import com.sankuai.waimai.foundation.utils.StringUtils;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.component.base.MachComponent;

import java.util.List;

public class VideoComponent extends MachComponent<VideoContainerView> implements JsCallable {
    /**
     * Created in the constructor; release() asks it to free its video but keeps the reference.
     */
    public VideoHolder videoHelper;
    /**
     * Null until assigned; release() releases it and sets it back to null, so later pause or
     * resume calls then do nothing.
     */
    public VideoContainerView player;

    public VideoComponent() {
        LogUtils2.log("VideoComponent", "VideoComponent() " + hashCode());
        videoHelper = new VideoHolder();
    }


    @Override
    public void asyncCallJSMethod(String name, List<Object> params) {
        Mach mach = getMach();
        // Calls are dropped silently when there is no Mach, no V8 engine, or a null or empty
        // method name.
        if (mach != null && mach.getV8JSEngine() != null && !StringUtils.isEmptyOrNull(name)) {
            mach.asyncCallJSMethod(name, params);
        }
    }

    @Override
    public void onUnbind() {
        LogUtils2.log("VideoComponent", "onUnbind() " + hashCode());
        super.onUnbind();
        release();
        // Unregistering stops later activity callbacks from pausing, resuming or releasing a
        // component that is no longer bound.
        unregisterLifecycle();
    }

    public final void pause2() {
        LogUtils2.log("VideoComponent", "pause() " + hashCode());
        if (player != null) {
            player.pausePlayer();
        }
    }

    public final void resume2() {
        LogUtils2.log("VideoComponent", "resume() " + hashCode());
        if (player != null) {
            player.resumePlayer();
        }
    }

    public void unregisterLifecycle() {
        Mach mach = getMach();
        if (mach != null) {
            mach.unregisterLifecycleObserver(this);
        }
    }

    @Override
    public void onActivityDestroyed() {
        LogUtils2.log("VideoComponent", "onActivityDestroyed() " + hashCode());
        release();
    }

    @Override
    public void onActivityPaused() {
        LogUtils2.log("VideoComponent", "onActivityPaused() " + hashCode());
        pause2();
    }

    @Override
    public void onActivityResumed() {
        LogUtils2.log("VideoComponent", "onActivityResumed() " + hashCode());
        resume2();
    }

    /**
     * May run twice, on destroy and then on unbind: the player null check skips the second player
     * release, but videoHelper.releaseVideo() runs each time.
     */
    public final void release() {
        LogUtils2.log("VideoComponent", "release() " + hashCode());
        if (player != null) {
            player.releasePlayer();
            player = null;
        }
        if (videoHelper != null) {
            videoHelper.releaseVideo();
        }

    }
}
