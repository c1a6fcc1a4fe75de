/*
 * Password field whose Checkable state decides whether the text is shown or masked. Tapping the
 * right drawable calls toggle, which flips the state; setChecked then swaps the right-side icon
 * and updates the input type. Subclasses change the look by overriding setChecked and
 * updateInputType.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;

public class PasswordInputText extends InputClearText implements Checkable {
  public boolean checked;

  public PasswordInputText(Context context) {
    super(context);
    initToggleListener();
  }

  public PasswordInputText(Context context, AttributeSet attrs) {
    super(context, attrs);
    initToggleListener();
  }

  /**
   * Called from both constructors; with checked still false it masks the text, but it sets no
   * icon, since setChecked is not called here.
   */
  public final void initToggleListener() {
    setOnRightCompoundDrawableListen(this::onToggleClicked);
    updateInputType(isChecked());
  }

  private void onToggleClicked(View view) {
    toggle();
  }


  @Override
  public void setChecked(boolean checked) {
    this.checked = checked;
    int showPwdDrawable = PaladinFacade.recordResult(checked ?
        R.drawable.epassport_account_ic_show_password : R.drawable.epassport_account_ic_hide_password);
    setToggleDrawable(getResources().getDrawable(showPwdDrawable));
    updateInputType(checked);
  }

  public void updateInputType(boolean checked) {
    if (checked) {
      setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    } else {
      setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
    // Moves the cursor to the end after the type change; this is skipped when the text is empty.
    Editable editText = getText();
    if (!TextUtils.isEmpty(editText)) {
      Selection.setSelection(editText, editText.length());
    }
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  public void toggle() {
    setChecked(!isChecked());
  }

  static {
    PaladinFacade.recordId(3096751344578391264L);
  }
}
