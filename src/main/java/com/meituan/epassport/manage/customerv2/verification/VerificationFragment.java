/*
 * Lists the ways an account can be verified during account finding and opens the chosen
 * verification screen as a child fragment of itself. onViewCreated binds the views and then asks
 * FindCategoryPresenterImpl, which holds this fragment as its CategoryView, to load categories for
 * the account id kept by FindAccountViewModelHelper. showCategory hands a CategoryInfo to
 * showCategoryInfo, which stores the legal person data in the helper, builds company or person
 * rows according to the helper's check type, and binds them to the RecyclerView. Tapping a row
 * saves the mode and pushes the matching child screen onto the child back stack; hasPendingChanges
 * pops one entry of that stack per call.
 */
package com.meituan.epassport.manage.customerv2.verification;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.thirdparty.ThirdPartyManager;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.customer.CustomerStateChecker;
import com.meituan.epassport.manage.customerv2.AccountListView;
import com.meituan.epassport.manage.customerv2.CustomerTracker;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.customerv2.model.VerificationAdapterInfo;
import com.meituan.epassport.manage.customerv2.verification.adapter.VerificationAdapter;
import com.meituan.epassport.manage.customerv2.verification.face.FaceVerificationFragment;
import com.meituan.epassport.manage.customerv2.verification.face.FaceVerificationNavigator;
import com.meituan.epassport.manage.customerv2.verification.face.FaceVerifyPresenterImpl;
import com.meituan.epassport.manage.customerv2.verification.phone.FindAccountPhoneFragment;
import com.meituan.epassport.manage.customerv2.verification.proxy.ProxyVerificationFragment;
import com.meituan.epassport.manage.customerv2.verification.telicense.LicenseVerificationFragment;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class VerificationFragment extends BaseFragment implements CategoryView, CustomerStateChecker, FaceVerificationNavigator {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onAttach by casting the context, so the hosting activity must implement
     * AccountListView or attaching throws ClassCastException; goBack, onButtonClick and
     * selectVerificationMode check it for null before use.
     */
    public AccountListView host;
    public RecyclerView accountWayList;
    /**
     * Replaced by a new adapter every time showCategoryInfo receives non-null data.
     */
    public VerificationAdapter adapter;
    /**
     * Created in onCreate, which runs before onViewCreated, so loadCategory always finds it set.
     */
    public CategoryPresenter presenter;
    public TextView subheadView;
    public TextView preButton;

    static {
        PaladinFacade.recordId(-1311962284559102972L);
    }

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Every method declared directly in this class starts like this: if PatchProxy reports a
        // dispatch for this method's number on changeQuickRedirect, that dispatch runs and its
        // result is returned instead of the body.
        Object[] args = {inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9556232)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9556232);
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.customer_find_account_verification_layout), container, false);
    }

    @Override
    public void onAttach(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15492367)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15492367);
            return;
        }
        super.onAttach(context);
        host = (AccountListView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8244967)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8244967);
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new FindCategoryPresenterImpl(this);
    }

    @Override
    public void onStart() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7290398)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7290398);
            return;
        }
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so this event is sent on
        // every return, not only the first.
        CustomerTracker.trackEvent(getActivity2(), "42252051", "c_merchant_040rjogi");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] args = {view, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10076240)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10076240);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews must fill preButton and accountWayList before bindListeners
        // sets the click listener and before any category result is bound to accountWayList.
        initViews(view);
        bindListeners();
        loadCategory();
    }

    public final void loadCategory() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14049909)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14049909);
            return;
        }
        // The account id is read from the activity through FindAccountViewModelHelper, not passed
        // in as an argument.
        presenter.loadCategory(FindAccountViewModelHelper.getAccountId(getActivity()));
    }

    @Override
    public boolean hasPendingChanges() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11245982)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11245982);
        }
        // Returns true after starting the pop of one child verification screen, so a caller can
        // treat back as handled; it returns false when no child screen is on the stack.
        // popBackStack is asynchronous, so the entry count drops only once the pop has run.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    public final void initViews(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16678800)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16678800);
            return;
        }
        accountWayList = view.findViewById(R.id.verification_account_way);
        subheadView = view.findViewById(R.id.verification_account_subhead);
        preButton=view.findViewById(R.id.pre_btn);
        // Check type 1 is the personal case, as in showCategoryInfo, and gets the text about a
        // changed shop owner; every other value, including 2 for company, gets the text about a
        // changed business license.
        if(FindAccountViewModelHelper.getCheckType(getActivity2()) == 1) {
            subheadView.setText("若您店铺的负责人已更换，请联系销售或客服处理");
        } else {
            subheadView.setText("若您公司的营业执照已更换，请联系销售或客服处理");
        }
    }

    @Override
    public FragmentActivity getActivity2() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7769736)) {
            return (FragmentActivity) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7769736);
        }
        // Returns whatever getActivity returns, including null when the fragment is detached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8775831)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8775831);
            return;
        }
        setLoadingVisible(true);
    }

    @Override
    public void hideLoading() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10464527)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10464527);
            return;
        }
        setLoadingVisible(false);
    }

    @Override
    public void goBack() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6622769)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6622769);
            return;
        }
        if (host != null) {
            // Moves the host on with nextStep, not back; when no host is attached nothing happens.
            host.nextStep();
        }
    }

    @Override
    public void showError(Throwable throwable) {
        Object[] args = {throwable};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1933326)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1933326);
            return;
        }
        // Only a ServerException produces a toast, showing its server message; any other throwable
        // is ignored here.
        if (throwable instanceof ServerException) {
            ToastUtils.showToast(getContext(),((ServerException) throwable).getErrorMessage());
        }
    }

    @Override
    public void showCategory(CategoryInfo categoryInfo) {
        Object[] args = {categoryInfo};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10222297)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10222297);
            return;
        }
        showCategoryInfo(categoryInfo);
    }

    private void onButtonClick(View accountView) {
        Object[] args = {accountView};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3299958)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3299958);
            return;
        }
        // The back button sends the host one step back; it does not pop child screens the way
        // hasPendingChanges does.
        if(host!=null) host.onBackStep();
    }

    public final void bindListeners() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1316008)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1316008);
            return;
        }
        preButton.setOnClickListener(accountView -> onButtonClick(accountView));
    }

    public final void showCategoryInfo(CategoryInfo categoryInfo) {
        Object[] args = {categoryInfo};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2149504)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2149504);
            return;
        }
        // A null result leaves the current list, adapter and stored helper values untouched.
        if (categoryInfo == null) {
            return;
        }

        // The name and flag are kept in the activity's helper, not in this fragment, so they can
        // be read from there after this call.
        FindAccountViewModelHelper.setLegalPersonName(getActivity2(), categoryInfo.getLegalPersonName());
        FindAccountViewModelHelper.setHideLegalPersonInfo(getActivity2(), categoryInfo.isHideLegalPersonInfo());
        ArrayList<VerificationAdapterInfo> verificationItems = new ArrayList<>();

        // Type 2 builds company rows and type 1 builds person rows; any other value leaves the
        // list empty, and the RecyclerView still gets a new, empty adapter.
        int findUserType = FindAccountViewModelHelper.getCheckType(getActivity2());
        if (findUserType == 2) {  // 公司

            verificationItems.addAll(buildCompanyItems(categoryInfo));
        } else if (findUserType == 1) {    // 个人


            verificationItems.addAll(buildPersonItems(categoryInfo));
        }

        adapter = new VerificationAdapter(verificationItems);
        // Header rows never get a mode, so if the adapter reports a click on one, null reaches
        // selectVerificationMode, which then calls host.onBackStep.
        adapter.setOnItemClickListener(new VerificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VerificationAdapterInfo info) {
                selectVerificationMode(info.getFindCategoryMode());
            }
        });
        // A new LinearLayoutManager is set on each bind along with the new adapter.
        accountWayList.setLayoutManager(new LinearLayoutManager(getContext()));
        accountWayList.setAdapter(adapter);
    }

    public final ArrayList<VerificationAdapterInfo> buildPersonItems(CategoryInfo categoryInfo) {
        Object[] args = {categoryInfo};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2619826)) {
            return (ArrayList<VerificationAdapterInfo>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2619826);
        }
        // Makes one type-2 row per code that buildVerificationPair knows, in the order of
        // categoryInfo.person and without any header. For example, [PERSONAL_LEGAL_PERSON_FACE, an
        // unknown code] gives a single face row, and duplicate codes give duplicate rows.
        ArrayList<VerificationAdapterInfo> personList = new ArrayList<>();
        if (categoryInfo.getPerson() != null && categoryInfo.getPerson().length > 0) {
            for (String mode : categoryInfo.getPerson()) {
                // A mode code that buildVerificationPair does not know returns null, and that mode
                // is skipped.
                Pair<String, String> verificationPair = buildVerificationPair(mode, categoryInfo.getLegalPersonName());
                if (verificationPair == null) continue;
                VerificationAdapterInfo verifyItem = new VerificationAdapterInfo();
                verifyItem.setFindCategoryModeName(verificationPair.first);
                verifyItem.setFindCategoryMode(mode);
                // name
                verifyItem.setFindCategoryName(categoryInfo.getLegalPersonName());
                // hint
                verifyItem.setFindCategoryHint(verificationPair.second);

                verifyItem.setItemType(2);
                personList.add(verifyItem);
            }
        }
        return personList;
    }

    public final ArrayList<VerificationAdapterInfo> buildCompanyItems(CategoryInfo categoryInfo) {
        Object[] args = {categoryInfo};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1496266)) {
            return (ArrayList<VerificationAdapterInfo>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1496266);
        }
        // verificationItemsList collects every known company code except COMPANY_AGENT_MOBILE, and
        // verificationItemsLegalPersonList collects only COMPANY_AGENT_MOBILE rows. Each non-empty
        // group gets a type-1 header at index 0, and the agent group is appended after the other.
        // For example, [COMPANY_LEGAL_PERSON_FACE, COMPANY_AGENT_MOBILE] gives: representative
        // header, face row, agent header, agent row.
        ArrayList<VerificationAdapterInfo> verificationItemsList = new ArrayList<>();
        ArrayList<VerificationAdapterInfo> verificationItemsLegalPersonList = new ArrayList<>();
        if (categoryInfo.getCompany() != null && categoryInfo.getCompany().length > 0) {
            for (String mode : categoryInfo.getCompany()) {

                // The electronic business license mode is offered only when ThirdPartyManager
                // reports it is initialized; otherwise the code is skipped before any row is made.
                if("COMPANY_LEGAL_PERSON_TELICENSE".equals(mode) && !ThirdPartyManager.isInitialized())
                    continue;

                VerificationAdapterInfo verifyItem = new VerificationAdapterInfo();
                Pair<String, String> verificationPair = buildVerificationPair(mode, categoryInfo.getLegalPersonName());
                if (verificationPair == null) continue;
                verifyItem.setFindCategoryModeName(verificationPair.first);
                verifyItem.setFindCategoryMode(mode);
                // name
                verifyItem.setFindCategoryName(categoryInfo.getLegalPersonName());
                // hint
                verifyItem.setFindCategoryHint(verificationPair.second);

                verifyItem.setItemType(2);
                if("COMPANY_AGENT_MOBILE".equals(mode)) {
                    verificationItemsLegalPersonList.add(verifyItem);
                } else {
                    verificationItemsList.add(verifyItem);
                }
            }
        }
        // Headers are inserted only after the loop, so an empty group never gets a header of its
        // own.
        if(verificationItemsList.size() > 0)
        {
            VerificationAdapterInfo verifyHeader = new VerificationAdapterInfo();
            verifyHeader.setItemType(1);
            verifyHeader.setFindCategoryModeName("我是法定代表人");
            verificationItemsList.add(0, verifyHeader);
        }
        if(verificationItemsLegalPersonList.size() > 0)
        {
            VerificationAdapterInfo verifyHeader = new VerificationAdapterInfo();
            verifyHeader.setItemType(1);
            verifyHeader.setFindCategoryModeName("我是代理人");
            verificationItemsLegalPersonList.add(0, verifyHeader);
        }
        // The header raises any non-empty group to at least two entries, so size > 1 holds exactly
        // when at least one agent row exists. If the company array yields only agent rows, the
        // result starts with the agent header.
        if(verificationItemsLegalPersonList.size() > 1) {
            verificationItemsList.addAll(verificationItemsLegalPersonList);
        }
        return verificationItemsList;
    }

    public final Pair<String, String> buildVerificationPair(String s, String legalPersonName) {
        Object[] args = {s, legalPersonName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16163260)) {
            return (Pair<String, String>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16163260);
        }
        // Maps a mode code to its title (first) and hint (second), formatting legalPersonName into
        // the hints for the mobile and face codes. Unknown codes return null, which both row
        // builders skip. A null s throws NullPointerException at the string switch, and resources
        // are read through getActivity(), so the fragment must be attached.
        String className = "";
        String hint = "";

        switch (s) {
            case "COMPANY_AGENT_MOBILE": {
                className = "公司资质 + 授权书验证";
                hint = getActivity().getResources().getString(R.string.find_account_company_agent);
                break;
            }
            case "COMPANY_LEGAL_PERSON_MOBILE": {
                className = "手机号码验证";
                hint = String.format(getActivity().getResources().getString(R.string.find_account_company_phone), legalPersonName);
                break;
            }
            case "COMPANY_LEGAL_PERSON_FACE": {
                className = "人脸识别验证";
                hint = String.format(getActivity().getResources().getString(R.string.find_account_company_face), legalPersonName);
                break;
            }
            case "COMPANY_LEGAL_PERSON_TELICENSE": {
                className = "电子营业执照验证";
                hint = getActivity().getResources().getString(R.string.find_account_company_teltcense);
                break;
            }
            case "PERSONAL_LEGAL_PERSON_MOBILE": {
                className = "身份信息验证";
                hint = String.format(getActivity().getResources().getString(R.string.find_account_person_phone), legalPersonName);
                break;
            }
            case "PERSONAL_LEGAL_PERSON_FACE": {
                className = "人脸识别验证";
                hint = String.format(getActivity().getResources().getString(R.string.find_account_person_face), legalPersonName);
                break;
            }
            default:
                return null;
        }
        return new Pair<>(className, hint);
    }

    public final void selectVerificationMode(String mode) {
        Object[] args = {mode};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13286439)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13286439);
            return;
        }
        // A null or empty mode, as a header row carries, sends the host back one step instead of
        // opening a screen, and no mode is saved.
        if (TextUtils.isEmpty(mode)) {
            if (host != null) {
                host.onBackStep();
            }
            return;
        }

        FaceVerifyPresenterImpl verifyPresenter;
        // The mode is saved before the switch, so a code that matches no case is still stored even
        // though no screen opens for it.
        saveLastMode(mode);
        switch (mode) {
            case "COMPANY_AGENT_MOBILE": {
                replaceChildFragment(new ProxyVerificationFragment(), "COMPANY_AGENT_MOBILE");
                break;
            }
            case "COMPANY_LEGAL_PERSON_MOBILE": {
                replaceChildFragment(new FindAccountPhoneFragment(), "COMPANY_LEGAL_PERSON_MOBILE");
                break;
            }
            case "COMPANY_LEGAL_PERSON_FACE": {
                replaceChildFragment(new FaceVerificationFragment(), "COMPANY_LEGAL_PERSON_FACE");
                break;
            }
            case "COMPANY_LEGAL_PERSON_TELICENSE": {
                replaceChildFragment(new LicenseVerificationFragment(), "COMPANY_LEGAL_PERSON_TELICENSE");

                break;
            }
            case "PERSONAL_LEGAL_PERSON_MOBILE": {
                // Both mobile codes open a FindAccountPhoneFragment; they differ only in the
                // back-stack tag and in the category saved above.
                replaceChildFragment(new FindAccountPhoneFragment(), "PERSONAL_LEGAL_PERSON_MOBILE");
                break;
            }
            case "PERSONAL_LEGAL_PERSON_FACE": {
                // Personal face verification adds no child fragment here; it creates
                // FaceVerifyPresenterImpl with this fragment, which also implements
                // FaceVerificationNavigator, and asks it to load the verification state.
                verifyPresenter = new FaceVerifyPresenterImpl(this);
                verifyPresenter.loadVerifyState();
                break;
            }
        }
    }

    public final void replaceChildFragment(Fragment fragment, String backTag) {
        Object[] args = {fragment, backTag};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7212808)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7212808);
            return;
        }
        // Adds fragment into R.id.constraint under backTag and pushes one back-stack entry named
        // backTag. A fragment already found under that tag is removed first, so picking the same
        // mode again does not stack two copies in the container. Both commits allow state loss, so
        // they also go through after the state has been saved.
        FragmentManager fm = getChildFragmentManager();
        Fragment fragmentByTag = fm.findFragmentByTag(backTag);
        fm.executePendingTransactions();

        if (fragmentByTag != null) {
            fm.beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
        }
        fm.beginTransaction().add(R.id.constraint, fragment, backTag).addToBackStack(backTag).commitAllowingStateLoss();
    }

    public final void saveLastMode(String s) {
        Object[] args = {s};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8394413)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8394413);
            return;
        }
        // The mode code goes into FindAccountViewModelHelper for the activity, not into a field of
        // this fragment.
        FindAccountViewModelHelper.setFindCategory(getActivity(), s);
    }
}
