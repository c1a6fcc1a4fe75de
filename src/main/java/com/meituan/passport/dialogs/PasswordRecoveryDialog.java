/*
 * Shows a forgot-password alert that offers dynamic login, password retrieval or cancel.
 * configureDialog sets the title and puts a MessageDialogBuilder view, holding the message and
 * three buttons, into the AlertDialog builder, and onCreateDialog builds the dialog from it. The
 * first two buttons call the matching RecoveryListener method and then dismiss, while cancel only
 * dismisses. The listener is set through setListener before showing, and show falls back to a
 * commit that tolerates state loss if the normal show throws.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.view.MessageDialogBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PasswordRecoveryDialog extends DialogFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6837634718000032402L);
    }

    /**
     * May be null; each button handler checks it before calling, so the dialog still dismisses
     * when no listener is set.
     */
    public RecoveryListener listener;

    private void onDynamicLoginClicked(View v) {
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 15749280)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 15749280);
        } else {
            // The listener is called before dismiss.
            if (listener != null) {
                listener.onDynamicLogin();
            }
            dismiss();
        }
    }

    private void onRetrievePasswordClicked(View v) {
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 4572360)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 4572360);
        } else {
            if (listener != null) {
                listener.onRetrievePassword();
            }
            dismiss();
        }
    }

    /**
     * Buttons appear in the order they are added. The method references are bound to this
     * instance, so each handler reads the listener field at click time.
     */
    public void configureDialog(AlertDialog.Builder builder) {
        if(PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 16235717)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 16235717);
        } else {
            builder.setTitle(R.string.passport_forget_password_tip);
            MessageDialogBuilder messageBuilder = new MessageDialogBuilder(getContext());
            messageBuilder.setMessage(R.string.passport_recommend_dynamic_login_tip)
                    .addButton(R.string.passport_dynamic_login_recommend, this::onDynamicLoginClicked)
                    .addButton(R.string.passport_retrieve_password, this::onRetrievePasswordClicked)
                    .addButton(R.string.passport_cancel, this::onCancelClicked);
            builder.setView(messageBuilder);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15166830)) {
            return (Dialog)PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15166830);
        } else {
            // Built on the host activity. configureDialog must run before create so the title and
            // custom view are included.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            configureDialog(builder);
            builder.create();
            return builder.create();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if(PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, 4377284)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, 4377284);
        } else {
            // super.show can throw, for example when the fragment manager has already saved its
            // state. The fallback adds the dialog with commitAllowingStateLoss so it still
            // appears, at the cost that this transaction may be lost if state is restored.
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void onCancelClicked(View v) {
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 14547628)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 14547628);
        } else {
            dismiss();
        }
    }

    /**
     * Returns this so the listener can be set in the same chain as construction and show.
     */
    public PasswordRecoveryDialog setListener(RecoveryListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callbacks for the two buttons other than cancel; each click calls one of them before the
     * dialog dismisses.
     */
    public interface RecoveryListener {

        void onRetrievePassword();

        void onDynamicLogin();
    }
}
