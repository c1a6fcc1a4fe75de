/*
 * Two-way conversion between objects of type T and their stored string form.
 */
package com.meituan.android.cipstorage;

/** Turns a stored object into the string CIPStorageCenter keeps, and back. */
public interface StorageSerializer<T> {
    T deserializeFromString(String value);

    String serializeAsString(T object);
}
