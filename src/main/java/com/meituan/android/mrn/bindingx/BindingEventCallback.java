/*
 * Declares one callback that hands an event, with its instance id, source view, exit token, source
 * event, configuration map and touches, to an implementer; every parameter except the id is marked
 * non-null.
 */
package com.meituan.android.mrn.bindingx;

import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.android.bindingx.core.e_2;
import com.facebook.react.uimanager.w0;

import java.util.Map;

public interface BindingEventCallback {
    void handleEvent(int instanceId,
                     @NonNull View sourceView,
                     @NonNull Object exitToken,
                     @NonNull e_2.c_2 sourceEvent,
                     @NonNull Map<String, Object> configMap,
                     @NonNull w0 touches);
}
