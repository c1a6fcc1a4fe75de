/*
 * Creates page views by height and type, pushes JSON data into them, and removes rendered views.
 */
package com.meituan.msi.page;

import android.view.View;

import com.google.gson.JsonObject;

public interface PageRenderer {

    void updateData(int viewType, JsonObject data);

    void bindData(View view, JsonObject data);

    void removeView(View renderedView);

    View createPageView(int contentHeight, int type);
}
