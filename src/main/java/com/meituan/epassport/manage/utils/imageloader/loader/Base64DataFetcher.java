/*
 * Serves a base64 payload as image bytes: the constructor stores the encoded text, getId hands
 * that same text back as the identity, and loadData decodes it into an in-memory stream each time
 * it is asked.
 */
package com.meituan.epassport.manage.utils.imageloader.loader;

import android.util.Base64;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Base64DataFetcher implements DataFetcher<InputStream> {
    /**
     * Encoded payload with no data-URI prefix; DataUriModelLoader strips the prefix before passing
     * it in.
     */
    public String data;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6067612228237918120L);
    }

    public Base64DataFetcher(String data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1564476)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1564476);
        } else {
            this.data = data;
        }
    }

    /**
     * There is nothing to release, because the stream only wraps a byte array and holds no
     * external resources.
     */
    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public String getId() {
        return data;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Object[] objArr = {priority};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Object result;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3681827)) {
            result = PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3681827);
            return (InputStream) result;
        }
        // Malformed input makes Base64.decode throw IllegalArgumentException, which propagates out
        // of loadData, and an empty payload yields an empty stream.
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        return new ByteArrayInputStream(bytes);
    }

}
