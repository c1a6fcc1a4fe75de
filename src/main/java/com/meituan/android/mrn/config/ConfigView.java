/*
 * Contract for a named, typed view that builds a non-null Android View from a URI and a listener,
 * can be rebound to another URI, reports its visibility and is destroyed.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.mrn.container.ContainerListener2;

public interface ConfigView {
    String getViewName();

    int getViewType();

    @NonNull
    View createView(Context context, Uri uri, Activity activity, ContainerListener2 listener2);

    void bindUri(Uri uri);

    boolean isVisible();

    void destroy();
}
