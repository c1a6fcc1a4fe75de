/*
 * Exposes an Elsa effect view to React Native and pairs each created view with its own
 * AnimatedEffectRenderer in mRenderResource. A load runs in order: elsaConfig or setMedicalConfig
 * initializes the view and the shared resource service, then loadElsaResource installs the shared
 * callback, downloads the segmentation model bundle and requests the list of effects. The callback
 * stores the returned effect items, downloads each distinct bundle and tracks the names still
 * outstanding per view in mPendingBundles. Once both the model and every awaited bundle have
 * arrived it emits onResourceLoadSuccess, and any failed download emits onResourceLoadFail.
 * Rendering applies the first stored effect on surface change or startRender, input images arrive
 * through Picasso as RGBA bytes, and destroy releases the view's renderer and, after the last
 * view, the resource manager.
 */
package com.meituan.elsa.mrn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.dianping.nvnetwork.NVGlobal;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.constants.EffectType;
import com.meituan.elsa.effect.constants.ElsaErrorCode;
import com.meituan.elsa.effect.glview.ElsaEffectView;
import com.meituan.elsa.effect.render.AnimatedEffectRenderer;
import com.meituan.elsa.effect.render.EffectRenderFactory;
import com.meituan.elsa.effect.resource.EffectItem;
import com.meituan.elsa.effect.resource.EffectResourceManager;
import com.meituan.elsa.effect.resource.ResourceCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.BitmapTarget;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@ReactModule(name = ElsaViewManager.REACT_CLASS)
public class ElsaViewManager extends SimpleViewManager<ElsaReactView> implements ElsaViewCommands.CommandHandler<ElsaReactView> {
    public static final String TAG = ElsaViewManager.class.getSimpleName();

    public static final String REACT_CLASS = "ElsaMRNRenderEffectView";

    /**
     * One renderer per live view, added in createViewInstance and removed in destroy; the surface
     * callback, startRender, stopRender and image loading look the renderer up here and skip their
     * work when it is absent.
     */
    public Map<ElsaEffectView, AnimatedEffectRenderer> mRenderResource;

    /**
     * Overwritten by every createViewInstance call, so it holds the most recently created view's
     * context, and every EffectResourceManager lookup and Picasso load uses it.
     */
    public Context mContext;

    /**
     * Rebuilt from scratch on each elsaConfig call, so keys missing from a later config do not
     * inherit values from an earlier one.
     */
    public ElsaInitConfig.ElsaInitConfigBuilder builder;

    /**
     * Holds only the last config built by elsaConfig and is shared by all views; setMedicalConfig
     * never writes it.
     */
    public ElsaInitConfig initConfig;

    /**
     * A single callback instance serves all views; each result names the view it belongs to, and
     * that view is what keeps per-view state apart.
     */
    public ResourceCallback resourceCallback;

    /**
     * Effect bundles still awaited per view, filled from the latest secondary ability result.
     */
    private final Map<ElsaEffectView, Set<String>> mPendingBundles = new HashMap<>();

    public ElsaViewManager() {
        super();
        mRenderResource = new HashMap<>();
        resourceCallback = new ResourceCallback() {
            @Override
            public void onSecondaryAbilityResult(int errorCode, String errorMsg, String mgValue,
                                                 HashMap<String,EffectItem> effectItems,
                                                 ElsaEffectView glView) {
                LogFacade.logVerbose("ElsaLog_", REACT_CLASS, " onRequestSecondaryAbility:" + effectItems.size());
                // Only a success code stores items and starts downloads; any other code is dropped
                // silently, so neither load event reaches JS for it.
                if(errorCode == ElsaErrorCode.ELSA_ERROR_SUCCESS.getCode()) {
                    glView.effectItems.putAll(effectItems);
                    // Several effects may share one bundle, and the set collapses them: items
                    // naming bundles A, A and B start only two downloads, A and B.
                    Set<String> resourceNames = new HashSet<>();
                    for (Map.Entry<String, EffectItem> entry : effectItems.entrySet()) {
                        resourceNames.add(entry.getValue().getDdBundleName());
                    }
                    synchronized (mPendingBundles) {
                        // The pending set is stored before any download starts, so even a download
                        // that completes at once finds its name already pending. It replaces,
                        // rather than merges with, any earlier set for this view.
                        mPendingBundles.put(glView, new HashSet<>(resourceNames));
                    }

                    for (String resourceName : resourceNames) {
                        // Each finished download reports back through onDownloadResult with this
                        // same view.
                        EffectResourceManager.getInstance(mContext).downloadResource2(glView, resourceName);
                    }
                }
            }

            @Override
            public void onPrimaryAbilityResult(int errorCode, String errorMsg, String mgValue) {
            }

            @Override
            public void onDownloadResult(boolean downloadSuccess, String resourceName, String downloadFile, ElsaEffectView glView) {
                if(downloadSuccess){
                    LogFacade.logInfo("ElsaLog_", REACT_CLASS, "onResourceLoadedResult success " + resourceName);
                    // The segmentation model bundle is handled apart from effect bundles: it
                    // becomes the view's model and sets initialized, and it never touches
                    // mPendingBundles.
                    if ("edfu_mbeauty_dishseg_edfu".equals(resourceName)) {
                        ElsaModel elsaModel = new ElsaModel();
                        elsaModel.modelPath = downloadFile;
                        elsaModel.modelType = ElsaModel.ModelType.DISHES_SEGMENTATION_MODEL.ordinal();
                        if (glView != null) {
                            int ret = glView.setModel(elsaModel);
                            LogFacade.logVerbose("ElsaLog_", REACT_CLASS, "setModel ret: " + ret);
                        }
                        glView.initialized = true;
                    } else {
                        // 更新特效的本地资源路径
                        synchronized (glView) {
                            for (Map.Entry<String, EffectItem> entry : glView.effectItems.entrySet()) {
                                EffectItem item = entry.getValue();
                                if (resourceName.equals(item.ddBundleName)) {
                                    item.updateLocalResource(downloadFile);
                                }
                            }
                        }
                        // The flag is set only once every awaited effect bundle is mapped.
                        boolean allMapped;
                        synchronized (mPendingBundles) {
                            // A missing set counts as all mapped. This covers a view whose result
                            // has not arrived yet and a view already destroyed. Example: pending
                            // {A, B}; A arrives and leaves {B}, so mirrored is false; B arrives
                            // and leaves {}, so the entry is removed and mirrored becomes true.
                            Set<String> pending = mPendingBundles.get(glView);
                            if (pending != null) {
                                pending.remove(resourceName);
                            }
                            allMapped = pending == null || pending.isEmpty();
                            if (allMapped) {
                                mPendingBundles.remove(glView);
                            }
                        }
                        // Assigned rather than only set on every effect-bundle result, so the flag
                        // always reflects the current pending state for this view.
                        glView.mirrored = allMapped;
                    }
                    // The success event needs both the model and all effect bundles;
                    // whichever download finishes second triggers it, so arrival order does not
                    // matter.
                    if (glView.initialized && glView.mirrored) {
                        if (glView instanceof ElsaReactView) {
                            LogFacade.logInfo("ElsaLog_", REACT_CLASS, "onResourceLoadSuccess callback");
                            ((ElsaReactView)glView).sendEvent(ElsaEventType.onResourceLoadSuccess, null);
                        }
                    }
                } else {
                    // Any single failed download, model or effect, reports failure for the whole
                    // view; the pending set is left untouched.
                    LogFacade.logInfo("ElsaLog_", REACT_CLASS, "onResourceLoadedResult failed " + resourceName);
                    if (glView instanceof ElsaReactView) {
                        LogFacade.logInfo("ElsaLog_", REACT_CLASS, "onResourceLoadFail callback");
                        ((ElsaReactView)glView).sendEvent(ElsaEventType.onResourceLoadFail, null);
                    }
                }
            }
        };
    }

    @Nonnull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Nonnull
    @Override
    public ElsaReactView createViewInstance(@Nonnull ThemedReactContext mContext) {
        LogFacade.logInfo("ElsaLog_", REACT_CLASS, "createViewInstance");
        this.mContext = mContext;

        ElsaReactView mGLView = new ElsaReactView(this.mContext);
        mGLView.setReactContext(mContext);
        AnimatedEffectRenderer mEffectRender = EffectRenderFactory.createGlRenderer(this.mContext);
        mEffectRender.setGlView(mGLView);
        mRenderResource.put(mGLView, mEffectRender);

        // On surface change the first stored effect is added to this view's renderer and animated,
        // the same steps as startRender; with no effects stored yet it returns without doing
        // anything.
        mGLView.setOnSurfaceChange(new SurfaceChangeListener() {
            @Override
            public void onSurfaceChange(ElsaReactView view) {
                // 取第一个特效作为默认效果
                if (view.effectItems.size() < 1) {
                    return;
                }
                // Only the first entry the map's iterator yields is used, and the other stored
                // effects are never applied here.
                EffectItem effectItem = view.effectItems.entrySet().iterator().next().getValue();

                AnimatedEffectRenderer renderer = mRenderResource.get(view);

                if (renderer != null) {
                    ElsaEffectInfo elsaEffectRenderInfo = new ElsaEffectInfo();
                    elsaEffectRenderInfo.resourcePath = effectItem.localResourcePath;
                    elsaEffectRenderInfo.shaderId = effectItem.filterId;

                    LogFacade.logVerbose("ElsaLog_", REACT_CLASS, "addEffect smoke: " + elsaEffectRenderInfo.resourcePath);
                    renderer.addEffect(elsaEffectRenderInfo);

                    renderer.startAnimation();
                }

            }
        });
        return mGLView;
    }

    /**
     * Builds a view from a plain Context instead of React's themed one. It does not call
     * setReactContext, but otherwise pairs a renderer and registers the same surface listener as
     * the themed overload.
     */
    public ElsaReactView createViewInstance(Context mContext) {
        this.mContext = mContext;

        ElsaReactView mGLView = new ElsaReactView(this.mContext);
        AnimatedEffectRenderer mEffectRender = EffectRenderFactory.createGlRenderer(this.mContext);
        mEffectRender.setGlView(mGLView);
        mRenderResource.put(mGLView, mEffectRender);

        mGLView.setOnSurfaceChange(new SurfaceChangeListener() {
            @Override
            public void onSurfaceChange(ElsaReactView view) {
                // 取第一个特效作为默认效果
                if (view.effectItems.size() < 1) {
                    return;
                }
                EffectItem effectItem = view.effectItems.entrySet().iterator().next().getValue();

                AnimatedEffectRenderer renderer = mRenderResource.get(view);

                if (renderer != null) {
                    ElsaEffectInfo elsaEffectRenderInfo = new ElsaEffectInfo();
                    elsaEffectRenderInfo.resourcePath = effectItem.localResourcePath;
                    elsaEffectRenderInfo.shaderId = effectItem.filterId;

                    LogFacade.logVerbose("ElsaLog_", REACT_CLASS, "addEffect smoke: " + elsaEffectRenderInfo.resourcePath);
                    renderer.addEffect(elsaEffectRenderInfo);

                    renderer.startAnimation();
                }

            }
        });
        return mGLView;
    }

    @Override
    public void destroy(ElsaReactView view) {
        LogFacade.logInfo("ElsaLog_", REACT_CLASS, "destroy");
        AnimatedEffectRenderer effectRenderer = mRenderResource.get(view);
        if (effectRenderer != null) {
            // The renderer is released before its entry is removed, and a view without an entry
            // skips release entirely.
            effectRenderer.release();
            mRenderResource.remove(view);
        }
        synchronized (mPendingBundles) {
            // Dropping the pending set means a download that finishes after destroy finds no set
            // and counts as mapped.
            mPendingBundles.remove(view);
        }

        // 没有视图时释放资源管理器
        if(mRenderResource.size() == 0){
            EffectResourceManager.getInstance(mContext).release();
        }

    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        return ElsaViewCommands.getCommandMap();
    }

    @Override
    public void receiveCommand(@Nonnull ElsaReactView root, int commandId, @Nullable ReadableArray args) {
        // ElsaViewCommands decodes the command id and calls back into this class as its
        // CommandHandler.
        ElsaViewCommands.dispatchCommand(this, root, commandId, args);
    }

    @Override
    public void elsaConfig(ElsaReactView view, ReadableMap config) {
        LogFacade.logInfo("ElsaLog_", REACT_CLASS, "setElsaConfig");

        if(view != null){
            // A null view does nothing. Otherwise id and isDebug are read only when present,
            // missing keys keep the builder's defaults, and appId always comes from NVGlobal.
            this.builder = new ElsaInitConfig.ElsaInitConfigBuilder();

            if(config.hasKey("id")){
                LogFacade.logInfo("ElsaLog_", REACT_CLASS, "id: " + config.getString("id"));
                builder.setBusinessId(config.getString("id"));
            }

            if(config.hasKey("isDebug")){
                LogFacade.logInfo("ElsaLog_", REACT_CLASS, "isDebug: " + config.getBoolean("isDebug"));
                builder.setDebug(config.getBoolean("isDebug"));
            }

            LogFacade.logInfo("ElsaLog_", REACT_CLASS, "appId: " + NVGlobal.appId());
            builder.setAppId(NVGlobal.appId());

            this.initConfig = builder.build();
            view.init(initConfig);
            // The view and the shared resource service receive the same built config.
            EffectResourceManager.getInstance(mContext).initService(view, this.initConfig);
        }
    }

    /**
     * Takes a config that is already built instead of a JS map; a null view does nothing.
     */
    public void setMedicalConfig(ElsaReactView view, ElsaInitConfig config) {
        if (view != null) {
            view.init(config);
            EffectResourceManager.getInstance(mContext).initService(view, config);
        }
    }

    @Override
    public void loadElsaResource(ElsaReactView view) {
        LogFacade.logInfo("ElsaLog_", REACT_CLASS, "loadElsaResource");
        // The callback is installed on the shared manager before either request, so results from
        // the requests below are not missed.
        EffectResourceManager.getInstance(mContext).setResourceCallback(resourceCallback);
        // The model download and the effect request run independently, and either may finish
        // first; the flags checked in onDownloadResult make the order irrelevant.
        EffectResourceManager.getInstance(mContext).downloadResource2(view,"edfu_mbeauty_dishseg_edfu");
        EffectResourceManager.getInstance(mContext).requestSecondaryAbility2(view,  EffectType.AnimateEffect.getValue());

    }

    /**
     * The string goes straight to Picasso, so setImagePath and setImageURL both accept whatever
     * Picasso can load.
     */
    private void setInputImage(ElsaReactView view, String url) {
        ImageTarget target = new ImageTarget(view);
        Picasso.with(this.mContext.getApplicationContext()).load(url).into(target);
    }

    public class ImageTarget implements BitmapTarget {

        /**
         * Held weakly so a pending load does not keep the view alive; if the view has been
         * collected, both result callbacks return early.
         */
        public WeakReference<ElsaReactView> viewRef;
        public ImageTarget(ElsaReactView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onBitmapLoaded(Bitmap rawBitmap, Picasso.LoadedFrom from) {
            ElsaReactView view = viewRef.get();
            if (view == null) {
                return;
            }
            LogFacade.logInfo("ElsaLog_", REACT_CLASS, "setInputImage onResourceReady");

            // Copying to ARGB_8888 makes the data four bytes per pixel whatever the source config,
            // which matches channel 4. For example, a 100x50 image yields 20000 bytes.
            Bitmap bitmap = rawBitmap.copy(Bitmap.Config.ARGB_8888, true);

            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            // array() returns the heap buffer's backing array, so the bytes are handed over
            // without a further copy.
            byte[] bytes = buffer.array();

            ElsaImageBuffer imageBuffer1 = new ElsaImageBuffer();
            imageBuffer1.width = bitmap.getWidth();
            imageBuffer1.stride = bitmap.getWidth();
            imageBuffer1.height = bitmap.getHeight();
            imageBuffer1.format = 0;
            imageBuffer1.channel = 4;
            imageBuffer1.orientation = 0;
            imageBuffer1.isMirror = false;
            imageBuffer1.data = bytes;

            // If the view was destroyed, its renderer entry is gone and the decoded image is
            // dropped.
            AnimatedEffectRenderer renderer = mRenderResource.get(view);
            if (renderer != null) {
                LogFacade.logInfo("ElsaLog_", REACT_CLASS, "setImageBuffer");
                renderer.setBufferReadyCallback(new ElsaEffectView.ImageBufferReadyCallback() {

                });
                renderer.setImageBuffer(imageBuffer1);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            ElsaReactView view = viewRef.get();
            if (view == null) {
                return;
            }
            LogFacade.logInfo("ElsaLog_", REACT_CLASS, "setInputImage onLoadFailed: ");
            // A failed image load reaches JS as onPicLoadFail, apart from the resource load
            // events.
            view.sendEvent(ElsaEventType.onPicLoadFail, null);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

    }

    @Override
    public void setImagePath(ElsaReactView view, String imagePath) {
        LogFacade.logInfo("ElsaLog_", REACT_CLASS, "setImagePath");
        setInputImage(view, imagePath);
    }

    @Override
    public void setImageURL(ElsaReactView view, String url) {
        LogFacade.logInfo("ElsaLog_", REACT_CLASS, "setImageURL");
        setInputImage(view, url);
    }

    /**
     * Implemented inline by both createViewInstance overloads to apply the first effect whenever
     * the view reports a surface change.
     */
    public interface SurfaceChangeListener {
        void onSurfaceChange(ElsaReactView view);
    }

    @Override
    public void startRender(ElsaReactView view) {
        LogFacade.logInfo("ElsaLog_", REACT_CLASS, "startRender");
        // Nothing happens until a secondary result has stored at least one effect for this view.
        if (view.effectItems.size() < 1) {
            return;
        }
        EffectItem effectItem = view.effectItems.entrySet().iterator().next().getValue();

        AnimatedEffectRenderer mRenderer = mRenderResource.get(view);

        if (mRenderer != null) {
            ElsaEffectInfo elsaEffectRenderInfo = new ElsaEffectInfo();
            elsaEffectRenderInfo.resourcePath = effectItem.localResourcePath;
            elsaEffectRenderInfo.shaderId = effectItem.filterId;

            LogFacade.logVerbose("ElsaLog_", REACT_CLASS, "addEffect smoke: " + elsaEffectRenderInfo.resourcePath);
            mRenderer.addEffect(elsaEffectRenderInfo);

            mRenderer.startAnimation();
        }
    }

    @Override
    public void stopRender(ElsaReactView view) {
        LogFacade.logInfo("ElsaLog_", REACT_CLASS, "stopRender");
        AnimatedEffectRenderer mRenderer = mRenderResource.get(view);

        if (mRenderer != null) {
            // The animation is stopped first, then a default ElsaEffectInfo is added in place of
            // the current effect.
            mRenderer.stopAnimation();
            ElsaEffectInfo elsaEffectRenderInfo = new ElsaEffectInfo();
            LogFacade.logVerbose("ElsaLog_", REACT_CLASS, "addEffect none: " + elsaEffectRenderInfo.resourcePath);
            mRenderer.addEffect(elsaEffectRenderInfo);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each ElsaEventType is exported as a direct event whose JS registration name equals its
        // event name, the same name ElsaEvent dispatches under.
        MapBuilder.Builder builder = MapBuilder.builder();
        for (ElsaEventType event : ElsaEventType.values()) {
            String eventName = event.getEventName();
            builder.put(eventName, MapBuilder.of("registrationName", eventName));
        }
        return builder.build();
    }

}
