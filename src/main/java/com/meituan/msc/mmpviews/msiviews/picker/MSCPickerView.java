/*
 * A FrameLayout for a picker element that buffers its props in fields and rebuilds its state in
 * update. update turns the range into display strings and reads the value either as a selected
 * index (selector mode) or as a time or date string. showPicker then opens the matching Android
 * dialog seeded from that state, and the dialog's callback writes the pick back into selectedIndex
 * or selectedValue. Content children are wired to showPicker through setChildrenTouchListener.
 */
package com.meituan.msc.mmpviews.msiviews.picker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.util.DynamicConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The view of a picker element: a tap on its content opens the picker of its mode ("selector": one
 * of the range, "time": hh:mm, "date": yyyy-MM-dd) and the pick becomes its value. Props take
 * effect in {@link #update()}.
 */
public class MSCPickerView extends FrameLayout {
    /**
     * The default mode; setMode also maps null or empty back to it.
     */
    private String mode = "selector";
    private Dynamic range;
    private String rangeKey;
    private Dynamic value;
    private String level;
    private String start;
    private String end;
    private String fields;
    private String customItem;
    private String headerText;
    private boolean disabled;

    /**
     * Display strings of the range, rebuilt by every update.
     */
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private String selectedValue;

    /**
     * One shared listener, so every content child opens the same picker.
     */
    private final OnClickListener openPicker = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showPicker();
        }
    };

    public MSCPickerView(Context context) {
        super(context);
    }

    public void setMode(String mode) {
        this.mode = TextUtils.isEmpty(mode) ? "selector" : mode;
    }

    public void setRange(Dynamic range) {
        this.range = range;
    }

    public void setRangeKey(String rangeKey) {
        this.rangeKey = rangeKey;
    }

    public void setValue(Dynamic value) {
        this.value = value;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setCustomItem(String customItem) {
        this.customItem = customItem;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** A tap on any content view opens the picker. */
    public void setChildrenTouchListener(View child) {
        child.setOnClickListener(openPicker);
    }

    /** Applies the props of one update: the items of the range and the current value. */
    public void update() {
        // Cleared first, so a range that is no longer an array leaves no stale items.
        items.clear();
        if (range != null && range.getType() == ReadableType.Array) {
            ReadableArray array = range.asArray();
            for (int i = 0; i < array.size(); i++) {
                items.add(itemText(array, i));
            }
        }
        if ("selector".equals(mode)) {
            // The value is read as a number and truncated. An index outside the items falls back
            // to 0, e.g. 5 with 3 items, or -1.
            int index = (int) DynamicConverter.toDouble(value);
            selectedIndex = index >= 0 && index < items.size() ? index : 0;
        } else {
            // Time and date modes keep the value as text, which is parsed only when the dialog
            // opens.
            selectedValue = DynamicConverter.asString(value);
        }
    }

    /** An item of the range: a text, or the rangeKey field of an object. */
    private String itemText(ReadableArray array, int i) {
        // Example: with rangeKey "name", {name: "A"} shows "A"; an object without that key, or any
        // object when rangeKey is null, shows an empty string.
        if (array.getType(i) == ReadableType.Map) {
            ReadableMap item = array.getMap(i);
            return rangeKey != null && item.hasKey(rangeKey) ? DynamicConverter.asString(item.getDynamic(rangeKey)) : "";
        }
        // Other entries, such as numbers, use the converter's string form, and a null result shows
        // as an empty string.
        String text = DynamicConverter.asString(array.getDynamic(i));
        return text == null ? "" : text;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void showPicker() {
        // A disabled picker opens no dialog.
        if (disabled) {
            return;
        }
        if ("time".equals(mode)) {
            // Example: "08:45" seeds the dialog with hour 8 and minute 45, while an unparsable
            // value seeds 00:00; the dialog uses the 24-hour clock.
            int[] time = parse(selectedValue, ":", 2, new int[]{0, 0});
            new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Zero-padded in the same hh:mm form that parse reads, so reopening the dialog
                    // starts at the last pick.
                    selectedValue = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                }
            }, time[0], time[1], true).show();
        } else if ("date".equals(mode)) {
            // Android months are 0-based, so the parsed month is lowered by one here and raised by
            // one in the callback. "2024-01-31" opens on January 31, and a missing value opens on
            // 1970-01-01.
            int[] date = parse(selectedValue, "-", 3, new int[]{1970, 1, 1});
            new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    selectedValue = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                }
            }, date[0], date[1] - 1, date[2]).show();
        } else if ("selector".equals(mode) && !items.isEmpty()) {
            // With no items no dialog is shown. Picking a row stores its index and closes the
            // dialog with no further confirmation.
            new AlertDialog.Builder(getContext())
                    .setTitle(headerText)
                    .setSingleChoiceItems(items.toArray(new String[0]), selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedIndex = which;
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /** "12:30" or "2024-01-31" as numbers; the defaults for a missing or bad value. */
    private static int[] parse(String text, String separator, int count, int[] defaults) {
        if (TextUtils.isEmpty(text)) {
            return defaults;
        }
        // split takes a regular expression, but ":" and "-" have no special meaning in one.
        String[] parts = text.split(separator);
        // Extra parts are ignored, so "12:30:59" reads as 12:30; fewer parts than count give the
        // defaults.
        if (parts.length < count) {
            return defaults;
        }
        int[] numbers = new int[count];
        try {
            for (int i = 0; i < count; i++) {
                // A non-numeric part, e.g. "12:ab", throws and returns the defaults in full,
                // dropping any numbers already parsed.
                numbers[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return defaults;
        }
        return numbers;
    }
}
