/*
 * Decodes the contentInset scroll prop, passed as text, and forwards it to visitContentInset.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;

/**
 * Property 1011; its value is read as a string.
 */
public class ContentInset implements Property {
    public static final String LOWER_CASE_NAME = "contentInset";
    public static final String NAME = "content-inset";
    public static final int INDEX_ID = 1011;

    public static Property prop() {
        return new ContentInset();
    }

    /**
     * The visitor gets the raw string. Its parsing, if any, is done by the visitor.
     */
    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        visitor.visitContentInset(nativeComponent, reader.getString());
    }
}
