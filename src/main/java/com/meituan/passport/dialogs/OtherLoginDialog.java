/*
 * Fills a third-party login sheet with one tappable row per option from the hosting screen, using
 * MoreLoginOptionsDialog's hooks. createView inflates the sheet and keeps the inflater that
 * createOptionView later needs, so it must run first. onViewCreated then asks the host for its
 * key/value list and inserts a row and a divider for each entry at the head of other_dialog, ahead
 * of the cancel row. Rows share this fragment as click listener and carry their key in the tag,
 * while the cancel row and the sheet's background both close the dialog.
 */
package com.meituan.passport.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.passport.utils.Utils;
import com.sankuai.common.utils.ColorUtils;

import java.util.List;

public class OtherLoginDialog extends MoreLoginOptionsDialog {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-7045796430019849524L);
    }

    /**
     * Null until createView runs; createOptionView dereferences it.
     */
    public LayoutInflater inflater2;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        inflater2 = inflater;
        return inflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.passport_other_login_dialog), container, false);
    }

    @Override
    public View createOptionView(String key, String text, ViewGroup container) {
        LinearLayout view = (LinearLayout) inflater2.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.passport_other_login_dialog_item), container, false);
        TextView textView = (TextView) view.findViewById(R.id.other_item_text);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        ((LinearLayout.LayoutParams) textView.getLayoutParams()).height = Utils.dp2px(getContext(), 48.0f);
        view.setOnClickListener(this);
        // Every row shares this fragment as listener and differs from the others only by this key
        // tag.
        view.setTag(key);
        return view;
    }

    @Override
    public View createDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ColorUtils.parseColor("", -1));

        return divider;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.setBackgroundColor(getBackgroundColor());
        view.setOnClickListener(v -> onCancelClick(v));
        LinearLayout otherDialog = (LinearLayout) view.findViewById(R.id.other_dialog);
        ThirdPartLoginHost host = (ThirdPartLoginHost) getLoginHost();
        // With no host, or an empty list below, the method returns before the cancel row is styled
        // or wired, leaving only the background tap to close the sheet.
        if (host == null) {
            return;
        }
        List<KeyValue> keyValues = host.getKeyValues();

        // Insertion index: each entry adds two children, so three entries fill indices 0 to 5 and
        // any children already in the layout, such as the cancel row, shift after them.
        int i = 0;
        if (keyValues == null || keyValues.size() == 0) {
            return;
        }

        for (KeyValue keyValue : keyValues) {
            View thirdLoginView = createOptionView(keyValue.key, keyValue.value.getText(), otherDialog);
            otherDialog.addView(thirdLoginView, i++);
            otherDialog.addView(createDivider(), i++, createDividerParams());
            // Called once per listed key while the rows are built, not when one is tapped.
            LoginReporter.reportOauthLoginClick(keyValue.key);
        }
        TextView textView = (TextView) otherDialog.findViewById(R.id.cancel);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        ((LinearLayout.LayoutParams) textView.getLayoutParams()).height = Utils.dp2px(getContext(), 48.0f);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    private void onCancelClick(View view) {
        closeDialog();
    }
}
