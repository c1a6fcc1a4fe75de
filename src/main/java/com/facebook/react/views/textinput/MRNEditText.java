/*
 * Only the segments' "text" values are used and other keys are ignored, so the field holds plain
 * text. The three flags are only stored here for other code to read. Focus in touch mode is passed
 * straight to the view.
 */
package com.facebook.react.views.textinput;

import android.content.Context;
import android.text.Editable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * The MRN text input: a ReactEditText whose text JS can set, insert and delete as attributed
 * segments ({text: ...} maps).
 */
public class MRNEditText extends ReactEditText {
    public boolean requestFocusOptEnable;
    public boolean disableLineBreakOnFocus;
    public boolean disableRequestFocusFromNative;

    public MRNEditText(Context context) {
        super(context);
    }

    public void setRequestFocusOptEnable(boolean enable) {
        requestFocusOptEnable = enable;
    }

    public void setDisableLineBreakOnFocus(boolean disable) {
        disableLineBreakOnFocus = disable;
    }

    public void setDisableRequestFocusFromNative(boolean disable) {
        disableRequestFocusFromNative = disable;
    }

    public void setFocusableInTouchModeFromJS(boolean focusable) {
        setFocusableInTouchMode(focusable);
    }

    /** Replaces the whole text with the segments' texts, in order, and puts the cursor at the end. */
    public void setAttributedValue(ReadableArray segments) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            // Null entries and segments without a non-null "text" are skipped, so [null,
            // {text:"a"}, {}] gives "a".
            ReadableMap segment = segments.isNull(i) ? null : segments.getMap(i);
            if (segment != null && segment.hasKey("text") && !segment.isNull("text")) {
                text.append(segment.getString("text"));
            }
        }
        setText(text);
        setSelection(length());
    }

    /** Puts the segment's text in place of the selection (at the cursor when nothing is selected). */
    public void insertAttributedValue(ReadableMap segment) {
        if (segment == null || !segment.hasKey("text") || segment.isNull("text")) {
            return;
        }
        Editable editable = getText();
        // min and max handle a selection made backwards, and the clamp to 0 inserts at the start
        // when there is no selection (-1).
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        editable.replace(start, end, segment.getString("text"));
    }

    /** Deletes the selection, or the character before the cursor, as the delete key does. */
    public void deleteText() {
        Editable editable = getText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        // No selection (-1) means there is nothing to delete.
        if (start < 0) {
            return;
        }
        if (start == end) {
            if (start == 0) {
                return;
            }
            // Steps over a whole surrogate pair, so an emoji before the cursor goes in one press:
            // in "a" followed by one emoji, cursor 3 deletes from 1 to 3.
            start = Character.isLowSurrogate(editable.charAt(start - 1)) && start >= 2 ? start - 2 : start - 1;
        }
        editable.delete(start, end);
    }
}
