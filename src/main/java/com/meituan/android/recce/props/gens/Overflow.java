/*
 * Applies the overflow prop to a view by reading its case index from the stream and passing it to
 * the visitor.
 */
package com.meituan.android.recce.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.Prop;

/**
 * Case prop "overflow" (visible, hidden, scroll), sent as the signed LEB128 index of its case.
 */
public class Overflow implements Prop {
    public static final String NAME = "overflow";
    public static final String LOWER_CASE_NAME = "overflow";
    public static final String[] CaseNames = {"visible", "hidden", "scroll"};

    /** The case name of an index, or null past the last case. */
    public static String caseName(int index) {
        // Index 2 gives scroll, while 3 or any negative index gives null.
        return index >= 0 && index < CaseNames.length ? CaseNames[index] : null;
    }

    public static Prop prop() {
        return new Overflow();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        // Reads one LEB128 value and passes it on without a range check.
        visitor.visitOverflow(view, reader.getIntSignedLeb128());
    }
}
