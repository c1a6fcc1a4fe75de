/*
 * Applies the backface-visibility prop to a view by reading its case index from the stream and
 * passing it to the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;

/**
 * Case prop "backface-visibility" (visible, hidden), sent as the signed LEB128 index of its case.
 */
public class BackfaceVisibility implements Prop {
    public static final String NAME = "backface-visibility";
    public static final String LOWER_CASE_NAME = "backfaceVisibility";
    public static final String[] CaseNames = {"visible", "hidden"};

    /** The case name of an index, or null past the last case. */
    public static String caseName(int index) {
        // Checks both ends: -1 and 2 give null, and 1 gives hidden.
        return index >= 0 && index < CaseNames.length ? CaseNames[index] : null;
    }

    public static Prop prop() {
        return new BackfaceVisibility();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        // Consumes exactly one LEB128 value, so the reader stays aligned for the next prop. The
        // index is passed on unchecked.
        visitor.visitBackfaceVisibility(view, reader.getIntSignedLeb128());
    }
}
