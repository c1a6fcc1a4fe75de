/*
 * Decodes the automaticallyAdjustContentInsets scroll prop and passes the value to
 * visitAutomaticallyAdjustContentInsets.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;

/**
 * Property 1006; its value is read as a bool.
 */
public class AutomaticallyAdjustContentInsets implements Property {
    public static final String LOWER_CASE_NAME = "automaticallyAdjustContentInsets";
    public static final String NAME = "automatically-adjust-content-insets";
    public static final int INDEX_ID = 1006;

    public static Property prop() {
        return new AutomaticallyAdjustContentInsets();
    }

    /**
     * Consumes one value only. The write side must encode this prop with the same type, or later
     * props are misread.
     */
    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        visitor.visitAutomaticallyAdjustContentInsets(nativeComponent, reader.getBool());
    }
}
