/*
 * Static helpers that turn strings into drop-down items and build a styled EPassportDropDown wired
 * to a click callback. toDropDownItems wraps each string in a StringDropDownItem. createDropDown
 * sets the data and text and sizes the text, arrow and padding. It then routes arrow taps to
 * onArrowClick and item picks to dispatchItemClick.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.utils.ScreenUtils;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.StringDropDownItem;

import java.util.ArrayList;
import java.util.List;

public class DropDownHelper {

    public interface ItemClickListener {
        void onItemClicked(Object item);
    }

    /**
     * Returns null, not an empty list, when the input is null or empty. The result is raw-typed.
     */
    public static List toDropDownItems(List<String> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List items = new ArrayList<>();
        for (String region : data) {
            items.add(new StringDropDownItem(region));
        }
        return items;
    }

    public static EPassportDropDown createDropDown(Context context, List items, String text,
                                                   ItemClickListener listener) {
        EPassportDropDown dropDown = new EPassportDropDown(context);
        dropDown.setData(items);
        // A null or empty text leaves the view's default text in place.
        if (!TextUtils.isEmpty(text)) {
            dropDown.setText(text);
        }
        dropDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The arrow is drawn 12dp square on the right edge. If the drawable is missing, the arrow
        // is simply left out.
        int arrowSize = ScreenUtils.dpToPx(context, 12);
        dropDown.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Drawable arrow = ContextCompat.getDrawable(context, R.drawable.epassport_dropdown_arrow);
        if (arrow != null) {
            arrow.setBounds(0, 0, arrowSize, arrowSize);
            dropDown.setCompoundDrawables(null, null, arrow, null);
        }
        int paddingSize = ScreenUtils.dpToPx(context, 5);
        dropDown.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

        dropDown.setOnClickListener(view -> {
            onArrowClick(dropDown, view);
        });

        dropDown.setOnItemClickListener(item -> {
            dispatchItemClick(listener, item);
        });
        return dropDown;
    }

    public static void onArrowClick(EPassportDropDown dropDown, View view) {
        // A tap on a selected view only clears the selection; otherwise the popup is shown.
        if (view.isSelected()) {
            view.setSelected(false);
        } else {
            dropDown.show();
        }
    }
    public static void dispatchItemClick(ItemClickListener listener, Object item) {
        listener.onItemClicked(item);
    }
}
