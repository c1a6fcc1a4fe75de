/*
 * A fragment step that collects a legal person's name and ID card number and hands them to a
 * presenter for submission. onAttach keeps the hosting activity as the AccountListView used for
 * back and next navigation. onCreate builds the presenter, and onViewCreated finds the views,
 * prefills the name and wires throttled click streams. A next click reads both fields and either
 * submits them or shows a toast. Every method first consults the hot-patch hook and returns early
 * when a patch handles the call.
 */
package com.meituan.epassport.manage.customerv2.verification.face;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customerv2.AccountListView;
import com.meituan.epassport.manage.customerv2.CustomerTracker;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;
import com.meituan.epassport.manage.customerv2.weight.LegalPersonNameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

/**
 * Implements FaceVerificationNavigator and passes itself to the presenter, so the presenter can
 * call goBack, showLoading, hideLoading and getActivity2 on this fragment.
 */
public class FaceVerificationFragment extends BaseFragment implements FaceVerificationNavigator {
    // Hot-patch hook: every method first checks whether a patch replaces it.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Back button; clicks, throttled to one per second, send the host to its previous step through
     * onBackStep.
     */
    public TextView preButton;
    /**
     * Submit button; it is also registered with StateRxFactory together with both input fields.
     */
    public TextView nextButton;

    /**
     * Input fields assigned in initViews; they are null until onViewCreated runs and are read
     * again on every next click.
     */
    public CustomerFormEditText idCardEdit;
    public LegalPersonNameView legalPersonNameView;

    /**
     * Created in onCreate with this fragment as its navigator, so it exists before any click
     * handler bound in onViewCreated can run.
     */
    public FaceVerifyPresenterImpl presenter;
    /**
     * Assigned only in onAttach by casting the context; both navigation paths check it for null
     * before use.
     */
    public AccountListView host;

    /**
     * Values from the latest next click; they are overwritten on each click whether or not they
     * pass validation.
     */
    public String idCardNumber;
    public String legalPersonName;

    static {
        PaladinFacade.recordId(-545707406162887567L);
    }

    @Override
    public void onAttach(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        // Patch hook used by every method: when a patch is registered for this method id, the call
        // is dispatched to it and the body below, including the super call, is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 828061)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 828061);
            return;
        }
        super.onAttach(context);
        // The hosting activity must implement AccountListView; any other context fails here with
        // ClassCastException.
        host = (AccountListView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] os = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 13725612)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 13725612);
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new FaceVerifyPresenterImpl(this);
    }

    @Override
    public void onStart() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 10596153)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 10596153);
            return;
        }
        super.onStart();
        // onStart runs on every return to the foreground, so this page-view event is recorded each
        // time, not once per creation.
        CustomerTracker.trackView(getActivity2(), "c_merchant_040rjogi",
                "c_merchant_040rjogi", "b_merchant_d0r738za_mv");

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] os = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 8721369)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 8721369);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because bindClickEvents dereferences the buttons and edit
        // texts it assigns and would throw NullPointerException on unset fields.
        initViews(view);
        bindClickEvents();
    }

    public final void initViews(View view) {
        Object[] os = {view};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 806675)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 806675);
            return;
        }
        // These ids must exist in the layout inflated by onCreateView, or the casts and the calls
        // below fail.
        idCardEdit = (CustomerFormEditText) view.findViewById(R.id.person_id_card_edit);
        legalPersonNameView = (LegalPersonNameView) view.findViewById(R.id.legal_person_name);
        preButton = (TextView) view.findViewById(R.id.pre_btn);
        nextButton = (TextView) view.findViewById(R.id.next_btn);
        // Prefills the name field with the value FindAccountViewModelHelper returns for this
        // activity.
        legalPersonNameView.setName(FindAccountViewModelHelper.getLegalPersonName(getActivity2()));
    }

    public final void bindClickEvents() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 8992516)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 8992516);
            return;
        }
        // throttleFirst passes the first click and drops the rest for one second: taps at 0 s, 0.4
        // s and 1.2 s yield handler calls at 0 s and 1.2 s, which limits repeated submissions from
        // quick taps.
        com.jakewharton.rxbinding.view.RxView.clicks(preButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onPreButtonClicked);

        com.jakewharton.rxbinding.view.RxView.clicks(nextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onNextButtonClicked);

        // Connects both edit texts to nextButton through StateRxFactory.
        StateRxFactory.create()
                .addObservable(legalPersonNameView.getEditText())
                .addObservable(idCardEdit.getEditText())
                .addView(nextButton);

    }

    private void onNextButtonClicked(Void o) {
        Object[] os = {o};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 2956292)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 2956292);
            return;
        }
        // Both values are read at click time, so edits made after a failed attempt are picked up
        // on the next click.
        idCardNumber = idCardEdit.getText();
        legalPersonName = legalPersonNameView.getName();

        // TextUtils.isEmpty treats null and "" as missing, but whitespace is not trimmed: a name
        // of a single space passes and is submitted.
        if (!TextUtils.isEmpty(idCardNumber) && !TextUtils.isEmpty(legalPersonName)) {
            // Argument order matters here: the name comes first, the ID number second.
            presenter.submitVerification(legalPersonName, idCardNumber);
        } else {
            // If either field is empty, one combined error toast is shown and nothing is sent.
            ToastUtils.showToast(getContext(), getString(R.string.find_account_legal_person_error));
        }
    }

    private void onPreButtonClicked(Void o) {
        Object[] os = {o};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 12111151)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 12111151);
            return;
        }
        // host is null only if onAttach has not run, in which case the click does nothing.
        if (host != null) {
            host.onBackStep();
        }
    }

    @Override
    public void goBack() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 9132865)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 9132865);
            return;
        }
        if (host != null) {
            // goBack advances the host with nextStep and then removes this fragment from the back
            // stack.
            host.nextStep();
            // Popping after the state is saved would throw IllegalStateException, so in that case
            // the fragment stays on the stack even though the host has already moved on.
            if (!getFragmentManager().isStateSaved()) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void showLoading() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 6565308)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 6565308);
            return;
        }
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 9806428)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 9806428);
            return;
        }
        setLoadingVisible(false);
    }

    @Override
    public FragmentActivity getActivity2() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 13211200)) {
            // A patched implementation returns Object, so the result is cast back.
            return (FragmentActivity) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 13211200);
        }
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] os = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect1, 12465254)) {
            return (View) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, 12465254);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters.
        return inflater.inflate(
                PaladinFacade.recordResult(R.layout.customer_find_account_verification_face_layout),
                container,
                false
        );
    }
}
