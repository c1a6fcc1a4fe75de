/*
 * Shows a short text message as a dialog fragment stored under the tag "share_toast" and removes
 * it about two seconds later. showToast finds or creates the fragment, stores the text and adds it
 * with a commit that tolerates lost state. onResume then copies the text into the inflated layout
 * and calls scheduleDismiss, which posts dismissDelayed on the main looper. dismissDelayed goes
 * back through dismissToast, which finds the fragment by the same tag, so showing and dismissing
 * must use the same tag string.
 */
package com.sankuai.android.share.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareToastFragment extends DialogFragment {
    /**
     * Redirect hook checked at the start of each method; when PatchProxy.isSupport accepts it, the
     * call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Message shown by onResume; a null or empty value keeps the layout's own text and also stops
     * scheduleDismiss from posting the timed dismiss, so the dialog stays until dismissToast is
     * called.
     */
    public String text;
    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread, whichever thread
     * built the fragment.
     */
    public Handler mainHandler;

    static {
        PaladinFacade.recordId(-3388993278711328851L);
    }

    public ShareToastFragment() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ShareToastFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8942863)) {
            PatchProxy.accessDispatch(args, this, redirect, 8942863);
            return;
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void dismissToast(android.support.v4.app.FragmentManager manager) {
        Object[] args = {manager};
        ChangeQuickRedirect redirect = ShareToastFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1510197)) {
            PatchProxy.accessDispatch(args, null, redirect, 1510197);
            return;
        }
        if (manager == null) {
            return;
        }
        Fragment fragment = manager.findFragmentByTag("share_toast");
        // The isAdded check skips a fragment that is not attached; dismissAllowingStateLoss lets
        // this run after the host has saved its state, which the delayed callback can reach.
        if (fragment != null && fragment instanceof DialogFragment && fragment.isAdded()) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public static void showToast(android.support.v4.app.FragmentManager manager, String text) {
        Object[] args = {manager, text};
        ChangeQuickRedirect redirect = ShareToastFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8088155)) {
            PatchProxy.accessDispatch(args, null, redirect, 8088155);
            return;
        }
        if (manager == null) {
            return;
        }
        // An existing fragment under the tag is reused, so repeated calls update one toast instead
        // of stacking a new one; any non-dialog fragment under the tag leads to a fresh instance.
        Fragment fragment = manager.findFragmentByTag("share_toast");
        if (fragment == null || !(fragment instanceof DialogFragment)) {
            fragment = new ShareToastFragment();
        }
        // A reused DialogFragment of another class does not get the text.
        if (fragment instanceof ShareToastFragment) {
            ((ShareToastFragment) fragment).setText(text);
        }
        // When the fragment is already added, only the stored text changes; the visible TextView
        // is updated in onResume, not here.
        if (!fragment.isAdded()) {
            manager.beginTransaction().add(fragment, "share_toast").commitAllowingStateLoss();
        }
    }

    public final void scheduleDismiss() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ShareToastFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14523575)) {
            PatchProxy.accessDispatch(args, this, redirect, 14523575);
            return;
        }
        // Without text nothing is scheduled. Touching outside is turned off so the dialog goes
        // away only through the 2000 ms timer or dismissToast; this relies on getDialog returning
        // the created dialog, as it does when called from onResume.
        if (!TextUtils.isEmpty(text)) {
            getDialog().setCanceledOnTouchOutside(false);
            mainHandler.postDelayed(() -> dismissDelayed(), 2000);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = ShareToastFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9865913)) {
            PatchProxy.accessDispatch(args, this, redirect, 9865913);
            return;
        }
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the share theme gives the dialog window its
        // look.
        setStyle(0, R.style.ShareLoadingDialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        ChangeQuickRedirect redirect = ShareToastFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1901848)) {
            return (View) PatchProxy.accessDispatch(args, this, redirect, 1901848);
        }
        // attachToRoot is false because the dialog attaches the inflated view itself.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.share_common_toast), container, false);
    }

    @Override
    public void onResume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ShareToastFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2367875)) {
            PatchProxy.accessDispatch(args, this, redirect, 2367875);
            return;
        }
        super.onResume();
        try {
            // Views are looked up through the dialog; any exception in this block skips both the
            // text update and the timed dismiss.
            ViewGroup viewGroup = getDialog().findViewById(R.id.toast_container);
            TextView textView = viewGroup.findViewById(R.id.toast_text);
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
            // Runs on each resume, so every return to the foreground posts another dismiss two
            // seconds out.
            scheduleDismiss();
        } catch (Exception e) {

        }
    }

    private void dismissDelayed() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ShareToastFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16244804)) {
            PatchProxy.accessDispatch(args, this, redirect, 16244804);
            return;
        }
        // getFragmentManager can return null once the fragment is detached, which dismissToast
        // treats as a no-op.
        dismissToast(getFragmentManager());
    }

    public void setText(String text) {
        this.text = text;
    }
}
