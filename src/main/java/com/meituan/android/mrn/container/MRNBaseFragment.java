/*
 * Hosts one MRN page as a Fragment. onCreateView stacks the page view and a hidden failure text.
 * onViewCreated then reads the Uri from the "mrn_arg" argument and starts an
 * MRNSceneCompatDelegate, which calls back onLoadSuccess or onLoadFailed. Besides the global
 * lifecycle listeners that the delegate notifies, listeners added to this fragment hear the load
 * result through notifyOwn.
 */
package com.meituan.android.mrn.container;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNEventInfo;
import com.meituan.android.mrn.event.MRNListenerManager;
import com.meituan.android.mrn.event.listeners.MRNLifecycleListener;
import com.rentenia.android.sellermp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment showing one MRN page, named by the Uri in its "mrn_arg" argument: the React root view
 * when the page loaded, or a failure text when it did not. Its own lifecycle listeners hear the
 * page's load result.
 */
public class MRNBaseFragment extends Fragment implements ContainerListener2, MRNSceneCompatDelegate.LoadListener {

    public MRNSceneCompatDelegate sceneDelegate;
    public final List<MRNLifecycleListener> lifecycleListeners = new ArrayList<>();
    public FrameLayout container;
    public View contentView;
    public TextView errorView;
    /**
     * The state Bundle given to onCreate, null on a first creation.
     * MRNFragmentHelper.restoreArguments reads saved arguments from it, so that call must come
     * after onCreate.
     */
    public Bundle savedState;

    /**
     * Null listeners are dropped. The same listener added twice hears each event twice.
     */
    public void addLifecycleListener(MRNLifecycleListener listener) {
        if (listener != null) {
            lifecycleListeners.add(listener);
        }
    }

    public MRNSceneCompatDelegate createSceneDelegate() {
        return new MRNSceneCompatDelegate(getActivity(), this, CONTAINER_TYPE_BASE_FRAGMENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    /** The page's view; a React root view unless a subclass gives another. */
    public View createContentView(Context context) {
        return new ReactRootView(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        container = new FrameLayout(context);
        contentView = createContentView(context);
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView = new TextView(context);
        errorView.setId(R.id.mrn_error_text);
        errorView.setText(R.string.mrn_load_failed);
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setVisibility(View.GONE);
        // Added after the page view, so it covers the page when shown.
        container.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delegate is made only once the views exist, because startApplication calls back at
        // once and the callbacks use errorView.
        sceneDelegate = createSceneDelegate();
        Uri uri = getArguments() != null ? (Uri) getArguments().getParcelable("mrn_arg") : null;
        sceneDelegate.init(uri);
        sceneDelegate.startApplication(this);
    }

    private void notifyOwn(MRNContainerLifecycle lifecycle) {
        MRNEventInfo info = sceneDelegate.getEventInfo();
        // Iterates over a copy, so a listener may add or remove listeners during its call without
        // breaking the loop.
        for (MRNLifecycleListener listener : new ArrayList<>(lifecycleListeners)) {
            listener.onLifecycle(lifecycle, info);
        }
    }

    @Override
    public void onLoadSuccess() {
        errorView.setVisibility(View.GONE);
        notifyOwn(MRNContainerLifecycle.ON_PAGE_LOAD_SUCCESS);
    }

    @Override
    public void onLoadFailed(String reason) {
        errorView.setVisibility(View.VISIBLE);
        notifyOwn(MRNContainerLifecycle.ON_PAGE_LOAD_FAILED);
    }

    @Override
    public String getName() {
        String name = sceneDelegate != null ? sceneDelegate.getBundleName() : null;
        return name != null ? name : "";
    }

    @Override
    public void reload() {
        // Before onViewCreated there is no delegate, and nothing is reloaded.
        if (sceneDelegate != null) {
            errorView.setVisibility(View.GONE);
            sceneDelegate.startApplication(this);
        }
    }

    @Override
    public void onDestroy() {
        // Only the global listeners hear of destruction; this fragment's own listeners are not
        // told.
        if (sceneDelegate != null) {
            MRNListenerManager.getInstance().notifyListeners(MRNContainerLifecycle.ON_CONTAINER_DESTROY, sceneDelegate.getEventInfo());
        }
        super.onDestroy();
    }
}
