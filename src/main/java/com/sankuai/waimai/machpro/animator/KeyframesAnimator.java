/*
 * Builds the animator set for a keyframes animation: the configured animation name selects a rule
 * map from the animation map, the inherited createAnimators turns that map into animators, and all
 * of them are set to play together.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.Animator;

import com.facebook.yoga.YogaNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Map;

public class KeyframesAnimator extends LoadAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7390561740866748173L);
    }

    public KeyframesAnimator(YogaNode node, Map<String, Object> animationConfig, Map<String, Object> animationMap) {
        super(node, animationConfig);
        Object[] objArr = {node, animationConfig, animationMap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8785990)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8785990);
            return;
        }
        // 解析配置中的keyframs参数
        String animationName = "@keyframes " + animationConfig.get("animation-name");
        if (!animationMap.containsKey(animationName)) {
            return;
        }
        Object rules = animationMap.get(animationName);
        if (!(rules instanceof Map)) {
            return;
        }

        // This is reached only with a rule map, so an unknown name or a non-Map value leaves the
        // constructor before any animator set is created.
        initAnimatorSet(null);
        ArrayList<Animator> animators = createAnimators((Map) rules);
        if (animators.size() > 0 && animatorSet != null) {
            animatorSet.playTogether(animators);
        }
    }
}
