/*
 * Contract for one input prop: the implementation decodes its own value from the binary reader,
 * then calls the visitor with the target view.
 */
package com.meituan.android.recce.views.input.props;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.input.props.gens.PropVisitor;

/**
 * Each implementation reads its own value from the reader and passes it to the visitor.
 */
public interface Property {
    void accept(View target, BinReader binReader, PropVisitor visitor);
}
