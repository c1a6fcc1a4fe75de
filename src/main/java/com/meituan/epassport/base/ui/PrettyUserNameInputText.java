/*
 * Account input that shows its inherited suggestion dropdown only when useful and binds it to the
 * inherited data items with a fixed row layout.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;

public class PrettyUserNameInputText extends AutoFillAccountInput {
  public PrettyUserNameInputText(Context context) {
    super(context);
  }

  public PrettyUserNameInputText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void showDropdownIfNeeded() {
    // All three must hold: the right icon is visible, the field has focus, and data is present;
    // otherwise nothing is shown.
    if (isRightCompoundDrawableVisible() && hasFocus() && !isDataEmpty()) {
      dropDown.showPopup(false);
    }
  }

  @Override
  public void showDropDown() {
    showDropdownIfNeeded();
  }

  @Override
  public void bindDropDown() {
    dropDown.setupWithLayout(this, (List) dataItems, PaladinFacade.recordResult(R.layout.epassport_poplist_item));
  }

  static {
    PaladinFacade.recordId(4349416621172543229L);
  }
}
