/*
 * A composite name input that shows a known full name with its first and last characters fixed and
 * lets the user type only the characters between them. initView inflates the layout and keeps the
 * surname label, last-name label and edit field; setName then splits a given name across them,
 * hiding the last label when it has nothing to show, and sizes and limits the edit field to the
 * number of middle characters. getName joins the surname text, trimmed typed text and last text
 * back into one string, or returns an empty string when nothing was typed.
 */
package com.meituan.epassport.manage.customerv2.weight;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.utils.ScreenUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LegalPersonNameView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-670366146955636749L);
    }

    /**
     * Shows the first character of the name given to setName, or empty text for a one-character
     * name.
     */
    public TextView surnameView;
    /**
     * Shows the last character for names of three or more characters; it is emptied and hidden
     * otherwise.
     */
    public TextView lastNameView;
    /**
     * Takes the middle characters typed by the user; its width and maximum length are set by
     * setName.
     */
    public EditText nameEditText;

    public LegalPersonNameView(Context context) {
        // Delegates down the chain with null attributes; the patch check runs only after the view
        // is built, and nothing follows it.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 239688)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 239688);
        }
    }

    public LegalPersonNameView(Context context, AttributeSet attributeSet) {
        // Passes 0 as defStyleAttr, ending in the three-argument constructor where the layout is
        // inflated.
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 4802304)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 4802304);
        }
    }

    public LegalPersonNameView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9166552)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, 9166552);
            // Returning here skips initView, so with a patch in place the child views are found
            // only if the patch does it.
            return;
        }
        initView(context);
    }

    /**
     * Final, so a subclass cannot override a method the constructor calls.
     */
    public final void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5314939)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5314939);
            return;
        }
        // With attachToRoot true, inflate adds the layout's views to this FrameLayout and returns
        // this view, so the lookups below search its children.
        View mRootView = LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.epassport_legal_person_name_view_layout),
                this, true);
        surnameView = mRootView.findViewById(R.id.person_surname_tv);
        lastNameView = mRootView.findViewById(R.id.person_last_name_tv);
        nameEditText = mRootView.findViewById(R.id.person_name_et);
    }

    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1006553)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1006553);
        }
        // Only the typed part is trimmed; the surname and last text are used as setName left them.
        String midName = nameEditText.getText().toString().trim();
        boolean flag = !TextUtils.isEmpty(midName);
        if (flag) {
            // When lastNameView is hidden its text is cleared by setName, so nothing extra is
            // appended here. Example: surname "A", typed "BC", last "D" gives
            // "ABCD".
            return surnameView.getText() + midName + lastNameView.getText();
        } else {
            // Nothing typed yields an empty string even when the surname label holds a character.
            return "";
        }
    }

    public void setName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 8576934)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 8576934);
            return;
        }
        // A null or empty name changes nothing, leaving the views as the layout or an earlier call
        // left them.
        boolean flag = !TextUtils.isEmpty(name);
        if (flag) {
            final int length = name.length();
            if (length < 2) {
                // A one-character name only shows the length as a toast and then continues; that
                // single character is left for the user to type.
                ToastUtils.showToast(getContext(), "" + length);
            }
            surnameView.setText(String.valueOf(name.charAt(0)));
            int num;
            // Two characters: the first is shown and the second is typed, so the last label is
            // cleared and hidden. Example: "AB" gives surname "A" and num 1.
            if (name.length() == 2) {
                num = 1;
                lastNameView.setText("");
                lastNameView.setVisibility(View.GONE);
            } else {
                // Three or more: first and last are shown and the rest are typed; "ABCDE" shows
                // "A" and "E" and leaves num 3.
                lastNameView.setText(String.valueOf(name.charAt(name.length() - 1)));
                num = name.length() - 2;
                lastNameView.setVisibility(View.VISIBLE);
            }
            // A one-character name has passed through the else branch above, which set the last
            // label to that same character and num to -1; this block clears both labels and resets
            // num to 1.
            if (length == 1) {
                surnameView.setText("");
                lastNameView.setText("");
                lastNameView.setVisibility(View.GONE);
                num = 1;
            }

            // The middle input is 30dp wide per character to fill in, capped at 150dp
            if (num < 5) {
                // For num 3 the field is 90dp wide and accepts at most 3 characters.
                nameEditText.setWidth(ScreenUtils.dpToPx(getContext(), 30 * num));
                nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num)});
            } else {
                // From 5 characters on, the width stays at 150dp and any earlier length filter is
                // removed.
                nameEditText.setWidth(ScreenUtils.dpToPx(getContext(), 150.0F));
                nameEditText.setFilters(new InputFilter[0]);
            }
            // The surname label is made visible even when its text was cleared for a one-character
            // name.
            surnameView.setVisibility(View.VISIBLE);
            nameEditText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the inner field itself, so text changed through it is what getName reads.
     */
    public EditText getEditText() {
        return nameEditText;
    }
}
