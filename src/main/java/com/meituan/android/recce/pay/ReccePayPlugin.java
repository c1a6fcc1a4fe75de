/*
 * Registers a Recce plugin whose createViewManagers hands each RecceContext a single
 * AutoChangeTextViewManager, and which reports fixed bundle and plugin names and a tag list as its
 * permissions. Most methods first offer the call to PatchProxy through the static
 * changeQuickRedirect. When it accepts, the dispatched result is returned and the built-in value
 * below is skipped.
 */
package com.meituan.android.recce.pay;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.BaseReccePlugin;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.pay.view.autochangetext.AutoChangeTextViewManager;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ReccePayPlugin extends BaseReccePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled once in the static block and returned as is by getPermissions, so every caller gets
     * this same array instance.
     */
    public static final String[] tags;

    static {
        PaladinFacade.recordId(2830678556149410833L);
        tags = new String[]{"neo", "ehc", "recce", "bizpay", "container"};
    }

    @Override
    public void init(Context context) {
        // do nothing
    }

    @Override
    public String getBundleName() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2529935)) {
        return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2529935);
      }
      return "1.26.0.8";
    }

    @Override
    public String[] getPermissions() {
        return tags;
    }

    @Override
    public String getPluginName() {
      Object[] objArr = new Object[0];
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15672808) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15672808) : "PayPlugin";
    }

    @Override
    public List<RecceViewManager> createViewManagers(RecceContext recceContext) {
        Object[] objArr = {recceContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13017262)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13017262);
        }
        // A new list and manager are built on each call, so no AutoChangeTextViewManager instance
        // is shared between contexts.
        List<RecceViewManager> list = new ArrayList<>();
        list.add(new AutoChangeTextViewManager());
        return list;
    }
}
