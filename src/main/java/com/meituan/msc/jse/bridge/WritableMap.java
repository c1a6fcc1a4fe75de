package com.meituan.msc.jse.bridge;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A mutable (writable) collection of data natively, matching a JS Object. This has methods to
 * change the structure and values in a map.
 */
public interface WritableMap extends ReadableMap {
  /**
   * Sets the given key to null.
   */
  void putNull(@NonNull String key);

  /**
   * Sets the given key to the double value.
   */
  void putDouble(@NonNull String key, double value);

  /**
   * Sets the given key to the int value.
   */
  void putInt(@NonNull String key, int value);

  /**
   * Sets the given key to the String value.
   */
  void putString(@NonNull String key, @Nullable String value);

  /**
   * Sets the given key to map value.
   */
  void putMap(@NonNull String key, @Nullable ReadableMap value);

  /**
   * Sets the given key to map value.
   */
  @Deprecated
  void putMap(@NonNull String key, @Nullable WritableMap value);

  /**
   * Sets the given key to an array value.
   */
  void putArray(@NonNull String key, @Nullable ReadableArray value);

  /**
   * Sets the given key to an array value.
   */
  @Deprecated
  void putArray(@NonNull String key, @Nullable WritableArray value);

  /**
   * Sets the given key to the boolean value.
   */
  void putBoolean(@NonNull String key, boolean value);

  /**
   * Merges all the values from the given {@link ReadableMap} into this Map. If given key already
   * exists in this Map, it'll override the mapping.
   */
  void merge(@NonNull ReadableMap source);

  /**
   * @return a mutable copy of the this WritableMap
   */
  WritableMap copy();
}
