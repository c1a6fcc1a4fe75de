/*
 * An image toggle that switches a bound EditText between masked and plain password text. The
 * view's tag holds the state as Integer 0 for hidden and 1 for shown. setPasswordVisible and
 * togglePasswordVisible write that tag and then call updateTransformation, which applies it.
 * Applying it sets the selected state, changes the field's transformation method and moves the
 * caret to the end. A click on the view toggles the state, and setControlerView binds the field
 * and applies the current state at once.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PassportPasswordEye extends AppCompatImageView {
    static {
        PaladinFacade.recordId(5500825978156096559L);
    }

    public EditText passwordEditText;

    public PassportPasswordEye(Context context) {
        this(context, null);
    }

    public PassportPasswordEye(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassportPasswordEye(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(view -> onEyeClicked(view));
        // Starts hidden, with a matching accessibility description.
        setTag(Integer.valueOf(0));
        setContentDescription(context.getString(R.string.passport_accessibility_pwd_eye_hide_pwd));
    }

    private void onEyeClicked(View v) {
        togglePasswordVisible();
    }

    public final void updateTransformation() {
        Integer visibility = (Integer) getTag();
        // A missing tag is treated as hidden; any value other than 0 or 1 changes nothing.
        if (visibility == null) {
            visibility = 0;
        }
        switch (visibility) {
            case 0: {
                setSelected(false);
                if (passwordEditText != null) {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // The caret is moved only when the field has text.
                    if (!TextUtils.isEmpty(passwordEditText.getText())) {
                        passwordEditText.setSelection(passwordEditText.getText().length());
                    }
                }
                break;
            }
            case 1: {
                setSelected(true);
                if (passwordEditText != null) {
                    // HideReturnsTransformationMethod shows the characters plainly.
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    if (!TextUtils.isEmpty(passwordEditText.getText())) {
                        passwordEditText.setSelection(passwordEditText.getText().length());
                    }
                }
                break;
            }
            default:
                // do nothing.
        }
    }

    public void setPasswordVisible(boolean visible) {
        if (visible) {
            setTag(Integer.valueOf(1));
        } else {
            setTag(Integer.valueOf(0));
        }
        updateTransformation();
    }

    public void togglePasswordVisible() {
        Context context = getContext();
        // Without a context, the state and the description both stay unchanged.
        if (context == null) {
            return;
        }
        // Any tag other than 0 switches to hidden, and the accessibility description changes
        // together with the state.
        if (((Integer) getTag()).intValue() == 0) {
            setTag(Integer.valueOf(1));
            setContentDescription(context.getString(R.string.passport_accessibility_pwd_eye_show_pwd));
        } else {
            setTag(Integer.valueOf(0));
            setContentDescription(context.getString(R.string.passport_accessibility_pwd_eye_hide_pwd));
        }
        updateTransformation();
    }

    public void setControlerView(EditText view) {
        // Applies the current tag at once, so a newly bound field matches the icon's state.
        passwordEditText = view;
        updateTransformation();
    }
}
