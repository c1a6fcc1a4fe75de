/*
 * Builds image requests step by step around a single pending request builder. The constructor
 * registers a DataUriModelLoader factory and obtains requestManager. load stores a new builder
 * from it; setScaleType and setRoundedCorners replace the builder with a modified one;
 * setLoadListener attaches a listener; into hands the builder its target and clears it. Each step
 * after load first calls hasLoadRequest, which logs and leaves state as is when nothing is
 * pending.
 */
package com.meituan.epassport.manage.utils.imageloader.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.manage.utils.imageloader.ImageLoaderConstants;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageLoadCallback;
import com.meituan.epassport.manage.utils.imageloader.loader.DataUriModelLoader;
import com.meituan.epassport.manage.utils.imageloader.transform.CenterCropRoundCornerTransform;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.f0;
import com.squareup.picasso.h0;
import com.squareup.picasso.t;

import java.io.InputStream;

public class GlideImageAdapter implements ImageAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The pending request: null before load and after into, which is what hasLoadRequest tests.
     */
    public f0 requestBuilder;

    public t requestManager;
    public Context appContext;

    static {
        PaladinFacade.recordId(7340780421687065117L);
    }

    public GlideImageAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15829537)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15829537);
            return;
        }
        appContext = context.getApplicationContext();
        // Registers DataUriModelLoader.Factory for String models read as InputStream; this runs on
        // each construction, which ImageLoader performs once for its shared adapter.
        i.j(context).w(String.class, InputStream.class, new DataUriModelLoader.Factory());
        t.j0(context, null);
        requestManager = t.N0(context);
    }

    @Override
    public ImageAdapter setLoadListener(final ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 13934248)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 13934248);
        }
        // Without a pending request the callback is dropped and nothing is attached.
        if (!hasLoadRequest()) return this;
        requestBuilder.U(new h0() {
            @Override
            public boolean a(final Exception e, final Object model, boolean isFirstResource) {
                // new Handler() binds to the Looper of the thread running the hook, so the
                // callback runs later on that thread rather than inside the hook; a thread without
                // a Looper would throw here.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(model, e);
                    }
                });
                return true;
            }

            @Override
            public boolean b(final Object model, final Object resource, boolean isFromMemoryCache, boolean isFirstResource) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(model, resource);
                    }
                });
                return false;
            }
        });
        return this;
    }

    @Override
    public ImageAdapter load(Object model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 3260299)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 3260299);
        }
        if (hasRequestManager()) {
            // Each call replaces the previous builder, discarding settings not yet applied with
            // into; with no requestManager the old builder stays.
            requestBuilder = requestManager.v0(model);
        }
        return this;
    }

    @Override
    @MainThread
    public void into(ImageView target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 12865355)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 12865355);
            return;
        }
        if (hasLoadRequest()) {
            requestBuilder.L(target);
        }
        // Cleared even when nothing was loaded, so each into ends the chain and the next request
        // must begin with load.
        requestBuilder = null;
    }

    @Override
    public ImageAdapter setScaleType(ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, 14669834)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, 14669834);
        }
        if (hasLoadRequest()) {
            // Only three scale types change the builder, each through its own call whose result
            // replaces it. Any other type leaves it as is, and a null scaleType throws
            // NullPointerException.
            switch (scaleType) {
                case FIT_CENTER:
                    requestBuilder = requestBuilder.C();
                    break;
                case CENTER_INSIDE:
                    requestBuilder = requestBuilder.p();
                    break;
                case CENTER_CROP:
                    requestBuilder = requestBuilder.o();
                    break;
                default:
                    break;

            }
        }
        return this;
    }

    public final boolean hasLoadRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9521525)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9521525);
        }
        // Logs an error and returns false when load has not produced a builder.
        if (requestBuilder == null) {
            Log.e("GlideImageAdapter", "IamgeLoader使用问题:请先调用loadImage方法");
            return false;
        }
        return true;
    }

    public final boolean hasRequestManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7932692)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7932692);
        }
        // Checked by load; false means the constructor's assignment yielded null.
        if (requestManager == null) {
            Log.e("GlideImageAdapter", "IamgeLoader使用问题:请先调用with方法");
            return false;
        }
        return true;
    }

    @Deprecated
    public ImageAdapter applyRoundedCorners(int radiusInDp) {
        if (PatchProxy.isSupport(new Object[]{radiusInDp}, this, changeQuickRedirect, 1191221)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{radiusInDp}, this, changeQuickRedirect, 1191221);
        }
        if (!hasLoadRequest()) return this;
        // Wraps the builder with a CenterCropRoundCornerTransform built from the application
        // context and the radius exactly as given.
        requestBuilder = requestBuilder.r0(new CenterCropRoundCornerTransform(appContext, radiusInDp));
        return this;
    }

    @Override
    public ImageAdapter setRoundedCorners(int radiusInDp) {
        if (PatchProxy.isSupport(new Object[]{radiusInDp}, this, changeQuickRedirect, 1748097)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{radiusInDp}, this, changeQuickRedirect, 1748097);
        }
        // Delegates to the deprecated applyRoundedCorners, so both names produce the same
        // transform.
        return applyRoundedCorners(radiusInDp);
    }

    /**
     * 优先级暂不生效，这里只检查是否已有加载请求
     */
    @Override
    public ImageAdapter setPriority(ImageLoaderConstants type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 14135925)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 14135925);
        }
        // type is never read, and with or without a request the result is this adapter; only the
        // missing-request log differs.
        if (!hasLoadRequest()) return this;
        return this;
    }

}
