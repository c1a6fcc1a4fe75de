/*
 * Provides the view and shadow node factories shared by text managers: each page gets a new
 * RecceTextView, and layout uses the base shadow node class.
 */
package com.meituan.android.recce.views.text;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceBaseViewManager;

/** Base of the managers of text views shown in a RecceTextView. */
public abstract class RecceTextViewManager extends AbstractRecceBaseViewManager<RecceTextView, RecceShadowNodeImpl> {
    @Override
    public RecceTextView createViewInstance(RecceContext context) {
        return new RecceTextView(context);
    }

    /**
     * This class and the instance built by createShadowNodeInstance must stay the same type.
     * Change both together.
     */
    @Override
    public Class<? extends RecceShadowNodeImpl> getShadowNodeClass() {
        return RecceShadowNodeImpl.class;
    }

    @Override
    public RecceShadowNodeImpl createShadowNodeInstance() {
        return new RecceShadowNodeImpl();
    }
}
