/*
 * Maps the wm-video tag to VideoComponent, returning a new component instance on each
 * createComponent() call.
 */
package com.sankuai.waimai.platform.mach.videoextend;

import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.ITagProcessor;
import com.sankuai.waimai.mach.component.base.MachComponent;

public class VideoTagProcessor implements ITagProcessor {
    @Override
    @NonNull
    public MachComponent createComponent() {
        return new VideoComponent();
    }

    @Override
    @NonNull
    public String getTagName() {
        return "wm-video";
    }
}
