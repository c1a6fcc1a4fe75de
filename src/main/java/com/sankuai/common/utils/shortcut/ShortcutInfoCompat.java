/*
 * Holds one request for ShortcutHelper: a shortcut part and a widget part, each made by its own
 * nested builder, plus intents, a long-lived flag and a widget label kept as plain values. Builder
 * forwards each setting to the part it belongs to and keeps the rest itself. The built object's
 * fields are set only in build() and have no setters.
 */
package com.sankuai.common.utils.shortcut;

import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.widget.RemoteViews;

/** What to pin: a launcher shortcut (ShortcutSpec) and/or a home-screen widget (WidgetInfo), with their intents and labels. */
public class ShortcutInfoCompat {
    private ShortcutSpec shortcut;
    private WidgetInfo widget;
    private Intent intent;
    private Intent clickIntent;
    private boolean longLived;
    private String widgetLabel;

    public ShortcutSpec getShortcut() {
        return shortcut;
    }

    public WidgetInfo getWidget() {
        return widget;
    }

    public String getId() {
        return shortcut.getId();
    }

    public Intent getIntent() {
        return intent;
    }

    public Intent getClickIntent() {
        return clickIntent;
    }

    public boolean isLongLived() {
        return longLived;
    }

    public String getWidgetLabel() {
        return widgetLabel;
    }

    /** Builds a ShortcutInfoCompat; the id is both the shortcut id and the widget id. */
    public static class Builder {
        /**
         * The nested builders live as long as this Builder, so settings made after one build()
         * still apply to the next.
         */
        private final ShortcutSpec.ShortcutBuilder shortcut = new ShortcutSpec.ShortcutBuilder();
        private final WidgetInfo.WidgetInfoBuilder widget = new WidgetInfo.WidgetInfoBuilder();
        private Intent intent;
        private Intent clickIntent;
        private boolean longLived;
        private String widgetLabel;

        /**
         * One id is handed to both nested builders, which keeps the shortcut and widget halves in
         * step as long as ids are set only here.
         */
        public Builder setId(String id) {
            shortcut.setId(id);
            widget.setWidgetId(id);
            return this;
        }

        public Builder setLongLived(boolean longLived) {
            this.longLived = longLived;
            return this;
        }

        public Builder setShortLabel(String label) {
            shortcut.setShortLabel(label);
            return this;
        }

        public Builder setLongLabel(String label) {
            shortcut.setLongLabel(label);
            return this;
        }

        public Builder setDisabledMessage(String message) {
            shortcut.setDisabledMessage(message);
            return this;
        }

        /**
         * These intents go into the shortcut part. The single intent from setIntent stays on the
         * outer object and is never passed to ShortcutSpec.
         */
        public Builder setIntents(Intent[] intents) {
            shortcut.setIntents(intents);
            return this;
        }

        public Builder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setClickIntent(Intent clickIntent) {
            this.clickIntent = clickIntent;
            return this;
        }

        /**
         * The icon reaches only the shortcut part, and the widget gets its look from
         * setRemoteViews.
         */
        public Builder setIcon(Icon icon) {
            shortcut.setIcon(icon);
            return this;
        }

        public Builder setWidgetProviderClass(Class<? extends AppWidgetProvider> providerClass) {
            widget.setProviderClass(providerClass);
            return this;
        }

        public Builder setRemoteViews(RemoteViews remoteViews) {
            widget.setRemoteViews(remoteViews);
            return this;
        }

        public Builder setWidgetLabel(String widgetLabel) {
            this.widgetLabel = widgetLabel;
            return this;
        }

        /**
         * Each call builds both parts from the nested builders' current state. The intents are
         * assigned by reference, so the built object shares them with this Builder.
         */
        public ShortcutInfoCompat build() {
            ShortcutInfoCompat info = new ShortcutInfoCompat();
            info.shortcut = shortcut.build();
            info.widget = widget.build();
            info.intent = intent;
            info.clickIntent = clickIntent;
            info.longLived = longLived;
            info.widgetLabel = widgetLabel;
            return info;
        }
    }
}
