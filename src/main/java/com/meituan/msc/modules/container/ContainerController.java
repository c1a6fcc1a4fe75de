/*
 * Holds the container's three views and switches between the loading, content and error states by
 * setting their visibility.
 */
package com.meituan.msc.modules.container;

import android.view.View;
import android.widget.FrameLayout;

/** The container activity's views: the page content area, the loading view and the error view. */
public class ContainerController {
    private final FrameLayout contentContainer;
    private final View loadingView;
    private final View errorView;

    public ContainerController(FrameLayout contentContainer, View loadingView, View errorView) {
        this.contentContainer = contentContainer;
        this.loadingView = loadingView;
        this.errorView = errorView;
    }

    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getErrorView() {
        return errorView;
    }

    /**
     * Leaves the content area's visibility as it was; only showContent sets it to visible, so
     * content made visible once keeps that visibility through later loading or error states.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }
}
