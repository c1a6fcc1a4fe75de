/*
 * Scales each page by its distance from the current position: 1 at position 0, the configured
 * scale one page or more away, and a straight-line blend in between.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScalePageTransformer implements MPViewPager.PageTransformer {
    static {
        PaladinFacade.recordId(-865909260437140762L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scale for pages at least one position away, applied to both axes.
     */
    public float scale;

    public ScalePageTransformer(float scale) {
        if (PatchProxy.isSupport(new Object[]{scale}, this, changeQuickRedirect, 15472017)) {
            PatchProxy.accessDispatch(new Object[]{scale}, this, changeQuickRedirect, 15472017);
            return;
        }

        this.scale = scale;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        if (PatchProxy.isSupport(new Object[]{view, position}, this, changeQuickRedirect, 14621114)) {
            PatchProxy.accessDispatch(new Object[]{view, position}, this, changeQuickRedirect, 14621114);
            return;
        }

        //设置 动态缩放
        if (position == 0f) {
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position >= 1f || position <= -1f) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        // Both partial branches reduce to 1 - (1 - scale) * |position|, so pages on either side
        // shrink alike: with scale 0.8, positions -0.5 and 0.5 both give 0.9.
        if (position < 0f && position > -1) {
            float num = 1f - (1 - scale) * (Math.abs(position));
            view.setScaleX(num);
            view.setScaleY(num);
        }
        if (position > 0f && position < 1) {
            float num = scale + (1 - scale) * (1 - position);
            view.setScaleX(num);
            view.setScaleY(num);
        }
    }
}
