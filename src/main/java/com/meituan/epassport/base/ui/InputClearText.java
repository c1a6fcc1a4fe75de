/*
 * Editable field built on RightIconEditText whose clear action empties the text.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.paladin.PaladinFacade;

public class InputClearText extends RightIconEditText {
    public InputClearText(Context context)  {
        super(context);
    }

    public InputClearText(Context context, AttributeSet attrs)  {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setupClearIcon();
    }

    private void setupClearIcon() {
    }

    /**
     * Overrides the parent's clear hook; skipping setText when the field is already empty avoids
     * firing text-change callbacks for no change.
     */
    @Override
    public void onClearClicked() {
        if (!TextUtils.isEmpty(getText())) {
            setText(null);
        }
    }

    static {
        PaladinFacade.recordId(-1395121705416725664L);
    }
}
