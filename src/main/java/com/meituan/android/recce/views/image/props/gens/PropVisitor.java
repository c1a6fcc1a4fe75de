/*
 * Declares callbacks for applying an image view's props: load and error events, right-to-left
 * mirroring, and a hook named for the end of an update transaction.
 */
package com.meituan.android.recce.views.image.props.gens;

import android.view.View;

public interface PropVisitor<T extends View> {
   void recceOnAfterUpdateTransaction(T view);

   void visitOnError(T view);

   void visitOnLoad(T view);

   void visitNeedAutoMirroredInRTL(T view, boolean value);
}
