/*
 * Builds the list of effects for a clip task. A fixed placeholder entry with shader id "none"
 * always comes first, followed by one entry for each resource that the loader reports as loaded.
 * The context is held weakly, and the loader and resource list are supplied at construction.
 * runInBackground reads all three and returns the assembled list.
 */
package com.sankuai.waimai.ugc.creator.task;

import android.content.Context;

import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.resource.ElsaResourceInfo;
import com.meituan.elsa.intf.resource.ResourceCallback;
import com.meituan.android.elsa.clipper.core.ResourceLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.ugc.creator.entity.inner.EffectHolder;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.task.BaseAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ElsaClipTask extends BaseAsyncTask<List<EffectHolder>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so the task does not keep the context alive; get() can return null once the
     * context is collected, and that value is what the alive check and loadResource then receive.
     */
    public WeakReference<Context> contextRef;
    public ResourceLoader resourceLoader;
    public List<ElsaResourceInfo> resourceInfos;

    public ElsaClipTask(Context context, ResourceLoader resourceLoader, List<ElsaResourceInfo> resourceInfos) {
        // When PatchProxy reports support for this constructor, construction is dispatched through
        // it and none of the fields below are assigned.
        if (PatchProxy.isSupport(new Object[]{context, resourceLoader, resourceInfos}, this, changeQuickRedirect, 16659760)) {
            PatchProxy.accessDispatch(new Object[]{context, resourceLoader, resourceInfos}, this, changeQuickRedirect, 16659760);
        } else {
            this.contextRef = new WeakReference<>(context);
            this.resourceLoader = resourceLoader;
            this.resourceInfos = resourceInfos;
        }
    }

    @Override
    public List<EffectHolder> runInBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9211236)) {
            return (List<EffectHolder>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9211236);
        } else {
            LogUtils2.i("ElsaClipper", "doInBackground");
            // Final so the anonymous callback below can append to it; this same list is the
            // returned value.
            final List<EffectHolder> localEffects = new ArrayList<>();
            // The placeholder has shader id "none" and no resourceInfo. It is added before the
            // guard below, so this branch never returns an empty list.
            ElsaEffectInfo elsaEffectInfo = new ElsaEffectInfo();
            elsaEffectInfo.shaderId = "none";
            EffectHolder effectHolder = new EffectHolder();
            effectHolder.effectInfo = elsaEffectInfo;
            localEffects.add(effectHolder);
            // Loading needs a live activity, a non-null loader and a non-empty resource list; if
            // any check fails, only the placeholder is returned.
            if (ActivityUtils.isActivityAlive(contextRef.get()) && resourceLoader != null && CollectionUtils.isNotEmpty(resourceInfos)) {
                LogUtils2.i("ElsaClipper", "doInBackground,enter");
                for (int i = 0; i < resourceInfos.size(); i++) {
                    final ElsaResourceInfo resourceInfo = resourceInfos.get(i);
                    // Null entries in the resource list are skipped without a log line.
                    if (resourceInfo != null) {
                        // One request is issued per non-null resource, and each success appends to
                        // localEffects. The result therefore holds only the effects whose
                        // onSuccess has run before the return below; for example, three resources
                        // give at most four entries.
                        resourceLoader.loadResource(contextRef.get(), resourceInfo, new ResourceCallback<String>() {
                            @Override
                            public void onSuccess(String shaderId) {
                                LogUtils2.i("ElsaClipper", "onDownloadResourceSuccess: " + shaderId);
                                ElsaEffectInfo elsaEffectInfo = new ElsaEffectInfo();
                                // The string passed to onSuccess serves as both the shader id and
                                // the resource path. The resource's defaultValue becomes the value
                                // of the "strength" parameter.
                                elsaEffectInfo.shaderId = shaderId;
                                elsaEffectInfo.resourcePath = shaderId;
                                elsaEffectInfo.paramName = "strength";
                                elsaEffectInfo.paramValue = resourceInfo.defaultValue;
                                EffectHolder effectHolder = new EffectHolder();
                                effectHolder.effectInfo = elsaEffectInfo;
                                effectHolder.resourceInfo = resourceInfo;
                                localEffects.add(effectHolder);
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                // A failed load is only logged; no entry is added for that
                                // resource.
                                LogUtils2.i("ElsaClipper", "onDownloadResourceFail: " + errorCode + "," + errorMessage);
                            }
                        });
                    }
                }
            }
            return localEffects;
        }
    }
}
