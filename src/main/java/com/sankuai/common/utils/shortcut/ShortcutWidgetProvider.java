/*
 * Contract for a caller-supplied widget: the AppWidgetProvider class to pin or update, and a
 * factory that turns a label and a JSON description into RemoteViews.
 */
package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.google.gson.JsonObject;

/** A business's home-screen widget (found through the service loader by id): its provider class and its views. */
public interface ShortcutWidgetProvider {
    Class<? extends AppWidgetProvider> getWidgetProviderClass();

    RemoteViews createRemoteViews(Context context, String label, JsonObject remoteViewsInfo);
}
