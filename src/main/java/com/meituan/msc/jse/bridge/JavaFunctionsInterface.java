/*
 * Supplies function names and JavaCallback objects as two arrays; @Keep preserves both accessors.
 */
package com.meituan.msc.jse.bridge;

import android.support.annotation.Keep;

public interface JavaFunctionsInterface {

    @Keep
    String[] getFunctionNames();

    @Keep
    JavaCallback[] getFunctions();
}
