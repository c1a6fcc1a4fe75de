package com.sankuai.waimai.media.components.mach.video;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Play instruction posted on the EventBus; index -1 means every video of the group whose key (the
 * player-id part before '@') is playerId should stop.
 */
public class VideoPlayEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7291442851217594655L);
    }
    public int index;

    public String playerId;

    public VideoPlayEvent(int index, String playerId) {
        if (PatchProxy.isSupport(new Object[]{index, playerId}, this, changeQuickRedirect, 10948309)) {
            PatchProxy.accessDispatch(new Object[]{index, playerId}, this, changeQuickRedirect, 10948309);
            return;
        }
        this.index = index;
        this.playerId = playerId;
    }
}
