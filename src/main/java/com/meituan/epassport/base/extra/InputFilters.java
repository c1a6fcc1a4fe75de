/*
 * Builds EditText input filters that accept only ASCII letters, digits and underscore, and that
 * cap the length.
 */
package com.meituan.epassport.base.extra;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class InputFilters {

    // Rejects any input chunk that contains characters other than letters, digits and underscore
    public static CharSequence filter(
        CharSequence source, int start, int end, Spanned dest, int dstart, int dend
    ) {
        if (!Pattern.compile("[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_]+").matcher(source.toString()).matches()) {
            return "";
        }

        // Under the InputFilter contract, null keeps the typed chunk unchanged, while the empty
        // string above drops the whole chunk, so pasting "ab-c" inserts nothing.
        return null;
    }
    public static InputFilter createCharFilter() {
        return (source, start, end, dest, dstart, dend) -> (filter(source, start, end, dest, dstart, dend));
    }

    public static void limitInput(EditText input, final int maxLength) {
        if (input == null) {
            return;
        }
        // Replaces any filters already set on the field, and the character check runs before the
        // length cap.
        input.setFilters
                (
                        new InputFilter[]{
                                createCharFilter(),new InputFilter.LengthFilter(maxLength)});
    }
}
