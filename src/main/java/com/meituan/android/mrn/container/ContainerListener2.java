/*
 * The view of a page container that loading views, the white-screen monitor and the load delegate
 * use. It gives the page name and a way to load again.
 */
package com.meituan.android.mrn.container;

/**
 * A page container as its loading view and white-screen monitor see it: its kind and page name.
 */
public interface ContainerListener2 {
    /**
     * The container passes its kind to MRNSceneCompatDelegate: MRNBaseActivity passes
     * CONTAINER_TYPE_BASE_ACTIVITY and MRNBaseFragment passes CONTAINER_TYPE_BASE_FRAGMENT.
     */
    int CONTAINER_TYPE_BASE_ACTIVITY = 0;
    int CONTAINER_TYPE_BASE_FRAGMENT = 1;
    int CONTAINER_TYPE_STANDARD_ACTIVITY = 2;
    int CONTAINER_TYPE_STANDARD_FRAGMENT = 3;

    /** The page's name: its bundle name, or "" before one is known. */
    String getName();

    /** Loads the page again, as the loading view's retry asks. */
    void reload();
}
