/*
 * The loading view of a page container: createView inflates the layout and then binds the URI,
 * which fills in the text; bindUri can also be called on its own, and destroy drops the view so
 * later calls find none.
 */
package com.meituan.android.mrn.config;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.mrn.container.ContainerListener2;
import com.rentenia.android.sellermp.R;

/**
 * The default loading view of a page container, inflated from the given layout; its text names
 * the page being loaded.
 */
public class LoadingViewImpl implements ConfigView {

    /**
     * Layout resource given at construction; it must contain the loading text view for the text to
     * be set.
     */
    public final int layoutRes;
    public View view;
    public Uri uri;

    public LoadingViewImpl(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public String getViewName() {
        return "loading";
    }

    @Override
    public int getViewType() {
        // Type 0 for this view; getViewName reports it as "loading".
        return 0;
    }

    @Override
    public View createView(Context context, Uri uri, Activity activity, ContainerListener2 listener2) {
        // No parent and no attach, so the caller adds the returned view itself.
        view = LayoutInflater.from(context).inflate(layoutRes, null, false);
        // Runs after the view is set so the text can be filled in now.
        bindUri(uri);
        return view;
    }

    @Override
    public void bindUri(Uri uri) {
        this.uri = uri;
        // Before createView or after destroy, only the URI is kept.
        if (view == null) {
            return;
        }
        // The text is a fixed string resource; the stored URI is not written into it.
        TextView text = view.findViewById(R.id.mrn_loading_text);
        if (text != null) {
            text.setText(R.string.mrn_loading);
        }
    }

    @Override
    public boolean isVisible() {
        // False before createView and after destroy, since there is no view then.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void destroy() {
        // Drops only the reference; the view is not removed from any parent here.
        view = null;
    }
}
