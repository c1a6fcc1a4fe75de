/*
 * After ElsaClipTask has processed the resource list, onResult hides the page's loading dialog. It
 * then gives the page the filter list together with the frame held by the callback. The task
 * reaches the page only through the callback's delegate and bitmap fields.
 */
package com.sankuai.waimai.ugc.creator.ability.videofilter;

import android.content.Context;

import com.meituan.android.elsa.clipper.core.ResourceLoader;
import com.meituan.elsa.bean.resource.ElsaResourceInfo;
import com.sankuai.waimai.ugc.creator.entity.inner.EffectHolder;
import com.sankuai.waimai.ugc.creator.task.ElsaClipTask;

import java.util.List;

/**
 * Downloads the listed filter resources and hands the resulting filter list, with the frame the
 * thumbnails are drawn from, to the filter page.
 */
public class FilterResourceTask extends ElsaClipTask {
    public final ElsaResourceCallback callback;

    public FilterResourceTask(ElsaResourceCallback callback, Context context, ResourceLoader resourceLoader,
                              List<ElsaResourceInfo> resourceInfos) {
        super(context, resourceLoader, resourceInfos);
        this.callback = callback;
    }

    @Override
    public void onResult(List<EffectHolder> result) {
        callback.delegate.hideLoading();
        callback.delegate.setFilters(result, callback.bitmap);
    }
}
