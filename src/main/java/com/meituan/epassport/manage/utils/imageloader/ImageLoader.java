/*
 * Process-wide facade that forwards a fluent image-request chain to one shared ImageAdapter,
 * created on first construction as a GlideImageAdapter over the SDK's context. Callers take the
 * singleton from getInstance, then call load, any optional settings and finally into. Because the
 * adapter keeps the pending request between calls, that order matters, and into ends the chain.
 * Most methods return this ImageLoader, but setLoadListener and setPriority return whatever the
 * adapter returns.
 */
package com.meituan.epassport.manage.utils.imageloader;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.manage.utils.imageloader.adapter.GlideImageAdapter;
import com.meituan.epassport.manage.utils.imageloader.adapter.ImageAdapter;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageLoadCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLoader implements ImageAdapter {

    /**
     * Static, so every ImageLoader instance drives the same adapter and the same pending request.
     */
    public static ImageAdapter adapter;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8874828126521798670L);
    }

    /**
     * Holder idiom: instance is created when InstanceHolder is first initialized, which the JVM
     * does once and thread-safely.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SuppressLint("StaticFieldLeak")
        public static ImageLoader instance = new ImageLoader();

        public static ImageLoader getInstance() {
            return instance;
        }
    }

    public ImageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13885686)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13885686);
            return;
        }
        // Only the first construction creates the adapter; later instances reuse it.
        if (adapter == null) {
            adapter = new GlideImageAdapter(EPassportSdkManager.getContext());
        }
        // Passes null; the adapter's setPriority never reads its argument and only checks for a
        // pending request, of which there is none yet.
        setPriority(null);
    }

    public static ImageLoader getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8568510)) {
            return (ImageLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8568510);
        }
        return InstanceHolder.getInstance();
    }

    @Override
    public ImageAdapter setRoundedCorners(int radiusInDp) {
        if (PatchProxy.isSupport(new Object[]{radiusInDp}, this, changeQuickRedirect, 5877317)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{radiusInDp}, this, changeQuickRedirect, 5877317);
        }
        adapter.setRoundedCorners(radiusInDp);
        return this;
    }

    @Override
    public ImageAdapter setLoadListener(ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 11298081)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 11298081);
        }
        // Returns the adapter, not this loader, so further chained calls go to the adapter
        // directly; the same holds for setPriority.
        return adapter.setLoadListener(callback);
    }

    @Override
    public void into(ImageView target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 2835581)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 2835581);
        } else {
            adapter.into(target);
        }
    }

    @Override
    public ImageAdapter setScaleType(ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, 15595294)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, 15595294);
        }
        adapter.setScaleType(scaleType);
        return this;
    }

    @Override
    public ImageAdapter setPriority(ImageLoaderConstants type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 4815581)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 4815581);
        }
        return adapter.setPriority(type);
    }

    @Override
    public ImageLoader load(Object model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, 14769980)) {
            return (ImageLoader) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, 14769980);
        }
        // Replaces any pending request with a new one for model, so settings made before load are
        // lost.
        adapter.load(model);
        return this;
    }
}
