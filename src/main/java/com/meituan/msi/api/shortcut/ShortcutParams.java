/*
 * Request bean of a home-screen shortcut. widgetProviderId and the raw JSON remoteViewsInfo belong
 * to the widget type; the other fields belong to the labelled types.
 */
package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;
import com.google.gson.JsonObject;

/** A home-screen shortcut: type (1, 2 pinned/dynamic with label, icon and target; 3 widget from a provider), id, label, icon URL, target link. */
@MsiSupport
public class ShortcutParams {
    public int shortcutType;
    public String id;
    public String label;
    public String icon;
    public String target;
    public String widgetProviderId;
    public JsonObject remoteViewsInfo;
}
