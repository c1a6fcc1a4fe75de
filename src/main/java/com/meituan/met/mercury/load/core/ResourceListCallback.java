/*
 * DDLoader.fetchPresetResources calls one of these once, on a pool thread, with the whole list or
 * the first failure.
 */
package com.meituan.met.mercury.load.core;

import android.support.annotation.Nullable;

import java.util.List;

/** Result of listing several resources at once (the preset resources of a business). */
public interface ResourceListCallback {
    void onSuccess(@Nullable List<DDResource> resources);

    void onFail(Exception e);
}
