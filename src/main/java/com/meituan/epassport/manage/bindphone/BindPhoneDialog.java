/*
 * Shows a two-button dialog that asks whether to bind a phone number to the current account, and
 * passes the user's choice to a Callback2 listener. onCreate sets the title, body text and button
 * labels through the base dialog builder. onViewCreated registers the dialog as its own show
 * listener, so the click streams on both buttons are subscribed only once the dialog is shown.
 * Those subscriptions live in one CompositeSubscription, which the constructor creates and
 * onDestroy unsubscribes. Confirm only notifies the listener; cancel notifies it and then
 * dismisses the dialog.
 */
package com.meituan.epassport.manage.bindphone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subscriptions.CompositeSubscription;

public class BindPhoneDialog extends SimpleDialogFragment implements DialogInterface.OnShowListener {
    /**
     * Hot-patch hook read at the top of every method below. When PatchProxy.isSupport reports a
     * patch for that method, accessDispatch runs the patch instead, and the original body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the two click subscriptions added in onShow. It is created in the constructor, before
     * any lifecycle callback reads it.
     */
    public CompositeSubscription subscriptions;

    /**
     * May stay null. Both click handlers check for null first, so without a listener confirm does
     * nothing and cancel still dismisses.
     */
    public Callback2 listener;

    static {
        PaladinFacade.recordId(-3212405087260203652L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,7487829))
        {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,7487829);
            return;
        }
        super.onCreate(savedInstanceState);
        // Each label passes an i18n key to I18nUtils.translate together with a string-resource
        // text. The body text comes from the fragment arguments under "content", so the dialog
        // must be created with an arguments Bundle; otherwise getArguments() returns null here.
        setBuilder(new Builder2()
                .setTitle(I18nUtils.translate("ep_sdk_current_phone_bound_to_another_account",
                        PhoneStringUtils.getString(
                                R.string.epassport_bind_phone_alert_dialog_title)))
                .setContent(getArguments().getString("content"))
                .setLeftText(I18nUtils.translate("ep_sdk_cancel",
                        PhoneStringUtils.getString(R.string.epassport_dialog_cancel)))
                .setRightText(I18nUtils.translate("ep_sdk_bind_current_account",
                        PhoneStringUtils.getString(R.string.epassport_bind_phone_alert_dialog_bind))));
    }

    @Override
    public void onDestroy() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,15555423))
        {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,15555423);
            return;
        }
        super.onDestroy();
        // unsubscribe, unlike clear, leaves the composite unusable: anything added to it later is
        // unsubscribed at once. That is acceptable here because the fragment is finished.
        subscriptions.unsubscribe();
    }

    public BindPhoneDialog() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,4730795))
        {
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,4730795);
            return;
        }
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{view,savedInstanceState},this,changeQuickRedirect,5335248))
        {
            PatchProxy.accessDispatch(new Object[]{view,savedInstanceState},this,changeQuickRedirect,5335248);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Button wiring is deferred to onShow, so the click streams attach only when the dialog is
        // actually displayed.
        getDialog().setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{dialog},this,changeQuickRedirect,3501525))
        {
            PatchProxy.accessDispatch(new Object[]{dialog},this,changeQuickRedirect,3501525);
            return;
        }
        // Each RxView click emits a Void (null) value, which the handlers ignore. The right button
        // maps to confirm and the left button to cancel.
        subscriptions.add(
                RxView.clicks(getRightButton())
                        .share()
                        .subscribe(this::onConfirmClicked));
        subscriptions.add(
                RxView.clicks(getLeftButton())
                        .subscribe(this::onCancelClicked));
    }

    private void onConfirmClicked(Void ignored) {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ignored},this,changeQuickRedirect,7460052))
        {
            PatchProxy.accessDispatch(new Object[]{ignored},this,changeQuickRedirect,7460052);
            return;
        }
        // Confirm does not dismiss the dialog; whatever happens next is left to the listener.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    private void onCancelClicked(Void ignored) {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{ignored},this,changeQuickRedirect,401111))
        {
            PatchProxy.accessDispatch(new Object[]{ignored},this,changeQuickRedirect,401111);
            return;
        }
        if (listener != null) {
            listener.onCancel();
        }
        // dismiss runs whether or not a listener is set, so cancel always closes the dialog.
        dismiss();
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    /**
     * Receives the user's choice. Click events come from the view's click listener, so both
     * methods are called on the main thread.
     */
    public interface Callback2 {
        void onConfirm();

        void onCancel();
    }
}
