/*
 * Chains page transformers so that every transformPage call runs each of them on the same page and
 * position, and a later one may replace view properties an earlier one set.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Page transformer that applies every added transformer in the order they were added.
 */
public final class CompositePageTransformer implements MPViewPager.PageTransformer {
    public List<MPViewPager.PageTransformer> transformers;

    public CompositePageTransformer() {
        transformers = new ArrayList<>();
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        for (MPViewPager.PageTransformer transformer : transformers) {
            transformer.transformPage(page, position);
        }
    }

    /**
     * Nothing is deduplicated, so adding the same transformer twice makes it run twice per call.
     */
    public void addTransformer(@NonNull MPViewPager.PageTransformer transformer) {
        transformers.add(transformer);
    }
}
