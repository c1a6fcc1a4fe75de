/*
 * Routes string image models: PNG data URIs are decoded locally by Base64DataFetcher, and every
 * other string goes to a wrapped stream loader. The Factory builds an instance around a
 * StreamStringLoader, and getResourceFetcher casts the model to String and calls buildFetcher,
 * which picks the fetcher for each request.
 */
package com.meituan.epassport.manage.utils.imageloader.loader;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamStringLoader;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

public class DataUriModelLoader implements ModelLoader {
    /**
     * Fallback loader for models that are not PNG data URIs; it is set once in the constructor.
     */
    public ModelLoader<String, InputStream> delegate;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7799891750671777546L);
    }

    public DataUriModelLoader(ModelLoader<String, InputStream> delegate) {
        Object[] objArr = {delegate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13809163)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13809163);
        } else {
            this.delegate = delegate;
        }
    }

    public DataFetcher<InputStream> buildFetcher(String model, int width, int height) {
        Object[] objArr = {model, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object result;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8127335)) {
            result = PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8127335);
            return (DataFetcher) result;
        }
        // The prefix match is exact and case-sensitive, so only PNG data URIs are decoded here.
        // For example, "data:image/png;base64,XYZ" drops its 22-character prefix and passes "XYZ"
        // on, while a "data:image/jpeg;base64,..." model goes to the delegate. A null model throws
        // NullPointerException.
        return model.startsWith("data:image/png;base64,") ? new Base64DataFetcher(model.substring("data:image/png;base64,".length())) : delegate.getResourceFetcher(model, width, height);
    }

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // A non-String model fails here with ClassCastException before it reaches buildFetcher.
        return buildFetcher((String) model, width, height);
    }

    public static class Factory implements ModelLoaderFactory<String, InputStream> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ModelLoader<String, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            Object[] objArr = {context, multiFactory};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            Object result;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14479129)) {
                result = PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14479129);
                return (ModelLoader) result;
            }
            // Each build wraps a fresh StreamStringLoader created from the given context.
            return new DataUriModelLoader(new StreamStringLoader(context));
        }

        @Override
        public void teardown() {

        }
    }
}
