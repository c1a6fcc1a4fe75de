/*
 * Lays out a swiper's items as pages and transforms each view from a distance value passed to
 * setItemViewProperty. Scale falls from 1 toward minScaleX/minScaleY, translation grows toward the
 * X/Y factors, and alpha falls from maxAlpha toward minAlpha. The params constructor unpacks a
 * ScaleLayoutManagerParams into the full constructor. That constructor hands orientation and
 * reverse layout to ViewPagerLayoutManager, passes item count and extra space through its setters,
 * and stores the rest. itemSize, itemSpace, alphaDistance, startPosition and startOffset are
 * inherited fields read or written here.
 */
package com.sankuai.waimai.mach.component.swiper.recyclerview;

import android.content.Context;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScaleLayoutManager extends ViewPagerLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3815007830826569790L);
    }

    public int initialPosition; // 初始位置
    public int initialOffset; // initialPosition的偏移量
    public float minScaleX; // X轴上两边查看view对应的缩放的最小值
    public float minScaleY; // Y轴上两边查看view对应的缩放的最小值
    /**
     * Translation reached once the distance's magnitude is at least itemSize; smaller distances
     * get a linear share of it.
     */
    public float translationXFactor;
    public float translationYFactor;
    /**
     * Pivot as a fraction of the view's width; 0.5 places it at the horizontal center.
     */
    public float pivotXRatio;
    /**
     * Pivot as a fraction of the view's height; 0.5 places it at the vertical center.
     */
    public float pivotYRatio;
    /**
     * Alpha used once the distance's magnitude reaches alphaDistance; maxAlpha applies at distance
     * 0.
     */
    public float minAlpha;
    public float maxAlpha;
    /**
     * getDistanceRatio returns the reciprocal of this value, with 0 mapped to Float.MAX_VALUE.
     */
    public float distanceFactor;

    public ScaleLayoutManager(ScaleLayoutManagerParams params) {
        // params must be non-null, because all its fields are read before the patch check;
        // params.offset becomes the item spacing.
        this(params.context, params.offset, params.minScaleX, params.minScaleY, params.translationXFactor, params.translationYFactor,
                params.pivotXRatio, params.pivotYRatio, params.minAlpha, params.maxAlpha, params.orientation,
                params.distanceFactor, params.itemCount, params.extraSpace, params.reverseLayout, params.initialPosition, params.initialOffset);
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 8083030)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 8083030);
            return;
        }
    }

    public ScaleLayoutManager(Context context, final int offset, final float minScaleX, final float minScaleY,
                              final float translationXFactor, final float translationYFactor,
                              final float pivotXRatio, final float pivotYRatio, final float minAlpha, final float maxAlpha,
                              final int orientation, final float distanceFactor, final int itemCount, final int extraSpace,
                              final boolean reverseLayout, final int initialPosition, final int initialOffset) {
        // Only orientation and reverseLayout go to the base class here. If a PatchProxy patch
        // takes over below, the fields that follow keep their Java defaults.
        super(context, orientation, reverseLayout);
        if (PatchProxy.isSupport(new Object[]{context, offset, minScaleX, minScaleY, translationXFactor, translationYFactor,
                pivotXRatio, pivotYRatio, minAlpha, maxAlpha, orientation, distanceFactor, itemCount, extraSpace, new Byte(reverseLayout ? (byte) 1 : (byte) 0), initialPosition, initialOffset}, this, changeQuickRedirect, 3750769)) {
            PatchProxy.accessDispatch(new Object[]{context, offset, minScaleX, minScaleY, translationXFactor, translationYFactor, pivotXRatio, pivotYRatio, minAlpha, maxAlpha, orientation, distanceFactor, itemCount, extraSpace, new Byte(reverseLayout ? (byte) 1 : (byte) 0), initialPosition, initialOffset}, this, changeQuickRedirect, 3750769);
            return;
        }
        // itemCount and extraSpace go through base-class setters. offset is stored as itemSpace,
        // the gap that getItemInterval adds to itemSize.
        setExtraSpace(extraSpace);
        setItemCount(itemCount);
        itemSpace = offset;
        this.minScaleX = minScaleX;
        this.minScaleY = minScaleY;
        this.translationXFactor = translationXFactor;
        this.translationYFactor = translationYFactor;
        this.pivotXRatio = pivotXRatio;
        this.pivotYRatio = pivotYRatio;
        this.distanceFactor = distanceFactor;
        this.minAlpha = minAlpha;
        this.maxAlpha = maxAlpha;
        this.initialPosition = initialPosition;
        this.initialOffset = initialOffset;
    }

    /**
     * Sum of item size and spacing; for example, itemSize 300 and itemSpace 20 give 320.
     */
    @Override
    public float getItemInterval() {
        return itemSpace + itemSize;
    }

    /**
     * Example: distanceFactor 2 gives 0.5 and 0.25 gives 4. For 0, Float.MAX_VALUE is returned in
     * place of the Infinity that 1.0f / 0 would produce.
     */
    @Override
    public float getDistanceRatio() {
        // 处理除0异常
        if (distanceFactor == 0) {
            return Float.MAX_VALUE;
        }
        return 1.0f / distanceFactor;
    }

    @Override
    public void setItemViewProperty(final View view, final float distance) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(distance)}, this, changeQuickRedirect, 8882163)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(distance)}, this, changeQuickRedirect, 8882163);
            return;
        }
        try {
            // 设置缩放基点位置
            view.setPivotX(view.getWidth() * pivotXRatio);
            // Example: height 400 with pivotYRatio 0.5 puts the pivot at 200.
            view.setPivotY(view.getHeight() * pivotYRatio);
            final float scaleX = computeScaleX(distance);
            final float scaleY = computeScaleY(distance);
            view.setScaleX(scaleX);
            view.setScaleY(scaleY);

            // 设置偏移
            final float translationX = computeTranslationX(distance);
            final float translationY = computeTranslationY(distance);
            view.setTranslationX(translationX);
            view.setTranslationY(translationY);
            // Alpha fades over alphaDistance rather than itemSize, so it can change over a
            // different range than scale and translation.
            view.setAlpha(computeAlpha(distance));
        } catch (Exception e) {
            // 忽略设置视图属性时的异常
        }
    }

    public final float computeAlpha(final float distance) {
        if (PatchProxy.isSupport(new Object[]{new Float(distance)}, this, changeQuickRedirect, 12360753)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(distance)}, this, changeQuickRedirect, 12360753);
        }
        // Alpha is highest at distance 0 and falls linearly to minAlpha at alphaDistance, then
        // stays there. Example: min 0.5, max 1, alphaDistance 100, distance 50 give 0.75.
        float ratio;
        final float dis = Math.abs(distance);
        // dis is never negative, so an alphaDistance of 0 always takes this branch and the
        // division below never sees zero.
        if (dis >= alphaDistance) {
            ratio = minAlpha;
        } else {
            ratio = maxAlpha - ((maxAlpha - minAlpha) / alphaDistance) * dis;
        }
        return ratio;
    }

    public final float computeScaleX(final float offset) {
        if (PatchProxy.isSupport(new Object[]{new Float(offset)}, this, changeQuickRedirect, 7481039)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(offset)}, this, changeQuickRedirect, 7481039);
        }
        // Scale shrinks linearly from 1 at offset 0 to minScaleX once the offset's magnitude
        // reaches itemSize, the same on both sides. Example: itemSize 300, minScaleX 0.8 and
        // offset -150 give 1 - 150/300 * 0.2 = 0.9.
        final float scale = 1 - minScaleX;
        float abs = Math.abs(offset);
        // Clamping to itemSize keeps views farther than one item from shrinking below minScaleX.
        abs = abs - itemSize > 0 ? itemSize : abs;
        return 1 - abs / itemSize * scale;
    }

    public final float computeScaleY(final float offset) {
        if (PatchProxy.isSupport(new Object[]{new Float(offset)}, this, changeQuickRedirect, 13403585)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(offset)}, this, changeQuickRedirect, 13403585);
        }
        // Same rule on the Y axis; for example, minScaleY 0.6 with a magnitude of at least
        // itemSize gives 0.6.
        final float scale = 1 - minScaleY;
        float abs = Math.abs(offset);
        abs = abs - itemSize > 0 ? itemSize : abs;
        return 1 - abs / itemSize * scale;
    }

    public final float computeTranslationX(final float offset) {
        if (PatchProxy.isSupport(new Object[]{new Float(offset)}, this, changeQuickRedirect, 424736)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(offset)}, this, changeQuickRedirect, 424736);
        }
        // Returning 0 here keeps the division below from running with itemSize 0.
        if (0 == itemSize) return 0;
        float abs = Math.abs(offset);
        abs = abs - itemSize > 0 ? itemSize : abs;
        // Grows linearly from 0 to translationXFactor as the magnitude goes from 0 to itemSize.
        // The sign is the same on both sides because of the abs. Example: factor 40, itemSize 300
        // and offset -75 give 75 * 40 / 300 = 10.
        return (abs * this.translationXFactor) / itemSize;
    }

    public final float computeTranslationY(final float offset) {
        if (PatchProxy.isSupport(new Object[]{new Float(offset)}, this, changeQuickRedirect, 16348556)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(offset)}, this, changeQuickRedirect, 16348556);
        }
        if (0 == itemSize) return 0;
        float abs = Math.abs(offset);
        abs = abs - itemSize > 0 ? itemSize : abs;
        // Same as the X case with translationYFactor; for example, factor -30 at any magnitude of
        // at least itemSize gives -30.
        return (abs * this.translationYFactor) / itemSize;
    }

    @Override
    public void applyInitialPosition() {
        // Copies the configured start position and its offset into the inherited start fields.
        startPosition = initialPosition;
        startOffset = initialOffset;
    }


    /**
     * Mutable holder for the full constructor's arguments. Unset fields keep Java defaults (null,
     * 0, false). With defaults, minScaleX/minScaleY of 0 shrink views to nothing at one item size
     * away, and maxAlpha of 0 makes views fully transparent at distance 0.
     */
    static public class ScaleLayoutManagerParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        /**
         * Becomes itemSpace, the spacing added to itemSize in getItemInterval.
         */
        public int offset;
        public int orientation;
        /**
         * getDistanceRatio returns its reciprocal; 0 yields Float.MAX_VALUE.
         */
        public float distanceFactor;
        public int itemCount;
        public int extraSpace;
        public boolean reverseLayout;
        public float minScaleX; // X轴上两边查看view对应的缩放的最小值
        public float minScaleY; // Y轴上两边查看view对应的缩放的最小值
        public float translationXFactor;
        public float translationYFactor;
        public float pivotXRatio;
        public float pivotYRatio;
        public float minAlpha;
        public float maxAlpha;
        public int initialPosition; // 初始位置
        public int initialOffset; // initialPosition的偏移量
    }
}
