/*
 * Contract for one view property, whose accept reads a value from reader and hands it to visitor.
 */
package com.meituan.android.recce.props;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.gens.PropVisitor;

public interface Prop {
  void accept(View view, BinReader reader, PropVisitor<View> visitor);
}
