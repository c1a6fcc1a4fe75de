package com.sankuai.meituan.mtplayer.oneplayer;

import android.content.Context;

import com.meituan.android.mtplayer.video.BasePlayerParam;
import com.meituan.android.mtplayer.video.VideoPlayerParam;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.player.vodlibrary.preload.Preloader;

public class OnePlayerPreload implements Preloader {
    static {
        PaladinFacade.recordId(2224732274878261799L);
    }
    public Context context;

    /**
     * The id argument is accepted but not stored or used.
     */
    public OnePlayerPreload(Context context, String id) {
        this.context = context;
    }

    /**
     * Returns the number of bytes of path already held in the "MRNVideoCache" cache; nothing is
     * downloaded by this call itself.
     */
    @Override
    public long preload(String path) {
        BasePlayerParam param = new VideoPlayerParam(path);
        param.setCacheConfig(context, "MRNVideoCache");
        return param.getCachedLength();
    }
}
