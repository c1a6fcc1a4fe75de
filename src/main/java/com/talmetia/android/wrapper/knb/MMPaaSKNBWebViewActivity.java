package com.talmetia.android.wrapper.knb;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.android.knb.base.BaseKNBWebViewActivity;

/**
 * Holds no code of its own; all behaviour comes from BaseKNBWebViewActivity.
 */
public class MMPaaSKNBWebViewActivity extends BaseKNBWebViewActivity {
  // Robust hotfix hook; when a patch is present the method body is dispatched to it.
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinFacade.recordId(5479837956321676906L);
  }

}
