package com.meituan.msc.jse.bridge;

import android.support.annotation.Nullable;

/**
 * A mutable (writable) list of data natively, matching a JS Array. This has methods to change the
 * structure and values in an array.
 */
public interface WritableArray extends ReadableArray {
  /**
   * Appends a null value to the end of the array.
   */
  void pushNull();

  /**
   * Appends a double to the end of the array.
   */
  void pushDouble(double value);

  /**
   * Appends a int to the end of the array.
   */
  void pushInt(int value);

  /**
   * Appends a String to the end of the array.
   */
  void pushString(@Nullable String value);

  /**
   * Appends an array to the end of the array.
   */
  void pushArray(@Nullable ReadableArray value);

  /**
   * Appends an array to the end of the array.
   */
  void pushArray(@Nullable WritableArray value);

  /**
   * Appends a boolean to the end of the array.
   */
  void pushBoolean(boolean value);

  /**
   * Appends a map to the end of the array.
   */
  void pushMap(@Nullable ReadableMap value);

  /**
   * Appends a map to the end of the array.
   */
  void pushMap(@Nullable WritableMap value);
}
