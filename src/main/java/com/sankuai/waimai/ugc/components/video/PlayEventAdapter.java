package com.sankuai.waimai.ugc.components.video;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Gives empty bodies for four of the callbacks; subclasses still have to implement
 * onPrepared.
 */
public abstract class PlayEventAdapter implements PlayEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPause() {
    }

    @Override
    public void onProgress(long time) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSeekComplete() {
    }
}
