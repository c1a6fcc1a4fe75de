/*
 * Decodes the contentInsetAdjustmentBehavior scroll prop and forwards it to
 * visitContentInsetAdjustmentBehavior.
 */
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.scroll.props.Property;

/**
 * Property 1012; its value is read as a signed LEB128 int.
 */
public class ContentInsetAdjustmentBehavior implements Property {
    public static final String LOWER_CASE_NAME = "contentInsetAdjustmentBehavior";
    public static final String NAME = "content-inset-adjustment-behavior";
    public static final int INDEX_ID = 1012;

    public static Property prop() {
        return new ContentInsetAdjustmentBehavior();
    }

    /**
     * The value is a variable-length signed integer, so the bytes consumed vary. The reader must
     * decode it in full to stay aligned for the next prop.
     */
    @Override
    public void accept(final View nativeComponent, BinReader reader, PropVisitor visitor) {
        visitor.visitContentInsetAdjustmentBehavior(nativeComponent, reader.getIntSignedLeb128());
    }
}
