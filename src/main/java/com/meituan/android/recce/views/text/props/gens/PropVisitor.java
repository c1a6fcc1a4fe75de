/*
 * Receives one decoded value per text property for a target view, with the parameter type matching
 * how that property is read. recceOnAfterUpdateTransaction takes only the target and no value.
 */
package com.meituan.android.recce.views.text.props.gens;

import android.view.View;

public interface PropVisitor<T extends View> {
    void visitAllowFontScaling(T target, boolean value);

    void visitMaxFontSizeMultiplier(T target, float value);

    void visitAdjustsFontSizeToFit(T target, boolean value);

    void visitTextShadowOffset(T target, double[] value);

    void visitSelectable(T target, boolean value);

    void visitFontVariant(T target, int value);

    void recceOnAfterUpdateTransaction(T target);

}
