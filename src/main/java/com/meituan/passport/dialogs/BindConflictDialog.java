/*
 * Shows a retained alert with a message and three choice buttons, and gives the caller a
 * PublishSubject on which the choice arrives: the first two buttons emit 2 and 1, and the third
 * completes the stream without a value. show stores the message under messageKey in the arguments,
 * adds the fragment without waiting, and returns the subject at once. onCreateDialog later reads
 * the message back and wires the buttons, and onDestroyView keeps the retained dialog alive across
 * recreation.
 */
package com.meituan.passport.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.view.MessageDialogBuilder;

import rx.Observable;
import rx.subjects.PublishSubject;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class BindConflictDialog extends DialogFragment {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-812563184543975065L);
    }

    public static String messageKey = "message";

    /**
     * Created per instance in the constructor; a PublishSubject replays nothing, so only
     * subscribers already present at the tap see the value.
     */
    public PublishSubject<Integer> subject;

    public BindConflictDialog() {
        subject = PublishSubject.create();
    }

    public static Observable<Integer> show(String message, FragmentActivity activity) {
        BindConflictDialog dialog = new BindConflictDialog();
        Bundle bundle = new Bundle();
        bundle.putString(messageKey, message);
        dialog.setArguments(bundle);
        // Kept across the screen's recreation, so the caller's subject still receives the choice.
        dialog.setRetainInstance(true);
        // Unlike commit, commitAllowingStateLoss does not throw when the activity has already
        // saved its state, so showing does not fail at that point.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "binded").commitAllowingStateLoss();

        return dialog.subject;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity()).setTitle(R.string.passport_bind_already_binded_by_others);
        MessageDialogBuilder messageBuilder = new MessageDialogBuilder(getContext());
        // Missing arguments give an empty message rather than a NullPointerException.
        messageBuilder.setMessage(getArguments() == null ? "" : getArguments().getString(messageKey));
        messageBuilder.addButton(R.string.passport_bind_already_registered, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button reports first and dismisses second; this button and the next
                        // emit a value but leave the subject open, unlike the third.
                        subject.onNext(2);
                        dismiss();
                    }
                })
                .addButton(R.string.passport_bind_never_register, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subject.onNext(1);
                        dismiss();
                    }
                })
                .addButton(R.string.passport_bind_another_phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The third choice is signalled by completion alone, so subscribers must
                        // treat onCompleted without a preceding value as this choice.
                        subject.onCompleted();
                        dismiss();
                    }
                });
        alertBuilder.setView(messageBuilder);

        return alertBuilder.create();
    }

    @Override
    public void onDestroyView() {
        // The old dialog's dismissal arrives after the recreated screen shows this retained
        // dialog again and would remove it.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
