/*
 * Extends the page container contract with a scene delegate, a way to send a named event with
 * arguments to a set of containers, and a bundle reload.
 */
package com.meituan.android.mrn.container;

import com.facebook.react.bridge.ReadableArray;

import java.util.Set;

public interface MRNActivityHost extends MRNContainer {

    MRNSceneCompatDelegate getSceneDelegate();

    boolean dispatchRNEvent(Set<MRNContainer> mrnContainerSet, String eventName, ReadableArray arguments);

    void reloadBundle();
}
