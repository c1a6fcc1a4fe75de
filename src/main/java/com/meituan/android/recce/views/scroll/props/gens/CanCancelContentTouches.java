/*
 * Decodes the canCancelContentTouches scroll prop and passes it to visitCanCancelContentTouches.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;

/**
 * Property 1009; its value is read as a bool.
 */
public class CanCancelContentTouches implements Property {
    public static final String LOWER_CASE_NAME = "canCancelContentTouches";
    public static final String NAME = "can-cancel-content-touches";
    public static final int INDEX_ID = 1009;

    public static Property prop() {
        return new CanCancelContentTouches();
    }

    /**
     * Exactly one value is read, which leaves the reader at the following prop. A different read
     * type would misalign the rest of the stream.
     */
    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        visitor.visitCanCancelContentTouches(nativeComponent, reader.getBool());
    }
}
