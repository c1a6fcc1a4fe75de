/*
 * Declares a navigator decorator that may return null, and a lookup by name whose return type the
 * caller picks.
 */
package com.sankuai.meituan.navigation.common;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Needed because the T of findNavigator appears only as its return type.
 */
@SuppressLint("TypeParameterUnusedInFormals")
public interface NavigatorRegistry {

  @Nullable
  Navigator<? extends NavigationNode> decorate(@NonNull Navigator<? extends NavigationNode> old);

  @NonNull
  <D extends NavigationNode, T extends Navigator<? extends D>> T findNavigator(@NonNull String name);
}
