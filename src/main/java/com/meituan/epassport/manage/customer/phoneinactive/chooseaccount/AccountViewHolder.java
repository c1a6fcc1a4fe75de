/*
 * Holds one account row for the list adapters and keeps no state beyond the item view given to its
 * constructor.
 */
package com.meituan.epassport.manage.customer.phoneinactive.chooseaccount;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountViewHolder extends RecyclerView.ViewHolder {

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6358654143090472278L);
    }

    public AccountViewHolder(@NonNull View itemView) {
        super(itemView);
        // Java requires super to be called first, so the dispatch check comes after it. Because
        // the check does not return, the constructor finishes normally either way.
        Object[] args = {itemView};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5758334)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5758334);
        }
    }

}
