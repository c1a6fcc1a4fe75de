/*
 * A FrameLayout that inflates the default info-window layout and exposes its title and snippet
 * TextViews for callers to fill in. An empty snippet hides its view entirely, while an empty title
 * only clears the text and leaves the title view shown.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;

public class DefaultInfoWindowView extends FrameLayout {
    public TextView titleView;

    public TextView snippetView;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1446131675476404358L);
    }

    public DefaultInfoWindowView(Context context) {
        super(context);
        // The layout id passes through PaladinFacade.recordResult before inflation; the views are
        // looked up afterwards, so they exist only once this call returns.
        LayoutInflater.from(context).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.mapsdk_default_info_window_view), this);
        titleView = (TextView) findViewById(R.id.title);
        snippetView = (TextView) findViewById(R.id.snippet);
    }


    public void setSnippet(CharSequence snippet) {
        if (TextUtils.isEmpty(snippet)) {
            snippetView.setVisibility(View.GONE);
        } else {
            snippetView.setVisibility(View.VISIBLE);
            snippetView.setText(snippet);
        }
    }

    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
        } else {
            titleView.setText(title);
        }
    }
}
