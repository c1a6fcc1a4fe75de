/*
 * Parcelable text and icon settings for one share panel entry, with a checked flag for whether the
 * channel shows and an order value. The only constructor takes a Parcel. writeToParcel writes the
 * six fields in the same order that constructor reads them, so the two must change together.
 */
package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanelTextConfig implements Parcelable {

    public static final Creator<PanelTextConfig> CREATOR = new Creator<PanelTextConfig>() {
        @Override
        public PanelTextConfig createFromParcel(Parcel source) {
            return new PanelTextConfig(source);
        }

        @Override
        public PanelTextConfig[] newArray(int size) {
            return new PanelTextConfig[size];
        }
    };
    public String title;
    public String subtitle;
    public String summary;
    /**
     * transient only affects Java serialization; checked and order are still written to and read
     * from the parcel.
     */
    public transient boolean checked;//渠道是否被选中显示
    public String iconName;
    public transient int order = 0;

    public PanelTextConfig(Parcel in) {
        // This 0 is overwritten by the int read last from the parcel.
        order = 0;
        this.title = in.readString();
        this.subtitle = in.readString() ;
        this.summary = in.readString();
        // The flag travels as one byte, written as 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        this.checked = in.readByte() != 0;
        this.iconName = in.readString();
        this.order = in.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.summary);
        dest.writeByte((byte) (this.checked ? 1 : 0));
        dest.writeString(this.iconName);
        dest.writeInt(this.order);
    }

    public String getSummary() {
        return this.summary;
    }

    public String getSubtitle(){
        return this.subtitle;
    }

    public String getIconName() {
        return this.iconName;
    }

    public int getOrder() {
        return this.order;
    }

    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
