package com.meituan.android.cipstorage;

/** A StorageSerializer that keeps its object as a string. */
public interface StringSerializer<T> extends StorageSerializer<T> {
}
