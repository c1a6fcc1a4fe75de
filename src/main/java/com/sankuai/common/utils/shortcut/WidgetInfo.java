/*
 * Describes an app widget to pin: a widget id, the AppWidgetProvider class that serves it, and
 * optional RemoteViews. WidgetInfoBuilder writes into a single instance and returns it from build.
 * The three static checks test that instance at different strengths, and each returns false for
 * null.
 */
package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetProvider;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WidgetInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String widgetId;
    private Class<? extends AppWidgetProvider> providerClass;
    private RemoteViews remoteViews;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2395618869108382569L);
    }

    /**
     * Requires a non-empty widget id and a provider class; RemoteViews are not checked.
     */
    public static boolean isValid(WidgetInfo info) {
        Object[] args = {info};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8165389)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8165389)).booleanValue();
        }
        if (info == null) {
            return false;
        }
        return !TextUtils.isEmpty(info.widgetId) && info.providerClass != null;
    }

    /**
     * The weakest check: a provider class alone is enough, even with no id.
     */
    public static boolean hasProvider(WidgetInfo info) {
        Object[] args = {info};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14747760)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14747760)).booleanValue();
        }
        if (info == null) {
            return false;
        }
        return (info.providerClass != null);
    }

    /**
     * Requires a provider and RemoteViews but ignores the id. An info with a provider and views
     * but no id passes here yet fails isValid.
     */
    public static boolean isComplete(WidgetInfo info) {
        Object[] args = {info};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6416861)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6416861)).booleanValue();
        }
        if (info == null) {
            return false;
        }
        return (info.providerClass != null && info.remoteViews != null);
    }

    public String getWidgetId() {
        return widgetId;
    }

    public Class<? extends AppWidgetProvider> getProviderClass() {
        return providerClass;
    }

    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public static class WidgetInfoBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Package-private, so code in this package can reach the instance under construction;
         * build returns this same object every time.
         */
        WidgetInfo info;

        public WidgetInfoBuilder() {
            Object[] args = new Object[0];
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15012047)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15012047);
            } else {
                info = new WidgetInfo();
            }
        }

        public WidgetInfoBuilder setWidgetId(String widgetId) {
            Object[] args = {widgetId};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5124314)) {
                return (WidgetInfoBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5124314);
            }
            info.widgetId = widgetId;
            return this;
        }

        public WidgetInfoBuilder setProviderClass(Class<? extends AppWidgetProvider> providerClass) {
            Object[] args = {providerClass};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6218188)) {
                return (WidgetInfoBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6218188);
            }
            info.providerClass = providerClass;
            return this;
        }

        public WidgetInfoBuilder setRemoteViews(RemoteViews remoteViews) {
            Object[] args = {remoteViews};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3960019)) {
                return (WidgetInfoBuilder) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3960019);
            }
            info.remoteViews = remoteViews;
            return this;
        }

        public WidgetInfo build() {
            return info;
        }
    }
}
