// Stand-in for the React Native renderer's ReactScrollView (the native view behind JS <ScrollView>).
package com.facebook.react.views.scroll;

import android.content.Context;
import android.widget.ScrollView;

/** A vertical scroll view created for a JS ScrollView. */
public class ReactScrollView extends ScrollView {

    public ReactScrollView(Context context) {
        super(context);
    }
}
