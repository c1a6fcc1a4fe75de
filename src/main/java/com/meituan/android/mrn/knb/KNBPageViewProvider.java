/*
 * Builds a MrnKnbWebFragment for web urls and puts the url into its argument Bundle under
 * KNBWebCompat.EXTRA_URL. A null return marks the url as not handled here. The callback argument
 * is not used in this method.
 */
package com.meituan.android.mrn.knb;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.mrn.component.pageview.IMRNPageViewProvider;
import com.meituan.android.mrn.component.pageview.MRNPageViewCallback;
import com.sankuai.meituan.android.knb.KNBWebCompat;

/** Shows a web page (http or https url) inside an MRN page view; other urls are left to the next provider. */
public class KNBPageViewProvider implements IMRNPageViewProvider {

    @Override
    public Fragment createFragment(Context context, String pageUrl, MRNPageViewCallback callback) {
        if (TextUtils.isEmpty(pageUrl) || !(pageUrl.startsWith("http://") || pageUrl.startsWith("https://"))) {
            return null;
        }
        MrnKnbWebFragment fragment = new MrnKnbWebFragment();
        Bundle args = new Bundle();
        // The fragment reads its page from this argument, so the key must match what KNBWebCompat
        // expects.
        args.putString(KNBWebCompat.EXTRA_URL, pageUrl);
        fragment.setArguments(args);
        return fragment;
    }
}
