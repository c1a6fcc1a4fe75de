/*
 * Describes one media item for the clipper: its type, ids, file path, timing and section range,
 * pixel size, position, rotation and a set of flags. Instances are made through the nested
 * Builder, whose setWidth and setHeight round odd sizes down to even and store the result both as
 * the current size and as the origin size. The constructor copies every builder value and gives
 * defaults to the fields the builder has no setter for, such as the scale factors, the effect list
 * and the lock and visibility flags. After building, updateScale recomputes the size from the
 * origin size, updateNormalCoord remaps the position and updateDuration replaces the duration.
 * Each guarded method first calls PatchProxy.isSupport with its own numeric id; when that returns
 * true, it hands the call to PatchProxy.accessDispatch and skips its own body.
 */
package com.meituan.elsa.bean.clipper;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.enumation.ElsaClipperMediaType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ElsaClipperMediaInfo {
    /**
     * Shared by all guarded methods of the outer class and passed to PatchProxy.isSupport together
     * with each method's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DEFAULT_IMAGE_DURATION = 3000;

    static {
        PaladinFacade.recordId(-2870177099741547204L);
    }

    /**
     * Subtracts oldVideoWidth and oldVideoHeight from x and y, then scales by
     * newWidth/newVideoWidth and newHeight/newVideoHeight. Example: x = 300, oldVideoWidth = 100,
     * newWidth = 720, newVideoWidth = 1440 gives (200 * 720) / 1440 = 100. All math is in int, so
     * results truncate toward zero, and a newVideoWidth or newVideoHeight of 0 throws
     * ArithmeticException.
     */
    public void updateNormalCoord(int oldVideoWidth, int oldVideoHeight, int newVideoWidth, int newVideoHeight, int newWidth, int newHeight) {
        Object[] objArr = {Integer.valueOf(oldVideoWidth), Integer.valueOf(oldVideoHeight), Integer.valueOf(newVideoWidth), Integer.valueOf(newVideoHeight), Integer.valueOf(newWidth), Integer.valueOf(newHeight)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3487833)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3487833);
            return;
        }
        // Multiplying before dividing keeps the fraction from being lost early, but the product is
        // an int and wraps once it passes Integer.MAX_VALUE.
        this.x = ((this.x - oldVideoWidth) * newWidth) / newVideoWidth;
        this.y = ((this.y - oldVideoHeight) * newHeight) / newVideoHeight;
    }

    /**
     * Scales from the origin size, not the current size, so repeated calls don't compound. For
     * example, originWidth = 1080 with videoWidthScale = 0.5f gives 540 every time. The (int) cast
     * drops the fraction, so 1080 * 0.333f = 359.64 becomes 359.
     */
    public void updateScale(float videoWidthScale, float videoHeightScale) {
        Object[] objArr = {Float.valueOf(videoWidthScale), Float.valueOf(videoHeightScale)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3766033)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3766033);
            return;
        }
        // An origin size is 0 when the builder's setWidth or setHeight was never called, or got 0
        // or 1. Both origins must be non-zero, otherwise width and height are left unchanged.
        if (this.originWidth != 0 && this.originHeight != 0) {
            this.width = (int) (this.originWidth * videoWidthScale);
            this.height = (int) (this.originHeight * videoHeightScale);
        }
    }

    public String getAssetId() {
        return this.assetId;
    }

    public double getDuration() {
        return this.duration;
    }

    public ElsaClipperMediaType getElsaClipperMediaType() {
        return this.elsaClipperMediaType;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getHeight() {
        return this.height;
    }

    public int getIndex() {
        return this.index;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public double getRotate() {
        return this.rotate;
    }

    public double getSectionFrom() {
        return this.sectionFrom;
    }

    public double getSectionTo() {
        return this.sectionTo;
    }

    public double getStartTime() {
        return this.startTime;
    }

    public int getWidth() {
        return this.width;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public boolean isBgm() {
        return this.isBgm;
    }

    public boolean isCutOff() {
        return this.isCutOff;
    }

    public boolean isEditable() {
        return this.isEditable;
    }

    public boolean isIgnoreAudio() {
        return this.isIgnoreAudio;
    }

    public boolean isIgnoreVideo() {
        return this.isIgnoreVideo;
    }

    /**
     * Replaces the duration with the float widened to double. Widening keeps the float's binary
     * value, so 0.1f becomes 0.10000000149011612 rather than 0.1.
     */
    public void updateDuration(float duration2) {
        Object[] objArr = {Float.valueOf(duration2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2819857)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2819857);
        } else {
            this.duration = (double) duration2;
        }
    }

    /**
     * Collects values through chained setters that each return this. The outer constructor reads
     * every builder field once, so setter calls made after build don't change an already built
     * object.
     */
    @Keep
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String assetId;
        public double clipperRotate;
        public double duration;
        public ElsaClipperMediaType elsaClipperMediaType;
        public String filePath;
        public int height;
        public int index;
        public boolean isBgm;
        public boolean isCutOff;
        public boolean isEditable;
        public boolean isIgnoreAudio;
        public boolean isIgnoreVideo;
        public String mediaId;
        public int originHeight;
        public int originWidth;
        public double rotate;
        public double sectionFrom;
        public double sectionTo;
        public double startTime;
        public int width;
        public int x;
        public int y;

        /**
         * Java already defaults these booleans to false. The only one that differs is isEditable,
         * which starts true so items are editable unless setEditable(false) is called.
         */
        public Builder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5703048)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5703048);
                return;
            }
            this.isIgnoreVideo = false;
            this.isIgnoreAudio = false;
            this.isEditable = true;
            this.isCutOff = false;
            this.isBgm = false;
        }

        /**
         * The same builder can be built again to get a further instance holding its current
         * values.
         */
        public ElsaClipperMediaInfo build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12573906) ? (ElsaClipperMediaInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12573906) : new ElsaClipperMediaInfo(this);
        }

        public Builder setAssetId(String assetId2) {
            this.assetId = assetId2;
            return this;
        }

        /**
         * Kept apart from rotate; the constructor copies each into its own field.
         */
        public Builder setClipperRotate(double clipperRotate2) {
            Object[] objArr = {Double.valueOf(clipperRotate2)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3329172)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3329172);
            }
            this.clipperRotate = clipperRotate2;
            return this;
        }

        public Builder setCutOff(boolean isCutOff2) {
            this.isCutOff = isCutOff2;
            return this;
        }

        public Builder setDuration(double duration2) {
            Object[] objArr = {Double.valueOf(duration2)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10609379)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10609379);
            }
            this.duration = duration2;
            return this;
        }

        public Builder setEditable(boolean editable) {
            this.isEditable = editable;
            return this;
        }

        public Builder setElsaClipperMediaType(ElsaClipperMediaType clipperMediaType) {
            this.elsaClipperMediaType = clipperMediaType;
            return this;
        }

        public Builder setFilePath(String filePath2) {
            this.filePath = filePath2;
            return this;
        }

        /**
         * Rounds an odd height down to even before storing it, so 1081 becomes 1080. For a
         * negative odd value the remainder is -1, so -3 becomes -4. The same value is saved as
         * originHeight, the base that updateScale scales from.
         */
        public Builder setHeight(int height2) {
            Object[] objArr = {Integer.valueOf(height2)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15718284)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15718284);
            }
            if (height2 % 2 != 0) {
                height2--;
            }
            this.height = height2;
            this.originHeight = height2;
            return this;
        }

        public Builder setIgnoreAudio(boolean ignoreAudio) {
            this.isIgnoreAudio = ignoreAudio;
            return this;
        }

        public Builder setIgnoreVideo(boolean ignoreVideo) {
            this.isIgnoreVideo = ignoreVideo;
            return this;
        }

        public Builder setIndex(int index2) {
            this.index = index2;
            return this;
        }

        public Builder setIsBgm(boolean isBgm2) {
            this.isBgm = isBgm2;
            return this;
        }

        public Builder setMediaId(String mediaId2) {
            this.mediaId = mediaId2;
            return this;
        }

        public Builder setRotate(double rotate2) {
            Object[] objArr = {Double.valueOf(rotate2)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7874790)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7874790);
            }
            this.rotate = rotate2;
            return this;
        }

        public Builder setSectionFrom(double sectionFrom2) {
            Object[] objArr = {Double.valueOf(sectionFrom2)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10482979)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10482979);
            }
            this.sectionFrom = sectionFrom2;
            return this;
        }

        public Builder setSectionTo(double sectionTo2) {
            Object[] objArr = {Double.valueOf(sectionTo2)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10586163)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10586163);
            }
            this.sectionTo = sectionTo2;
            return this;
        }

        public Builder setStartTime(double startTime2) {
            Object[] objArr = {Double.valueOf(startTime2)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15971312)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15971312);
            }
            this.startTime = startTime2;
            return this;
        }

        /**
         * Uses the same even rounding as setHeight, so 721 becomes 720, and the result also
         * becomes originWidth for updateScale.
         */
        public Builder setWidth(int width2) {
            Object[] objArr = {Integer.valueOf(width2)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1509146)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1509146);
            }
            if (width2 % 2 != 0) {
                width2--;
            }
            this.width = width2;
            this.originWidth = width2;
            return this;
        }

        /**
         * Position values are stored unchanged; updateNormalCoord may later remap them on the
         * built object.
         */
        public Builder setXValue(int x2) {
            this.x = x2;
            return this;
        }

        public Builder setYValue(int y2) {
            this.y = y2;
            return this;
        }
    }

    /**
     * If PatchProxy dispatches this call, none of the fields below are set here. Otherwise
     * defaults come first and builder values then overwrite them. A null builder throws
     * NullPointerException at the first builder read.
     */
    public ElsaClipperMediaInfo(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7567171)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7567171);
            return;
        }
        this.isIgnoreVideo = false;
        this.isIgnoreAudio = false;
        this.isEditable = true;
        this.isCutOff = false;
        this.isBgm = false;
        // textAttributes, scaleX, scaleY, effectInfos, isLock and isVisible have no builder
        // setter. Every built instance therefore starts with an empty string, unit scale, an empty
        // mutable effect list, unlocked and visible.
        this.textAttributes = "";
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.effectInfos = new ArrayList();
        this.isLock = false;
        this.isVisible = true;
        // From here every value comes from the builder, so the boolean defaults above are replaced
        // by the builder's, which start with the same values.
        this.elsaClipperMediaType = builder.elsaClipperMediaType;
        this.mediaId = builder.mediaId;
        this.assetId = builder.assetId;
        this.filePath = builder.filePath;
        this.duration = builder.duration;
        this.width = builder.width;
        this.height = builder.height;
        this.x = builder.x;
        this.y = builder.y;
        this.index = builder.index;
        this.rotate = builder.rotate;
        this.clipperRotate = builder.clipperRotate;
        this.startTime = builder.startTime;
        this.sectionFrom = builder.sectionFrom;
        this.sectionTo = builder.sectionTo;
        this.isIgnoreVideo = builder.isIgnoreVideo;
        this.isIgnoreAudio = builder.isIgnoreAudio;
        this.isEditable = builder.isEditable;
        this.isCutOff = builder.isCutOff;
        this.originWidth = builder.originWidth;
        this.originHeight = builder.originHeight;
        this.isBgm = builder.isBgm;
    }

    /**
     * All fields are public and mutable, so callers can change them directly. Width, height, x, y
     * and duration are also rewritten by the update methods.
     */
    public String assetId;
    public double clipperRotate;
    public double duration;
    public List<ElsaEffectInfo> effectInfos;
    public ElsaClipperMediaType elsaClipperMediaType;
    public String filePath;
    public int height;
    public int index;
    public boolean isBgm;
    public boolean isCutOff;
    public boolean isEditable;
    public boolean isIgnoreAudio;
    public boolean isIgnoreVideo;
    public boolean isLock;
    public boolean isVisible;
    public String mediaId;
    /**
     * Holds the size as given to the builder after even rounding; updateScale reads these but
     * never writes them, so they stay the fixed base for scaling.
     */
    public int originHeight;
    public int originWidth;
    public double rotate;
    public double sectionFrom;
    public double sectionTo;
    public float scaleX;
    public float scaleY;
    public double startTime;
    public String textAttributes;
    public int width;
    public int x;
    public int y;
}
