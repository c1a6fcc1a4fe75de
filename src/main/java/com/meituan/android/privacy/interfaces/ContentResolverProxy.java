/*
 * Declares ContentResolver-style operations over content Uris: type lookup, insert, delete,
 * update, query, call, opening streams and descriptors, and observer registration. The
 * interface-level annotation lists the storage, contacts and calendar read and write groups under
 * partOf rather than allOf. Most results are Nullable, so callers must check returned Uris,
 * cursors, Bundles, streams and descriptors for null.
 */
package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

@RequiresPermission(partOf = {"Storage.write", "Storage.read",
        "Contacts.write", "Contacts.read",
        "Calendar.write", "Calendar.read"})
public interface ContentResolverProxy {
    @Nullable
    String getType(@NonNull Uri url);

    // SuppressLint MissingPermission appears only on insert, delete, update and both query
    // overloads, the calls that write or read rows.
    @SuppressLint("MissingPermission")
    @Nullable
    Uri insert(@NonNull Uri url, @Nullable ContentValues values);

    @SuppressLint("MissingPermission")
    int delete(@NonNull Uri uri, @Nullable String selection,
               @Nullable String[] selectionArgs);

    @SuppressLint("MissingPermission")
    int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String where,
               @Nullable String[] selectionArgs);

    @SuppressLint("MissingPermission")
    @Nullable
    Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                 @Nullable String selection, @Nullable String[] selectionArgs,
                 @Nullable String sortOrder);

    // This overload takes a Bundle of query arguments and a CancellationSignal in place of the
    // selection strings and the sort order.
    @SuppressLint("MissingPermission")
    @Nullable
    Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal);

    @Nullable
    Bundle call(@NonNull Uri uri, @NonNull String method, @Nullable String args, @Nullable Bundle extras);

    @Nullable
    InputStream openInputStream(@NonNull Uri uri) throws FileNotFoundException;

    @Nullable
    OutputStream openOutputStream(@NonNull Uri uri) throws FileNotFoundException;

    @Nullable
    AssetFileDescriptor openAssetFileDescriptor(@NonNull Uri uri,
                                                @NonNull String mode) throws FileNotFoundException;

    @Nullable
    ParcelFileDescriptor openFileDescriptor(@NonNull Uri uri,
                                            @NonNull String mode) throws FileNotFoundException;

    // Registration and unregistration both take the observer object itself, so keep a reference to
    // it for removal.
    void registerContentObserver(@NonNull Uri uri, boolean notifyForDescendants, @NonNull ContentObserver observer);

    void unregisterContentObserver(@NonNull ContentObserver observer);

    void notifyChange(@NonNull Uri uri, @Nullable ContentObserver observer);
}
