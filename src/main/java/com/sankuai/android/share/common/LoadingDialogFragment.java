/*
 * Shows and hides one loading dialog kept in a support FragmentManager under the tag "progress".
 * Both static helpers find the dialog by that tag, so repeated calls act on the same instance
 * instead of stacking dialogs. Each instance applies its own style in onCreate and inflates the
 * share loading layout in onCreateView.
 */
package com.sankuai.android.share.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1317482638914345542L);
    }

    public static void showLoading(FragmentManager fragmentManager) {
        Object[] args = {fragmentManager};
        // If PatchProxy reports a patch for this method, the call goes to the patch and the body
        // below is skipped; every method in this class opens with this guard.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10029523)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10029523);
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("progress");
        // A fragment under the tag that is not a DialogFragment is not reused; a new loading
        // dialog is made instead.
        if (fragment == null || !(fragment instanceof DialogFragment)) {
            fragment = new LoadingDialogFragment();
        }

        // Adding only when not yet added keeps repeat calls from adding the dialog twice;
        // commitAllowingStateLoss lets this run even after the host has saved its state.
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(fragment, "progress").commitAllowingStateLoss();
        }
    }

    public static void dismissLoading(FragmentManager fragmentManager) {
        Object[] args = {fragmentManager};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8085683)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8085683);
            return;
        }
        if (fragmentManager == null) {
            return;
        }
        Fragment fragment = fragmentManager.findFragmentByTag("progress");
        // Only an added dialog is dismissed, so calling this with nothing shown does nothing.
        if (fragment != null && fragment instanceof DialogFragment && fragment.isAdded()) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12831083)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12831083);
            return;
        }
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the custom theme applies to
        // it.
        setStyle(STYLE_NORMAL, R.style.ShareLoadingDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        Object[] args = {inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5964987)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5964987);
        }
        return inflater.inflate(PaladinFacade.recordResult(R.layout.share_common_loading), container, false);
    }
}
