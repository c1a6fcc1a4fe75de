package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One image request being set up; into(...) starts it on the main thread (posted there if needed). */
public class RequestCreator {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Object model;
    private int placeholderResId;
    private int errorResId;
    private boolean centerCrop;
    private int targetWidth;
    private int targetHeight;
    private com.squareup.picasso.BitmapTransformation transformation;
    private ResultCallback resultCallback;
    private boolean skipMemoryCache;
    private DiskCacheStrategy diskCacheStrategy;

    RequestCreator(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestCreator placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public RequestCreator error(int resId) {
        this.errorResId = resId;
        return this;
    }

    public RequestCreator centerCrop() {
        this.centerCrop = true;
        return this;
    }

    /** Decodes to this size (pixels). */
    public RequestCreator resize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
        return this;
    }

    public RequestCreator transform(com.squareup.picasso.BitmapTransformation t) {
        this.transformation = t;
        return this;
    }

    public RequestCreator skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    public RequestCreator diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    /** Loads into the caches only (at this size, pixels), for a later display. */
    public void preload(final int width, final int height) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                build(null).preload(width, height);
            }
        });
    }

    /** Gets each finished load of this request. */
    public RequestCreator listener(ResultCallback callback) {
        this.resultCallback = callback;
        return this;
    }

    public void into(final ImageView target) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                build(null).into(target);
            }
        });
    }

    /** Loads the bitmap for target: onPrepareLoad, then onBitmapLoaded or onBitmapFailed. */
    public void into(final BitmapTarget target) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                final boolean[] fromMemory = new boolean[1];
                BitmapRequestBuilder<Object, Bitmap> b = build(new RequestListener<Object, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, Object m, Target<Bitmap> t, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap r, Object m, Target<Bitmap> t, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        fromMemory[0] = isFromMemoryCache;
                        return false;
                    }
                });
                int w = targetWidth > 0 ? targetWidth : Target.SIZE_ORIGINAL;
                int h = targetHeight > 0 ? targetHeight : Target.SIZE_ORIGINAL;
                b.into(new SimpleTarget<Bitmap>(w, h) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        target.onPrepareLoad(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        target.onBitmapFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        target.onBitmapLoaded(resource, fromMemory[0] ? Picasso.LoadedFrom.MEMORY : Picasso.LoadedFrom.NETWORK);
                    }
                });
            }
        });
    }

    /** Loads the bitmap on the calling thread (not the main thread); throws when it cannot be loaded. */
    public Bitmap get() throws Exception {
        int width = targetWidth > 0 ? targetWidth : Target.SIZE_ORIGINAL;
        int height = targetHeight > 0 ? targetHeight : Target.SIZE_ORIGINAL;
        return build(null).into(width, height).get();
    }

    private BitmapRequestBuilder<Object, Bitmap> build(RequestListener<Object, Bitmap> listener) {
        BitmapRequestBuilder<Object, Bitmap> b = Glide.with(context).load(model).asBitmap();
        if (placeholderResId != 0) {
            b = b.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            b = b.error(errorResId);
        }
        if (targetWidth > 0 && targetHeight > 0) {
            b = b.override(targetWidth, targetHeight);
        }
        if (skipMemoryCache) {
            b = b.skipMemoryCache(true);
        }
        if (diskCacheStrategy != null) {
            b = b.diskCacheStrategy(diskCacheStrategy.glide);
        }
        List<BitmapTransformation> ts = new ArrayList<>();
        if (centerCrop) {
            ts.add(new CenterCrop(context));
        }
        if (transformation != null) {
            ts.add(new Adapter(context, transformation));
        }
        if (!ts.isEmpty()) {
            b = b.transform(ts.toArray(new BitmapTransformation[0]));
        }
        return b.listener(new Reporting(listener));
    }

    /** Reports each finished load to the callbacks set on Picasso, then hands it to the caller's listener. */
    private final class Reporting implements RequestListener<Object, Bitmap> {
        private final RequestListener<Object, Bitmap> next;
        private final long start = System.currentTimeMillis();

        Reporting(RequestListener<Object, Bitmap> next) {
            this.next = next;
        }

        @Override
        public boolean onException(Exception e, Object m, Target<Bitmap> t, boolean isFirstResource) {
            ReportCallback callback = Picasso.reportCallback;
            if (callback != null) {
                Map<String, Object> details = details();
                details.put("error", String.valueOf(e));
                callback.onError(details, tags("error"));
            }
            if (resultCallback != null && resultCallback.onException(e, m, isFirstResource)) {
                return true;
            }
            return next != null && next.onException(e, m, t, isFirstResource);
        }

        @Override
        public boolean onResourceReady(Bitmap r, Object m, Target<Bitmap> t, boolean isFromMemoryCache,
                                       boolean isFirstResource) {
            ReportCallback callback = Picasso.reportCallback;
            if (callback != null) {
                Map<String, Object> details = details();
                details.put("width", r.getWidth());
                details.put("height", r.getHeight());
                callback.onSuccess(details, tags("success"));
            }
            StatsCallback stats = Picasso.statsCallback;
            if (stats != null) {
                RequestMetadata metadata = new RequestMetadata();
                metadata.setUrl(String.valueOf(model));
                metadata.setFromCache(isFromMemoryCache);
                metadata.setBitmapWidth(r.getWidth());
                metadata.setBitmapHeight(r.getHeight());
                metadata.setBitmapFormat(String.valueOf(r.getConfig()));
                stats.onStats(metadata);
            }
            if (resultCallback != null && resultCallback.onResourceReady(r, m, isFirstResource, isFromMemoryCache)) {
                return true;
            }
            return next != null && next.onResourceReady(r, m, t, isFromMemoryCache, isFirstResource);
        }

        private Map<String, Object> details() {
            Map<String, Object> details = new HashMap<>();
            details.put("url", String.valueOf(model));
            details.put("cost", System.currentTimeMillis() - start);
            return details;
        }

        private Map<String, Object> tags(String status) {
            Map<String, Object> tags = new HashMap<>();
            tags.put("status", status);
            return tags;
        }
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /** Runs a Picasso-style transformation inside Glide. */
    private static final class Adapter extends BitmapTransformation {
        private final com.squareup.picasso.BitmapTransformation t;

        Adapter(Context context, com.squareup.picasso.BitmapTransformation t) {
            super(context);
            this.t = t;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return t.transform(toTransform);
        }

        @Override
        public String getId() {
            return t.key();
        }
    }
}
