/*
 * Resolves a drawable by name, first as a local app resource and otherwise as a remote image
 * chosen from provider-supplied maps. loadDrawable and loadDrawableOrRemote call ensureInit and
 * look up the resource id; a miss goes to loadRemote. loadRemote fills resourceMap lazily on first
 * use, picks a density variant, reports a sized placeholder and then asks Picasso for the real
 * bitmap. The initialized flag and resourceMap are static and shared by every caller. The view
 * helpers apply whatever the callback delivers, so a view can get a placeholder first and the
 * bitmap later.
 */
package com.meituan.roodesign.resfetcher.runtime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meituan.roodesign.resfetcher.plugin.ResourceEntry;
import com.meituan.roodesign.resfetcher.plugin.RooResourceProvider;
import com.meituan.roodesign.resfetcher.utils.ResourceBitmapUtil;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 加载图片，依次寻找本地图片和网络图片。<br />
 * 本地图片查找：按资源名查找 drawable 资源<br />
 * 网络图片查找：读取各 RooResourceProvider 提供的资源映射，根据当前密度选择使用哪张图片。
 *
 */
public class RooImageLoader {
    /**
     * Set by the first ensureInit so later calls skip ServiceLoaderManager initialization.
     */
    public static boolean initialized = false;

    /**
     * 资源名到资源映射实体列表的映射
     * 由各{@link RooResourceProvider#getResourceMap()}合并生成
     */
    public static Map<String, List<ResourceEntry>> resourceMap = null;

    public static void ensureInit(Context context) {
        if (!initialized) {
            ServiceLoaderManager.init(context, null);
            initialized = true;
        }
    }

    /***
     * 加载资源映射到本地，使用后resourceMap不为空
     */
    public static void loadResourceMap() {
        List<RooResourceProvider> providers = ServiceLoaderManager.loadServices(RooResourceProvider.class, null);
        resourceMap = new ConcurrentHashMap<>();
        for (RooResourceProvider provider : providers) {
            // With putAll, a name supplied by several providers keeps the list from whichever
            // provider is iterated last.
            resourceMap.putAll(provider.getResourceMap());
        }
    }

    /**
     * Compares the application context's package name against a fixed prefix, returning false when
     * the name is null.
     */
    public static boolean isSpecialHostApp(Context context) {
        String packageName = context.getApplicationContext().getPackageName();
        return packageName != null && packageName.startsWith("com.dianping.v1");
    }

    /**
     * 不同于{@link RooImageLoader#loadDrawableOrRemote(Context, String, DrawableCallback)}，
     * 指定了宽高时会不做密度缩放地解码本地图片
     *
     * @param context Context
     * @param url drawable 名称，无需加@前缀
     * @param width 宽，0 表示不处理
     * @param height 高，0 表示不处理
     * @param drawableCallback 结果回调
     */
    public static void loadDrawable(final Context context, final String url,
                                    final int width, final int height, DrawableCallback drawableCallback) {
        if (context != null) {
            ensureInit(context);
            // Looks the name up as a drawable in the app's own package; 0 means no local resource,
            // which sends the request down the remote path.
            int resId = context.getResources().getIdentifier(url, "drawable", context.getPackageName());
            if (resId != 0) {
                Drawable drawable;
                // 明确指定了宽高时, 才需要计算一次 bitmap
                if (width == 0 && height == 0) {
                    drawable = context.getDrawable(resId);
                } else {
                    // 不做密度缩放地解码
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Keeps the bitmap at the file's stored pixel size instead of scaling it from
                    // the resource folder density to the screen, so callers that resize start from
                    // the real pixels.
                    options.inScaled = false;
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
                    drawable = new BitmapDrawable(context.getResources(), bitmap);
                }
                // Local results arrive synchronously and never as placeholders. The callback must
                // be non-null here, whereas loadRemote tolerates null.
                drawableCallback.onDrawableReady(drawable, false);
            } else {
                // Width and height are not forwarded, so a remote image ignores them.
                loadRemote(context, url, drawableCallback);
            }
        }
    }

    public static void loadRemote(Context context, String url, final DrawableCallback drawableCallback) {
        // 本地没有找到时，从资源映射中查找
        if (resourceMap == null) {
            // After the first load the map is reused; picking up new providers needs another
            // explicit loadResourceMap call.
            loadResourceMap();
        }
        // If no entry matches, nothing is reported at all, which is the silent case the callback
        // interface warns about.
        ResourceEntry entry = ResourceUtil.selectEntry(context, resourceMap, url);
        if (entry != null) {
            String remoteUrl = entry.getUrl();
            // 按当前设备密度缩放占位图尺寸
            int width = ResourceUtil.scaleDensity(context, entry.getWidth(), entry.getDensity());
            int height = ResourceUtil.scaleDensity(context, entry.getHeight(), entry.getDensity());

            // 先回调占位图
            if (drawableCallback != null) {
                // The placeholder's intrinsic size lets a view lay out before the image arrives.
                // It is sent even when the entry's URL is empty.
                drawableCallback.onDrawableReady(new SizedColorDrawable(width, height), true);
            }

            if (!TextUtils.isEmpty(remoteUrl)) {
                Picasso p = Picasso.with(context);
                // A bitmap load without only-scale-down, the loader's defaults.
                RequestCreator requestCreator = p.load(remoteUrl);

                // On success the same callback fires again with isPlaceHolder false. On failure
                // nothing is sent, leaving the placeholder in place.
                requestCreator.into(new ResourceTarget(context, entry, drawableCallback));
            }
        }
    }

    /**
     * Unlike loadDrawable, local drawables come through context.getDrawable with normal density
     * scaling. A null context is silently ignored.
     */
    public static void loadDrawableOrRemote(Context context, String drawable,
                                            DrawableCallback drawableCallback) {
        if (context != null) {
            ensureInit(context);
            int resId = context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
            if (resId != 0) {
                drawableCallback.onDrawableReady(context.getDrawable(resId), false);
            } else {
                loadRemote(context, drawable, drawableCallback);
            }
        }
    }

    /**
     * 加载图片并回调drawable，本地找不到时加载网络图片
     *
     * @param context           Context
     * @param drawable          图片，不需要带@前缀
     * @param drawableCallback  结果回调
     */
    @MainThread
    public static void loadImage(Context context, String drawable, DrawableCallback drawableCallback) {
        loadImageSized(context, drawable, 0, 0, drawableCallback);
    }

    /**
     * 加载图片并回调drawable，本地找不到时加载网络图片
     *
     * @param context           Context
     * @param drawable          图片，不需要带@前缀
     * @param width             宽，当前未使用
     * @param height            高，当前未使用
     * @param drawableCallback  结果回调
     */
    @MainThread
    public static void loadImageSized(Context context, String drawable,
                                      final int width, final int height, DrawableCallback drawableCallback) {
        // The width and height are dropped here, so sized and unsized loads behave identically.
        loadDrawableOrRemote(context, drawable, drawableCallback);
    }

    @MainThread
    public static void setBackgroundImage(View view, String drawable,
                                          final int widthDp, final int heightDp,
                                          final int maxWidthDp, final int maxHeightDp) {
        // 非占位图且指定了尺寸时，先处理位图再设置为背景
        if (view != null) {
            // The max dimensions double as loadDrawable's width and height, so any non-zero max
            // decodes a local image unscaled.
            loadDrawable(view.getContext(), drawable, maxWidthDp, maxHeightDp, new DrawableCallback() {
                @Override
                public void onDrawableReady(Drawable rawBitmapDrawable, boolean isPlaceHolder) {
                    Drawable touseDrawable = rawBitmapDrawable;
                    // Only placeholders are SizedColorDrawables; when a max is non-zero, both
                    // local and remote results are BitmapDrawables, so the cast holds.
                    if (!isPlaceHolder && (maxWidthDp != 0 || maxHeightDp != 0)) {
                        touseDrawable = ResourceBitmapUtil.createScaledDrawable(view.getResources(),
                                ((BitmapDrawable) rawBitmapDrawable).getBitmap(),
                                maxWidthDp, maxHeightDp, drawable);
                    }
                    view.setBackground(touseDrawable);
                }
            });
        }
    }

    @MainThread
    public static void setImage(ImageView image, String drawable) {
        setImageSized(image, drawable, 0, 0);
    }

    @MainThread
    public static void setImageSized(final ImageView image, final String drawable, final int width, final int height) {
        if (image != null) {
            loadDrawableOrRemote(image.getContext(), drawable, new DrawableCallback() {
                @Override
                public void onDrawableReady(Drawable drawable, boolean isPlaceHolder) {
                    // Runs for both the placeholder and the final bitmap, so the view first shows
                    // a blank drawable of the final size.
                    image.setImageDrawable(drawable);
                }
            });
        }
    }
}
