/*
 * Turns a page URL into a container fragment and reports that page's load result to an optional
 * callback. createFragment filters URLs and hands accepted ones to buildFragment. buildFragment
 * stores the parsed URI as the fragment's "mrn_arg" argument, picks the fragment class from query
 * flags and ComponentKeyHelper, and attaches a lifecycle listener. That listener links container
 * events back to this particular fragment through its hash code.
 */
package com.meituan.android.mrn.component;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.component.pageview.IMRNPageViewProvider;
import com.meituan.android.mrn.component.pageview.MRNPageStatus;
import com.meituan.android.mrn.component.pageview.MRNPageViewCallback;
import com.meituan.android.mrn.container.ComponentKeyHelper;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.container.MRNStandardFragment;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNEventInfo;
import com.meituan.android.mrn.event.listeners.MRNLifecycleListener;

public class MRNPageViewProvider implements IMRNPageViewProvider {

    @Override
    public Fragment createFragment(Context context, String url, @Nullable MRNPageViewCallback callback) {
        FLog.i("MRNPageViewProvider", "createFragment url:" + url);

        Fragment fragment = null;
        // An empty or null URL is logged and yields null. A non-empty URL lacking either
        // "mrn_component" or "mrn_biz" also yields null, but without a log.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("mrn_component") && url.contains("mrn_biz")) {
                fragment = buildFragment(context, url, callback);
            }
        } else {
            FLog.e("MRNPageViewProvider", "createFragment error because url is empty!");
        }

        return fragment;
    }

    public final Fragment buildFragment(Context context, String url, @Nullable final MRNPageViewCallback callback) {
        Uri uri = Uri.parse(url);
        MRNBaseFragment fragment;
        Uri.Builder builder = uri.buildUpon();
        Bundle bundle = new Bundle();
        // The argument is a Uri built before the builder calls below, and Uri objects are
        // immutable, so those later calls do not change what the fragment receives.
        bundle.putParcelable("mrn_arg", builder.build());

        String isTransparent = uri.getQueryParameter("isTransparent");
        String hideLoading = uri.getQueryParameter("hideLoading");

        // The check ignores case: "?isTransparent=TRUE" or "?hideLoading=true" selects the blank
        // container, and any other value or a missing parameter falls through.
        if ("true".equalsIgnoreCase(isTransparent) || "true".equalsIgnoreCase(hideLoading)) {
            fragment = new BlankContainerFragment();
        } else {
            new Uri.Builder();
            builder.scheme(uri.getScheme());
            builder.authority(uri.getAuthority());
            builder.path(uri.getPath());
            // The bundle key and component name both come from the same URI, and together they
            // decide between the standard fragment and the base one.
            boolean shouldUseStandardFragment = ComponentKeyHelper.isComponentEnabledForBundle(ComponentKeyHelper.buildBundleKey(uri), ComponentKeyHelper.getComponentName(uri));
            if (shouldUseStandardFragment) {
                fragment = new MRNStandardFragment();
            } else {
                fragment = new MRNBaseFragment();
            }
        }
        // This lets the Bundle unparcel the stored Uri with the fragment class's own loader.
        bundle.setClassLoader(fragment.getClass().getClassLoader());
        fragment.setArguments(bundle);

        // Lifecycle events are matched to this fragment by its hash code
        final int fragmentId = fragment.hashCode();
        fragment.addLifecycleListener(new MRNLifecycleListener() {
            @Override
            public void onLifecycle(MRNContainerLifecycle type, MRNEventInfo eventInfo) {
                FLog.i("MRNPageView", "MRNContainerLifecycle " + type + " " + fragmentId + " " + eventInfo.sceneId);

                // Events for other containers, and all events when there is no callback, are only
                // logged. Only success and failure are forwarded, and both report code 0; failure
                // adds the message "failed".
                if (callback != null && eventInfo.sceneId == fragmentId) {
                    if (type == MRNContainerLifecycle.ON_PAGE_LOAD_SUCCESS) {
                        callback.onStatusChanged(MRNPageStatus.STATUS_LOAD_SUCCESS, 0, null);
                    } else if (type == MRNContainerLifecycle.ON_PAGE_LOAD_FAILED) {
                        callback.onStatusChanged(MRNPageStatus.STATUS_LOAD_FAIL, 0, "failed");
                    }
                }
            }
        });

        return fragment;
    }
}
