/*
 * Holds a list of Animation2 objects as one animation; getAnimations returns the field itself, so
 * edits made through it change this set.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.android.paladin.PaladinFacade;

import java.util.List;

public class AnimationSet extends Animation2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<Animation2> animations;

    static {
        PaladinFacade.recordId(5378922617496996824L);
    }

    public List<Animation2> getAnimations() {
        return this.animations;
    }
}
