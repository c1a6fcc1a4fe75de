/*
 * Adapts KNBWebCompat to the support Fragment lifecycle: onCreate builds it through the factory
 * from the fragment arguments, and every later callback forwards to it. Start, resume and result
 * calls go after super. Pause, stop and destroy go before super, so the container starts after the
 * fragment and stops before it. Subclasses hook in through onWebCompatCreated.
 */
package com.sankuai.meituan.android.knb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The web container as a fragment: shows the page named by the "url" argument in a KNBWebCompat. */
public class KNBWebFragment extends Fragment {
    /**
     * Null until onCreate; every later callback assumes it exists.
     */
    protected KNBWebCompat knbWebCompat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same Bundle serves as the container's arguments and its extras, so its url is found
        // by either lookup.
        knbWebCompat = KNBWebCompactFactory.getKNBCompact(0, getArguments());
        knbWebCompat.onCreate(getActivity(), getArguments());
        // Runs before onCreateView, so listeners set here are in place before the WebView is even
        // built.
        onWebCompatCreated();
    }

    /** Runs once the web container exists, before its view is made. */
    public void onWebCompatCreated() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container is passed on, but the WebView is returned unattached; the Fragment framework
        // adds it.
        return knbWebCompat.onCreateView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        knbWebCompat.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        knbWebCompat.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        knbWebCompat.onResume();
    }

    @Override
    public void onPause() {
        knbWebCompat.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        knbWebCompat.onStop();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        knbWebCompat.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        knbWebCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        knbWebCompat.onDestroy();
        super.onDestroy();
    }
}
