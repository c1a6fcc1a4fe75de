/*
 * Decodes the alwaysBounceVertical scroll prop and forwards it to visitAlwaysBounceVertical.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;

/**
 * Property 1004; its value is read as a bool.
 */
public class AlwaysBounceVertical implements Property {
    public static final String LOWER_CASE_NAME = "alwaysBounceVertical";
    public static final String NAME = "always-bounce-vertical";
    public static final int INDEX_ID = 1004;

    public static Property prop() {
        return new AlwaysBounceVertical();
    }

    /**
     * Reads exactly one value, which leaves the reader at the next prop. Changing the read type
     * shifts every later prop.
     */
    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        visitor.visitAlwaysBounceVertical(nativeComponent, reader.getBool());
    }
}
