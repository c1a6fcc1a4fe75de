/*
 * Password field variant that shows or hides text by swapping the transformation method rather
 * than the input type, and uses eye icons for the toggle.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;

public class PrettyPasswordInputText extends PasswordInputText {
  public PrettyPasswordInputText(Context context) {
    super(context);
  }

  public PrettyPasswordInputText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void updateInputType(boolean checked) {
    // Checked shows plain text and unchecked masks it, leaving the input type as it is. This also
    // runs from the parent constructor, before this class's constructor body.
    if (checked) {
      setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    Editable editText = getText();
    if (!TextUtils.isEmpty(editText)) {
      Selection.setSelection(editText, editText.length());
    }
  }

  @Override
  public void setChecked(boolean checked) {
    // Replaces the parent's version entirely so that only the eye icons are loaded, then calls the
    // overridden updateInputType.
    this.checked = checked;
    int showPwdDrawable = PaladinFacade.recordResult(checked ?
        R.drawable.epassport_pretty_open_eye_icon : R.drawable.epassport_pretty_close_eye_icon);
    setToggleDrawable(getResources().getDrawable(showPwdDrawable));
    updateInputType(checked);
  }

  static {
    PaladinFacade.recordId(2759849096278955330L);
  }
}
