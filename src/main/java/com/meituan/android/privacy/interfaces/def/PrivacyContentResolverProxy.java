/*
 * Forwards every ContentResolver operation to the resolver of the context given at construction.
 * Only insert, delete, update and the query forms catch SecurityException. The getType, call,
 * open, observer and notify methods let the platform's exceptions through, including
 * FileNotFoundException from the open methods.
 */
package com.meituan.android.privacy.interfaces.def;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.meituan.android.privacy.interfaces.ContentResolverProxy;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/** The app's ContentResolver; queries that the platform refuses (no permission) give null or 0. */
public class PrivacyContentResolverProxy implements ContentResolverProxy {
    private final ContentResolver resolver;
    private final String token;

    public PrivacyContentResolverProxy(Context context, String token) {
        // A null context throws NullPointerException here, before any proxy exists.
        this.resolver = context.getContentResolver();
        this.token = token;
    }

    @Override
    public String getType(Uri url) {
        return resolver.getType(url);
    }

    @Override
    public Uri insert(Uri url, ContentValues values) {
        try {
            return resolver.insert(url, values);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return resolver.delete(uri, selection, selectionArgs);
        } catch (SecurityException e) {
            // Returning 0 makes a denied call look the same as one that matched no rows.
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        try {
            return resolver.update(uri, values, where, selectionArgs);
        } catch (SecurityException e) {
            return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            // Callers must handle null anyway, because a provider may also return a null cursor. A
            // non-null cursor is the caller's to close.
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        try {
            // The Bundle form of query needs API 26. Below that, the selection, arguments and sort
            // order are passed as null, so only the projection and cancellation signal reach the
            // provider.
            if (Build.VERSION.SDK_INT >= 26) {
                return resolver.query(uri, projection, queryArgs, cancellationSignal);
            }
            // For example, a Bundle holding a sort order on API 24 is dropped, and rows come back
            // in the provider's default order.
            return resolver.query(uri, projection, null, null, null, cancellationSignal);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Query with only a sort order, as used for "newest media" lookups. */
    public Cursor queryWithSortOrder(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Gives the same result, with the same SecurityException handling, as the five-argument
        // query it calls.
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Bundle call(Uri uri, String method, String args, Bundle extras) {
        if (Build.VERSION.SDK_INT >= 29) {
            return resolver.call(uri, method, args, extras);
        }
        return resolver.call(uri, method, args, extras);
    }

    @Override
    public InputStream openInputStream(Uri uri) throws FileNotFoundException {
        // The returned stream is the caller's to close.
        return resolver.openInputStream(uri);
    }

    @Override
    public OutputStream openOutputStream(Uri uri) throws FileNotFoundException {
        return resolver.openOutputStream(uri);
    }

    @Override
    public AssetFileDescriptor openAssetFileDescriptor(Uri uri, String mode) throws FileNotFoundException {
        return resolver.openAssetFileDescriptor(uri, mode);
    }

    @Override
    public ParcelFileDescriptor openFileDescriptor(Uri uri, String mode) throws FileNotFoundException {
        return resolver.openFileDescriptor(uri, mode);
    }

    @Override
    public void registerContentObserver(Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        // The observer stays registered until unregisterContentObserver is called with the same
        // object.
        resolver.registerContentObserver(uri, notifyForDescendants, observer);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        resolver.unregisterContentObserver(observer);
    }

    @Override
    public void notifyChange(Uri uri, ContentObserver observer) {
        // Passing the observer that made the change lets that observer skip its own notification
        // when its deliverSelfNotifications returns false.
        resolver.notifyChange(uri, observer);
    }
}
