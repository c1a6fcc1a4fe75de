/*
 * Builds a password entry row as a RelativeLayout that inflates a layout holding a
 * PassportEditText, a clear control and a password-eye toggle, then binds both controls to the
 * edit text. All three constructors end in the three-argument one, which runs initView to fill the
 * public child fields. The remaining methods forward to editText: hint, text size, focus,
 * listeners, the typed value and its click action. Each method first asks PatchProxy whether a
 * replacement is registered, and if so dispatches to it instead of running its own body.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.clickaction.ClickAction2;
import com.meituan.passport.module.StateListener;
import com.meituan.passport.module.StateListenerRegistry;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;

public class PwdInputView extends RelativeLayout implements StateListenerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8774381971845229203L);
    }
    public PwdInputView(Context context) {
        // Chaining to the three-argument constructor is what runs initView. The patch check below
        // comes after that call, so a dispatched patch cannot skip the inflation.
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3324424)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3324424);
        }
    }

    /**
     * If initView has not filled editText, the listener is silently dropped rather than throwing.
     */
    public void setInputListener(PassportEditText.InputListener inputListener) {
        Object[] objArr = {inputListener};
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 702111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 702111);
        } else if (this.editText != null) {
            this.editText.setInputListener(inputListener);
        }
    }

    public PassportEditText editText;
    public PassportClearTextView clearTextView;

    /**
     * Sets editText, clearTextView and passwordEye. addListener, requestInputFocus, getEditText
     * and getParamAction read editText without a null check, so they require this method to have
     * completed.
     */
    public final void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5481993)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5481993);
            return;
        }
        // With attachToRoot true, inflate adds the layout to this view and returns this view. The
        // findViewById calls below therefore search this row's own children.
        View view = LayoutInflater.from(context).inflate(PaladinFacade.recordResult(R.layout.passport_layout_recommend_input), this, true);
        this.editText = view.findViewById(R.id.input_edit_text);
        this.clearTextView = view.findViewById(R.id.input_clear);
        this.passwordEye = view.findViewById(R.id.input_eye);
        // Both controls get a reference to editText, so clearing and toggling act on the same
        // field whose text getEditText later returns.
        this.clearTextView.setControlerView(this.editText);
        // The eye starts in the hidden state, so the password is masked until the user toggles it.
        this.passwordEye.setPasswordVisible(false);
        this.passwordEye.setControlerView(this.editText);
        this.editText.setHintTextColor(ColorUtils.parseColor("", Color.BLACK));
        // Installs the default password hint at size 16. setHintTextSize replaces it with the same
        // string resource at another size.
        Utils.setHint(editText, Utils.getString(R.string.passport_enter_password), 16);
    }

    public PassportPasswordEye passwordEye;

    /**
     * The three strings go to editText unchanged. The call is skipped when editText is null.
     */
    public void setInputInfo(String title, String hintText, String tipText) {
        Object[] objArr = {title, hintText, tipText};
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2751111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2751111);
        } else if (this.editText != null) {
            this.editText.setInputInfo(title, hintText, tipText);
        }
    }

    public void requestInputFocus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14347948)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14347948);
            return;
        }
        // Focus is requested before the soft keyboard is shown, so the keyboard opens for this
        // field.
        editText.requestFocus();
        Utils.showSoftInput(getContext(), editText);
    }

    public void setHintTextSize(int size) {
        Object[] objArr = {new Integer(size)};
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5231710)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5231710);
            return;
        }
        // Reads the hint text through the view's context instead of Utils.getString. When the
        // context is null, the current hint is left unchanged.
        Context context = getContext();
        if (context != null) {
            Utils.setHint(editText, context.getString(R.string.passport_enter_password), size);
        }
    }

    public void setTextSize(int size) {
        Object[] objArr = {new Integer(size)};
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1044989)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1044989);
        } else if (this.editText != null) {
            // The size goes to the edit text itself and does not change the hint, which keeps the
            // size set by initView or setHintTextSize.
            this.editText.setTextSize(size);
        }
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11065855)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11065855);
        }
    }

    public PwdInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Object[] objArr = {context, attrs, new Integer(defStyle)};
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2779579)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2779579);
            return;
        }
        // When a patch is dispatched above, this call is skipped and all three child fields stay
        // null. Only the null-checked setters tolerate that state.
        initView(context);
    }

    @Override
    public void addListener(StateListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2611515)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2611515);
        } else {
            // Listeners are registered on the inner edit text, so its state changes reach callers
            // that registered through this row.
            editText.addListener(listener);
        }
    }

    public String getEditText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 386300)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 386300);
        }
        // Returns a snapshot of the current contents as a String. Later edits do not change it.
        return editText.getText().toString();
    }

    public ClickAction2<String> getParamAction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PwdInputView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 505751)) {
            return (ClickAction2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 505751);
        }
        // Returns the edit text's own action object rather than building a new one here.
        return editText.getParamAction();
    }
}
