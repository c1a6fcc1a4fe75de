/*
 * Decodes the bouncesZoom scroll prop and forwards it to visitBouncesZoom.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;

/**
 * Property 1008; its value is read as a bool.
 */
public class BouncesZoom implements Property {
    public static final String LOWER_CASE_NAME = "bouncesZoom";
    public static final String NAME = "bounces-zoom";
    public static final int INDEX_ID = 1008;

    public static Property prop() {
        return new BouncesZoom();
    }

    /**
     * Consumes exactly one value from the stream. Reading another type would shift all the props
     * after it.
     */
    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        visitor.visitBouncesZoom(nativeComponent, reader.getBool());
    }
}
