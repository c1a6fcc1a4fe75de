/*
 * Fixes the set-up order of a login page as a template. Subclasses must supply getLayoutId and
 * initViews, and may override initParams and initData. The order is onCreate to initParams, then
 * inflation, then initViews, then initData.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the passport's login pages: initParams reads the page's arguments when it is created, the page's layout
 * is inflated, then initViews sets up its views and initData fills them.
 */
public abstract class BasePassportFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any view exists, so initParams must not touch views; savedInstanceState
        // is null when the page is first created.
        initParams(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before initData runs, so initData can write data into views that
        // already exist.
        initViews(view, savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * This hook and initData do nothing by default, so a page overrides only the ones it needs.
     */
    public void initParams(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public abstract void initViews(View view, Bundle savedInstanceState);

    public abstract int getLayoutId();
}
