/*
 * Shows a fixed customer-services screen inside the verification flow. It only inflates a layout
 * and reports its name and type, while the base fragment's request, input, loading, validation and
 * retry callbacks are left empty. Several methods first ask PatchProxy whether a replacement is
 * registered for that method id, and if so they return its result instead of running their own
 * body.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CustomerServicesFragment extends BaseYodaFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Registers this class with PaladinFacade as soon as the class is loaded.
        com.meituan.android.paladin.PaladinFacade.recordId(-43119876933068369L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When changeQuickRedirect supplies a patch for this method, the patch runs with the same
        // arguments and the whole body, including super.onCreate, is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4492462)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4492462);
            return;
        }
        super.onCreate(savedInstanceState);
        // Only a top-level fragment is retained across configuration changes, because Android
        // refuses setRetainInstance on a fragment nested inside another fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
    }

    @Override
    public void onRequestStart(String chancode) {

    }

    @Override
    public void onRequestResult(String chancode, int resultCode, @Nullable Bundle result) {

    }

    @Override
    public void onRequestError(String chancode, com.meituan.android.yoda.retrofit.Error error) {

    }

    @Override
    public void onInputChanged(String chancode, String inputStr) {

    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    public void onValidateResult(String chanCode, int resultCode, @Nullable Bundle result) {
    }

    @Override
    public void onRetry() {

    }

    @Override
    public int getFragmentType() {
        // Type 0 is returned directly, without the PatchProxy check that getFragmentName and
        // onCreateView perform.
        return 0;
    }

    @Override
    public String getFragmentName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15273579)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15273579);
        }
        return CustomerServicesFragment.class.getName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 15911250)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 15911250);
        }
        // The layout id passes through PaladinFacade.recordResult before inflation. attachToRoot
        // is false because the fragment manager adds the returned view to the container itself.
        return inflater.inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.yoda_fragment_customerservices), container, false);
    }
}
