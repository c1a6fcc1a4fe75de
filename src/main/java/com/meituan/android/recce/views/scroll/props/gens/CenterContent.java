/*
 * Decodes the centerContent scroll prop and forwards it to visitCenterContent.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;

/**
 * Property 1010; its value is read as a bool.
 */
public class CenterContent implements Property {
    public static final String LOWER_CASE_NAME = "centerContent";
    public static final String NAME = "center-content";
    public static final int INDEX_ID = 1010;

    public static Property prop() {
        return new CenterContent();
    }

    /**
     * Reads one value and no more, so the next prop starts where this read stops. Any other type
     * breaks the later props.
     */
    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        visitor.visitCenterContent(nativeComponent, reader.getBool());
    }
}
