/*
 * Routes asset listing and opening either to a pluggable AssetProvider or, when none is set, to
 * the Context's AssetManager. Both static methods first check PatchProxy for a redirect of their
 * method id, then branch on the delegate field. That volatile field is the only shared state:
 * assigning a provider switches every later call to it, and setting it back to null restores
 * AssetManager access.
 */
package com.meituan.android.assetfirst;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

public class AssetFirstLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Optional replacement for asset access; when null the AssetManager is used.
    public static volatile AssetProvider delegate;

    static {
        PaladinFacade.recordId(-8047687807304641941L);
        delegate = null;
    }

    @Nullable
    public static String[] listAssets(@NonNull Context context, @NonNull String path) throws IOException {
        Object[] objArr = {context, path};
        ChangeQuickRedirect changeQuickRedirect = AssetFirstLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16004497)) {
            return (String[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16004497);
        } else if (delegate == null) {
            // AssetManager.list returns the entry names directly under path, not a recursive
            // listing.
            return context.getAssets().list(path);
        } else {
            // The provider's array is returned as given, so callers must accept null as the
            // interface allows.
            return delegate.listAssets(context, path);
        }
    }

    @NonNull
    public static InputStream openAsset(@NonNull Context context, @NonNull String filepath) throws IOException {
        Object[] objArr = {context, filepath};
        ChangeQuickRedirect changeQuickRedirect = AssetFirstLoader.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6759596)) {
            return (InputStream) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6759596);
        } else if (delegate == null) {
            // Only the AssetManager path passes the name through PaladinFacade.recordLoadedFile; a delegate receives the
            // raw filepath.
            return context.getAssets().open(PaladinFacade.recordLoadedFile(filepath));
        } else {
            // An IOException thrown by the provider reaches the caller unchanged.
            return delegate.openAsset(context, filepath);
        }
    }
}
