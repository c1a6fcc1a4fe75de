/*
 * Runs KNBWebCompat as a whole Activity. onCreate resolves the url, finishing at once when there
 * is none. Otherwise it writes the url into a copy of the extras and drives the container through
 * onCreate, onCreateView and onActivityCreated in one go. Later callbacks forward only when
 * webCompat exists, because the early finish leaves it null. Back presses go to the container,
 * which may go back in the page, run a listener or finish.
 */
package com.sankuai.meituan.android.knb.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.meituan.android.knb.KNBWebCompactFactory;
import com.sankuai.meituan.android.knb.KNBWebCompat;

/**
 * The web container screen: shows the page named by the "url" query parameter of the intent data
 * (or the "url" extra) in a KNBWebCompat; finishes when there is none.
 */
public class BaseKNBWebViewActivity extends Activity {
    protected KNBWebCompat webCompat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy, so putting the url does not change the intent's own extras.
        Bundle extras = getIntent() == null || getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        String url = pageUrl(getIntent());
        if (TextUtils.isEmpty(url)) {
            // The return keeps webCompat null; every later callback checks for that.
            finish();
            return;
        }
        extras.putString(KNBWebCompat.EXTRA_URL, url);
        // Built without arguments; the url travels in the extras instead.
        webCompat = KNBWebCompactFactory.getKNBCompact(0, null);
        webCompat.onCreate(this, extras);
        setContentView(webCompat.onCreateView(getLayoutInflater(), null));
        webCompat.onActivityCreated(savedInstanceState);
    }

    /** The page to show: the "url" query parameter of the intent data, else the "url" extra. */
    protected String pageUrl(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        // getQueryParameter throws on opaque uris such as "tel:1", so only hierarchical data is
        // read.
        String url = data != null && data.isHierarchical() ? data.getQueryParameter(KNBWebCompat.EXTRA_URL) : null;
        return TextUtils.isEmpty(url) ? intent.getStringExtra(KNBWebCompat.EXTRA_URL) : url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webCompat != null) {
            webCompat.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (webCompat != null) {
            webCompat.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webCompat != null) {
            webCompat.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (webCompat != null) {
            webCompat.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        if (webCompat != null) {
            webCompat.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webCompat != null) {
            webCompat.onDestroy();
        }
        super.onDestroy();
    }
}
