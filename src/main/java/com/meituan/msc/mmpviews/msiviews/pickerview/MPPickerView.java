/*
 * Keeps a picker's selected rows and its mask and indicator styles on the container, and pushes
 * them into its MPPickerColumn children. Each column gets a listener when it is added, and every
 * setter re-applies the whole state to all columns, so props can arrive before or after the
 * columns do. A pick in a column updates values at that column's child index, then reports every
 * column's current row, read back from the columns themselves. Events go to the page through the
 * JS event emitter, addressed by page id and this view's id.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker-view element: its columns side by side (placed by the page's layout), each with one
 * selected row. A pick in a column is sent to the page as "change" with every column's row, and
 * "pickstart"/"pickend" around it.
 */
public class MPPickerView extends ViewGroup {
    /**
     * Used only to reach the JS event emitter and the page id when sending events.
     */
    public final ThemedReactContext reactContext;
    /**
     * Indexed by child position, not by column count, so a non-column child at position 0 shifts
     * every column's entry by one.
     */
    public List<Integer> values = new ArrayList<>();
    public boolean immediateChange;
    public Map<String, String> maskStyle = new HashMap<>();
    public Map<String, String> indicatorStyle = new HashMap<>();

    public MPPickerView(ThemedReactContext context) {
        super(context);
        reactContext = context;
    }

    /**
     * Empty: the columns' positions come from the page layout, not from this view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof MPPickerColumn) {
            final MPPickerColumn column = (MPPickerColumn) child;
            column.scrollView.setColumnEventListener(new PickerScrollView.ColumnEventListener() {
                @Override
                public void onValueChanged(int value) {
                    // The index is looked up on each change, so it stays right if children before
                    // the column were removed.
                    int index = indexOfChild(column);
                    // Pads with zeros up to the column's slot; with values empty and the column at
                    // index 2, a pick of 3 gives [0, 0, 3].
                    while (values.size() <= index) {
                        values.add(0);
                    }
                    values.set(index, value);
                    WritableMap payload = Arguments.createMap();
                    WritableArray array = Arguments.createArray();
                    // The payload is built from each column's own getValue, so it has one entry
                    // per column in child order, while values may also hold padding for non-column
                    // positions.
                    for (int i = 0; i < getChildCount(); i++) {
                        View view = getChildAt(i);
                        if (view instanceof MPPickerColumn) {
                            array.pushInt(((MPPickerColumn) view).getValue());
                        }
                    }
                    payload.putArray("value", array);
                    sendEvent("change", payload);
                }

                @Override
                public void onPickStart() {
                    sendEvent("pickstart", Arguments.createMap());
                }

                @Override
                public void onPickEnd() {
                    sendEvent("pickend", Arguments.createMap());
                }
            });
            // A column added after setValues or the style setters still gets its row and styles
            // here.
            applyTo(column, indexOfChild(column));
        }
    }

    public void sendEvent(String name, WritableMap payload) {
        reactContext.getJSModule(RCTEventEmitter.class)
                .receiveEvent(reactContext.getRuntimeDelegate().getPageId(), getId(), name, payload);
    }

    public void setImmediateChange(boolean immediateChange) {
        this.immediateChange = immediateChange;
        applyToColumns();
    }

    /** The selected row of each column, by column order. */
    public void setValues(List<Integer> values) {
        // Copied, so later changes to the caller's list don't reach the columns until this is
        // called again.
        this.values = new ArrayList<>(values);
        applyToColumns();
    }

    public void setMaskStyle(Map<String, String> maskStyle) {
        this.maskStyle = maskStyle;
        applyToColumns();
    }

    public void setIndicatorStyle(Map<String, String> indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        applyToColumns();
    }

    public void applyToColumns() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MPPickerColumn) {
                applyTo((MPPickerColumn) child, i);
            }
        }
    }

    /** The mask's background colour fills the covers; the indicator's border colour draws their edge lines. */
    public void applyTo(MPPickerColumn column, int index) {
        column.scrollView.setImmediateChange(immediateChange);
        // A column past the end of values keeps its current row.
        if (index < values.size()) {
            column.setValue(values.get(index));
        }
        // A missing key or an unparseable colour leaves the covers as they are rather than
        // resetting them.
        Integer maskColor = parseColor(maskStyle.get("backgroundColor"));
        if (maskColor != null) {
            column.topCover.setColors(maskColor, maskColor);
            column.bottomCover.setColors(maskColor, maskColor);
        }
        Integer lineColor = parseColor(indicatorStyle.get("borderColor"));
        if (lineColor != null) {
            column.topCover.linePaint.setColor(lineColor);
            column.bottomCover.linePaint.setColor(lineColor);
            // Changing the paint alone does not redraw, so both covers are invalidated.
            column.topCover.invalidate();
            column.bottomCover.invalidate();
        }
    }

    private static Integer parseColor(String color) {
        if (color == null) {
            return null;
        }
        try {
            // Leading and trailing spaces are trimmed; a string Color.parseColor rejects gives
            // null instead of an exception.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
