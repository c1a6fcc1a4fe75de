/*
 * Decodes the alwaysBounceHorizontal scroll prop and forwards it to visitAlwaysBounceHorizontal.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;

/**
 * Property 1003; its value is read as a bool.
 */
public class AlwaysBounceHorizontal implements Property {
    public static final String LOWER_CASE_NAME = "alwaysBounceHorizontal";
    public static final String NAME = "always-bounce-horizontal";
    public static final int INDEX_ID = 1003;

    public static Property prop() {
        return new AlwaysBounceHorizontal();
    }

    /**
     * Exactly one value is consumed, so the reader ends up at the next prop. Reading a different
     * type would misalign every prop after this one.
     */
    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        visitor.visitAlwaysBounceHorizontal(nativeComponent, reader.getBool());
    }
}
