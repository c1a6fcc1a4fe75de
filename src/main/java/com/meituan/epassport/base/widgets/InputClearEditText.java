/*
 * Edit text that shows a clear icon on its right side while it holds text and is enabled. Losing
 * focus removes the icon until focus returns or the text changes. getIcons rebuilds the icon list,
 * and getIconBounds and getIconListeners produce arrays aligned index-for-index with it; all three
 * go together to the inherited setRightDrawables. A text watcher rebuilds them after every edit,
 * and onFocusChanged rebuilds or clears them. Tapping the icon runs a caller-supplied listener if
 * one is set, and otherwise empties the text.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.rentenia.android.sellermp.R;

import java.util.ArrayList;

/**
 * 输入框, 带有输入清除按钮
 */
public class InputClearEditText extends MultiDrawableView {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8881340708957882596L);
    }

    public InputClearEditText(Context context) {
        super(context);
        init(null);
    }

    public InputClearEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Drawable clearIcon;
    public View.OnClickListener clearIconClickListener;
    public View.OnClickListener defaultClearListener;
    /**
     * Defaults come from the inherited defaultLargeSpacing; init overrides them when attributes
     * are given.
     */
    public int iconWidth = defaultLargeSpacing;
    public int iconHeight = defaultLargeSpacing;

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // index 0: ep_iconHeight, index 1: ep_iconWidth
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    new int[]{R.attr.ep_iconHeight, R.attr.ep_iconWidth});
            // Width reads index 1 and height index 0, matching the order of the attribute array; a
            // missing attribute falls back to defaultLargeSpacing.
            iconWidth = a.getDimensionPixelSize(1, defaultLargeSpacing);
            iconHeight = a.getDimensionPixelSize(0, defaultLargeSpacing);
            // Recycled once both values are read; the TypedArray must not be touched afterwards.
            a.recycle();
        }
        clearIcon = getContext().getResources()
                .getDrawable(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.epassport_selector_clear_text));
        // One listener instance is shared by every clear-icon slot.
        defaultClearListener = new ClearIconClickListener();
        Drawable[] iconDrawables = getIcons();
        // On creation the text is usually empty, giving an empty array, so null bounds and
        // listeners are passed.
        setRightDrawables(iconDrawables, getIconBounds(iconDrawables), getIconListeners(iconDrawables));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                //do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed after every edit without checking focus, so a setText from code also
                // shows or hides the icon.
                Drawable[] iconDrawables = getIcons();
                setRightDrawables(iconDrawables, getIconBounds(iconDrawables), getIconListeners(iconDrawables));
            }
        });
    }

    public ArrayList<Drawable> icons;

    private Drawable[] getIcons() {
        if (icons == null) {
            icons = new ArrayList<>();
        }
        // The list is reused and emptied first, so each call returns a new array holding at most
        // the one clear icon.
        icons.clear();
        // Example: text "a" while enabled gives [clearIcon]; empty text or a disabled field gives
        // an empty array.
        if (!TextUtils.isEmpty(getText().toString()) && isEnabled()) {
            icons.add(clearIcon);
        }
        Drawable[] drawables = new Drawable[icons.size()];
        return icons.toArray(drawables);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        Drawable[] icons;
        if (focused) {
            icons = getIcons();
        } else {
            // Losing focus hides the icon whatever the text holds.
            icons = new Drawable[0];
        }
        setRightDrawables(icons, getIconBounds(icons), getIconListeners(icons));

    }

    public final int[][] getIconBounds(Drawable[] drawables) {
        if (drawables == null || drawables.length <= 0) {
            // Returns null rather than an empty array when there are no icons; getIconListeners
            // does the same.
            return null;
        }
        int[][] bounds = new int[drawables.length][];
        for (int i = 0; i < drawables.length; i++) {
            Drawable d = drawables[i];
            bounds[i] = new int[2];
            // Identity comparison: the clear icon gets the configured size {iconWidth,
            // iconHeight}, and any other drawable gets its intrinsic size.
            if (d == clearIcon) {
                bounds[i][0] = iconWidth;
                bounds[i][1] = iconHeight;
            } else {
                bounds[i][0] = d.getIntrinsicWidth();
                bounds[i][1] = d.getIntrinsicHeight();
            }
        }
        return bounds;
    }

    public final View.OnClickListener[] getIconListeners(Drawable[] drawables) {
        if (drawables == null || drawables.length <= 0) {
            return null;
        }
        View.OnClickListener[] listeners = new View.OnClickListener[drawables.length];
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] == clearIcon) {
                listeners[i] = defaultClearListener;
            } else {
                listeners[i] = null;
            }
        }
        return listeners;
    }

    public void setOnClearIconClickListener(View.OnClickListener onClearIconClickListener) {
        this.clearIconClickListener = onClearIconClickListener;
    }

    public class ClearIconClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A custom listener replaces the default clearing entirely, so it must clear the text
            // itself if that is wanted.
            if (clearIconClickListener != null) {
                clearIconClickListener.onClick(v);
            } else {
                setText("");
            }
        }
    }
}
