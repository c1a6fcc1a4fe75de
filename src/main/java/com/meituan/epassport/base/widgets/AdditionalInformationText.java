/*
 * Shows a vertical list of key/value rows built from account extra data. After construction,
 * showExtraItems removes every existing child and then adds one inflated row per list entry, so
 * each call redraws the whole list instead of appending to it.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.model.AccountExData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AdditionalInformationText extends LinearLayout {

    static {
        PaladinFacade.recordId(-2461041356725655884L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by the two-argument constructor and used as the inflater context for each row; the
     * one-argument constructor sets it by delegating to that constructor.
     */
    public Context context;

    public AdditionalInformationText(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7700429)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7700429);
        }
    }

    public AdditionalInformationText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 10419691)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 10419691);
            return;
        }
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Rows follow list order, with the key plus ": " in the left text view and the value in the
     * right one. An empty list leaves the layout with no children, and a null list throws as soon
     * as the loop starts.
     */
    public void showExtraItems(List<AccountExData> extArray) {
        if (PatchProxy.isSupport(new Object[]{extArray}, this, changeQuickRedirect, 10257229)) {
            PatchProxy.accessDispatch(new Object[]{extArray}, this, changeQuickRedirect, 10257229);
            return;
        }

        removeAllViews();
        for (AccountExData item : extArray) {
            // Inflated with attachToRoot false, so the row gets layout params for this
            // LinearLayout but is attached only by the addView call below.
            View view = LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.epassport_select_ext_item), this, false);
            TextView tvKey = view.findViewById(R.id.tv_key);
            TextView tvValue = view.findViewById(R.id.tv_value);
            tvKey.setText(item.getTagKey() + ": ");
            tvValue.setText(item.getTagValue());
            addView(view);
        }
    }
}
