/*
 * Holds the content of a share poster (the main image as a URL string or a Bitmap, title, logo, QR
 * code text and jump link, description and display flags) and passes it between Android components
 * as a Parcelable. Bitmaps are held only through WeakReferences, so they never go into the Parcel
 * and the getters can return null once a bitmap is collected. writeToParcel and the Parcel
 * constructor must keep the same order: six strings, then three flag bytes. posterDesc, imageUrl,
 * versionCode and both bitmaps are not carried across. Each guarded method first asks PatchProxy
 * and, when a patch handles the call, returns without running its own body.
 */
package com.sankuai.android.share.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/*
 * 海报配置，图片可以用bitmap或者string传进来。
 */
@Keep
public class PosterConfig implements Parcelable {
    
    /**
     * Key strings spelled like the customPoster and directPoster flags; nothing in this class
     * reads them.
     */
    public static final String KEY_CUSTOM_POSTER = "customPoster";
    public static final String KEY_DIRECT_POSTER = "directPoster";

    /**
     * Shared by every PatchProxy check in this class; each guarded method passes it together with
     * its own numeric method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5473684088867795595L);
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor, so that constructor's read order decides what each field receives.
     */
    public static final Creator<PosterConfig> CREATOR = new Creator<PosterConfig>() {
        @Override
        public PosterConfig createFromParcel(Parcel source) {
            return new PosterConfig(source);
        }
        @Override
        public PosterConfig[] newArray(int size) {
            return new PosterConfig[size];
        }
    };
    
    public String posterImageString;//海报主图的url字符串
    /**
     * A weak reference does not keep the bitmap alive, so the caller must hold a strong reference
     * for as long as the poster needs the image.
     */
    public WeakReference<Bitmap> posterBitmapWeakRef;//海报主图图片
    public String posterTitle;//海报标题
    public String logoImageUrl;//logo地址
    public WeakReference<Bitmap> logoBitmapWeakRef;//海报logo图片
    public String qrCodeDesc;//海报二维码描述
    public String qrCodeJumpUrl;//海报二维码跳转连接
    public String posterDesc;//海报描述
    public String imageUrl;//海报图片地址
    public String posterMainTitle;//海报主标题
    /**
     * transient only affects Java serialization and serializers that honour it; writeToParcel
     * still writes this flag and the next two as bytes.
     */
    public transient boolean hidePosterMainTitle;//是否隐藏海报主标题
    public transient boolean customPoster;//是否自定义海报
    public transient boolean directPoster;//是否直接取海报字段

    /** Bits of ShareContentType telling which content kinds this poster carries. */
    public transient int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Leaves every string null, every flag false and both bitmap references null, so the getters
     * return null until the setters run.
     */
    public PosterConfig(){
        
    }

    /**
     * @param posterImageString 海报主图的url字符串
     * @param posterTitle 海报标题
     * @param logoImageUrl  logo地址
     * @param qrCodeDesc 海报二维码描述
     * @param qrCodeJumpUrl 海报二维码跳转连接
     */
    public PosterConfig(String posterImageString, String posterTitle, String logoImageUrl, String qrCodeDesc,
            String qrCodeJumpUrl) {
        // Arguments are packed in declared order so a patch gets the same values the body below
        // would use.
        Object[] os = {posterImageString, posterTitle, logoImageUrl, qrCodeDesc, qrCodeJumpUrl};
        ChangeQuickRedirect changeQuickRedirect = PosterConfig.changeQuickRedirect;
        // When a patch takes the call, none of the assignments below run and the five fields stay
        // null unless the patch sets them.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4919665)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4919665);
            return;
        }
        this.posterImageString = posterImageString;
        this.posterTitle = posterTitle;
        this.logoImageUrl = logoImageUrl;
        this.qrCodeDesc = qrCodeDesc;
        this.qrCodeJumpUrl = qrCodeJumpUrl;
    }
    
    public PosterConfig(Parcel source) {
        Object[] os = {source};
        ChangeQuickRedirect changeQuickRedirect = PosterConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6964697)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6964697);
            return;
        }
        // Reads must follow writeToParcel exactly; if one read is moved, each later value lands in
        // the wrong field.
        posterImageString = source.readString();
        posterTitle = source.readString();
        logoImageUrl = source.readString();
        qrCodeDesc = source.readString();
        qrCodeJumpUrl = source.readString();
        posterMainTitle = source.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written for each flag.
        hidePosterMainTitle = source.readByte() != 0;
        customPoster = source.readByte() != 0;
        directPoster = source.readByte() != 0;
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is boxed so it can travel in the Object array to a patch.
        Object[] os = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = PosterConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1786670)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1786670);
            return;
        }
        // Only these six strings and three flags are written; the receiver gets null for
        // posterDesc and imageUrl, no bitmaps and 0 for versionCode.
        dest.writeString(posterImageString);
        dest.writeString(posterTitle);
        dest.writeString(logoImageUrl);
        dest.writeString(qrCodeDesc);
        dest.writeString(qrCodeJumpUrl);
        dest.writeString(posterMainTitle);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte((byte)(hidePosterMainTitle ? 1 : 0));
        dest.writeByte((byte)(customPoster ? 1 : 0));
        dest.writeByte((byte)(directPoster ? 1 : 0));
    }

    public Bitmap getLogoBitmap() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PosterConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 10300092)) {
            return (Bitmap) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 10300092);
        }
        // Returns null when setLogoBitmap was never called, when it was called with null, or after
        // the bitmap has been reclaimed.
        return logoBitmapWeakRef != null ? logoBitmapWeakRef.get() : null;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public Bitmap getPosterBitmap() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PosterConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11711271)) {
            return (Bitmap) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11711271);
        }
        return posterBitmapWeakRef != null ? posterBitmapWeakRef.get() : null;
    }

    public String getPosterDesc() {
        return posterDesc;
    }

    public String getPosterImageString() {
        return posterImageString;
    }

    /**
     * Returns imageUrl, which is a separate field from posterImageString and is not parceled.
     */
    public String getPosterImageUrl() {
        return imageUrl;
    }

    public String getPosterMainTitle() {
        return posterMainTitle;
    }

    public String getPosterTitle() {
        return posterTitle;
    }

    public String getQrCodeDesc() {
        return qrCodeDesc;
    }

    public String getQrCodeJumpUrl() {
        return qrCodeJumpUrl;
    }

    public boolean isCustomPoster() {
        return customPoster;
    }

    public boolean isDirectPoster() {
        return directPoster;
    }

    public boolean isHidePosterMainTitle() {
        return hidePosterMainTitle;
    }

    public void setCustomPoster(boolean customPoster) {
        this.customPoster = customPoster;
    }

    public void setDirectPoster(boolean directPoster) {
        this.directPoster = directPoster;
    }

    public void setHidePosterMainTitle(boolean hidePosterMainTitle) {
        this.hidePosterMainTitle = hidePosterMainTitle;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        Object[] os = {logoBitmap};
        ChangeQuickRedirect changeQuickRedirect = PosterConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11825333)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11825333);
            return;
        }
        // Each call replaces the previous reference; passing null still creates a wrapper whose
        // get() returns null.
        this.logoBitmapWeakRef = new WeakReference<Bitmap>(logoBitmap);
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setPosterBitmap(Bitmap posterBitmap) {
        Object[] os = {posterBitmap};
        ChangeQuickRedirect changeQuickRedirect = PosterConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13314844)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13314844);
            return;
        }
        // Same holding rule as the logo: only a weak reference is stored, so the bitmap may be
        // gone by the time getPosterBitmap runs.
        this.posterBitmapWeakRef = new WeakReference<Bitmap>(posterBitmap);
    }

    public void setPosterDesc(String posterDesc) {
        this.posterDesc = posterDesc;
    }

    public void setPosterImageString(String posterImageString) {
        this.posterImageString = posterImageString;
    }

    public void setPosterImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPosterMainTitle(String posterMainTitle) {
        this.posterMainTitle = posterMainTitle;
    }

    public void setPosterTitle(String posterTitle) {
        this.posterTitle = posterTitle;
    }

    public void setQrCodeDesc(String qrCodeDesc) {
        this.qrCodeDesc = qrCodeDesc;
    }

    public void setQrCodeJumpUrl(String qrCodeJumpUrl) {
        this.qrCodeJumpUrl = qrCodeJumpUrl;
    }

}
