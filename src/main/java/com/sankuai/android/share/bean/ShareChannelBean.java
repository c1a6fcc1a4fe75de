/*
 * Holds one share-panel channel entry. Type, icon and name are fixed when it is built;
 * description, url and label can change later. setLabel returns the same bean, so it can be
 * chained after a constructor.
 */
package com.sankuai.android.share.bean;

/** One channel offered by the share panel: type, icon, name, label and, for the default channel, text and url. */
public class ShareChannelBean {
    public final int type;
    public final int icon;
    public final String name;
    public String description;
    public String url;
    public String label;

    public ShareChannelBean(int type, int icon, String name) {
        this.type = type;
        this.icon = icon;
        this.name = name;
    }

    public ShareChannelBean(int type, int icon, String name, String description, String url) {
        // Delegates so the three final fields are set in one place; the extra fields are then
        // filled in.
        this(type, icon, name);
        this.description = description;
        this.url = url;
    }

    public ShareChannelBean setLabel(String label) {
        this.label = label;
        return this;
    }
}
