/*
 * Vertical form container that, once inflated, gathers the EditText views nested up to three
 * levels below it and the Button among its direct children. It keeps that button enabled only
 * while every visible gathered field holds text. onFinishInflate drives the sequence: setupViews
 * fills the editTexts list and submitButton and attaches a watcher to each field if a button was
 * found, then initButton styles the button. Every watcher re-reads the shared editTexts list, so a
 * change in any one field re-evaluates all of them.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TextFieldLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2350144916029657375L);
    }

    /**
     * Filled by collectEditTexts in depth-first child order and shared by reference with every
     * ButtonStateWatcher; nothing here removes entries, it is only appended to.
     */
    public List<EditText> editTexts;
    /**
     * Set by findButton; stays null when no direct child is a Button, and then no watchers are
     * attached.
     */
    public Button submitButton; // 目前支持一个button

    public TextFieldLayout(Context context) {
        super(context);
        // When PatchProxy.isSupport reports true, the call goes to accessDispatch and the rest of
        // the body is skipped; most methods here open with this same guard under their own number.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 11349623)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 11349623);
            return;
        }
        editTexts = new ArrayList<>();
    }

    public TextFieldLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 9971881)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 9971881);
            return;
        }
        editTexts = new ArrayList<>();
    }

    /**
     * Depth-first walk that adds each EditText child of container, where level counts container
     * depth with this layout as 1. Example: a field inside a LinearLayout inside a FrameLayout
     * child is reached while scanning at level 3, and one more wrapper would be cut off at level
     * 4.
     */
    public final void collectEditTexts(final ViewGroup container, final int level) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(level)}, this, changeQuickRedirect, 1703477)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(level)}, this, changeQuickRedirect, 1703477);
            return;
        }
        if (level > 3) { // 从1开始,只在1,2,3层找
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof EditText) {
                editTexts.add((EditText) v);
            }
            if (v instanceof ViewGroup) {
                collectEditTexts((ViewGroup) v, level + 1); // recursion
            }
        }
    }

    /**
     * Scans only the direct children of container, not deeper levels; when several are Buttons the
     * last one overwrites submitButton.
     */
    public final void findButton(final ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, 2267902)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, 2267902);
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v instanceof Button) {
                submitButton = (Button) v;
            }
        }
    }

    public final void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2303223)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2303223);
            return;
        }
        // Forced to vertical here, whatever orientation the layout attributes gave.
        setOrientation(VERTICAL);
        collectEditTexts(this, 1);
        findButton(this);
        // Without a button there is nothing to toggle, so the fields get no watcher.
        if (submitButton != null) {
            setupWatchers();
        }
    }

    public final void setupWatchers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10124380)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10124380);
            return;
        }
        // Disabled first so the form starts locked; with no fields collected it stays disabled,
        // since no watcher exists to enable it.
        submitButton.setEnabled(false);
        if (editTexts.isEmpty()) {
            return;
        }
        // 监听所有EditText
        for (EditText et : editTexts) {
            // A new watcher per field, each holding the same list, so typing in any field rechecks
            // all of them.
            et.addTextChangedListener(new ButtonStateWatcher(editTexts));
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11014289)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11014289);
            return;
        }
        // Both steps run after inflation, when the child views exist; initButton comes after
        // setupViews so submitButton has already been looked up.
        super.onFinishInflate();
        setupViews();
        initButton();
    }

    /**
     * 监听多个 EditText, 如果全部非空字符串，则enable button
     */
    public class ButtonStateWatcher implements TextWatcher {

        public List<EditText> watchedTexts;// 需要监听的EditText

        public ButtonStateWatcher(List<EditText> editTexts) {
            if (PatchProxy.isSupport(new Object[]{TextFieldLayout.this, editTexts}, this, changeQuickRedirect, 14775136)) {
                PatchProxy.accessDispatch(new Object[]{TextFieldLayout.this, editTexts}, this, changeQuickRedirect, 14775136);
                return;
            }
            this.watchedTexts = editTexts;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 13041862)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 13041862);
                return;
            }
            // With no list or an empty list the button keeps whatever state it has.
            if (watchedTexts == null || watchedTexts.isEmpty()) {
                return;
            }
            List<EditText> editTexts = new ArrayList<>();
            // Only fields currently shown are counted, so hidden fields never hold the button
            // disabled.
            for (EditText editText : watchedTexts) {
                if (editText.isShown()) {
                    editTexts.add(editText);
                }
            }
            int count = 0;
            for (EditText editText : editTexts) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    count++;
                }
            }
            // 如果正在展示的EditText数量全部不是empty，则enable button
            if (getSubmitButton(TextFieldLayout.this) != null && count != 0 && count == editTexts.size()) {
                getSubmitButton(TextFieldLayout.this).setEnabled(true);
            }
            if (getSubmitButton(TextFieldLayout.this) != null && count < editTexts.size()) {
                getSubmitButton(TextFieldLayout.this).setEnabled(false);
            }
        }
    }


    /**
     * Static accessor the inner watcher uses to read the outer layout's button at the time of each
     * change.
     */
    public static Button getSubmitButton(TextFieldLayout layout) {
        return layout.submitButton;
    }

    public final void initButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12399435)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12399435);
            return;
        }
        // Gives the button found by findButton the theme background through ViewUtils.
        ViewUtils.setThemeBackground(submitButton);
    }
}
