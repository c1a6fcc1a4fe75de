/*
 * Holds one VideoContainerView slot. releaseVideo frees the view's player, drops the reference and
 * marks the holder released.
 */
package com.sankuai.waimai.platform.mach.videoextend;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    public VideoContainerView videoView;
    public int index = -1;
    public boolean hasPending = false;
    public boolean attached = false;
    /**
     * Defaults to false. releaseVideo sets it after freeing a view.
     */
    public boolean released;

    static {
        PaladinFacade.recordId(4419731094056227087L);
    }

    public VideoHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12755730)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12755730);
            return;
        }
    }

    /**
     * The view reference is needed to reach the underlying player, so releasePlayer runs before
     * the field is nulled.
     */
    public void releaseVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12889556)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12889556);
            return;
        }
        // Once the view is released the reference is dropped, so a second call does nothing.
        if (videoView != null) {
            videoView.releasePlayer();
            videoView = null;
            // Set only when a view was actually freed, so a holder that never had a view stays
            // unreleased.
            setReleased(true);
        }
    }

    public void setReleased(boolean released) {
        this.released = released;
    }
}
