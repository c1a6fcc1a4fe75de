/*
 * Decodes the bounces scroll prop and forwards it to visitBounces.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;

/**
 * Property 1007; its value is read as a bool.
 */
public class Bounces implements Property {
    public static final String LOWER_CASE_NAME = "bounces";
    public static final String NAME = "bounces";
    public static final int INDEX_ID = 1007;

    public static Property prop() {
        return new Bounces();
    }

    /**
     * One value is consumed, so the reader moves on to the next prop. A mismatched read type
     * misaligns everything that follows.
     */
    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        visitor.visitBounces(nativeComponent, reader.getBool());
    }
}
