/*
 * Shows a full-screen dialog that lists the accounts bound to one phone number, and logs in with
 * the account the user taps. showChooseAccount replaces any earlier instance and hands the new
 * fragment its switch response, phone info, third-party type and app id before committing it.
 * onCreate builds the presenter. onCreateView inflates the layout, sets up the title and tips, and
 * passes the switchable accounts to the presenter. showAccounts installs an adapter, and a tapped
 * row's position goes to loginAccount, which picks a presenter login call by thirdPartyType; the
 * outcome returns through onLoginSuccess or onLoginError.
 */
package com.meituan.epassport.base.login.chooseaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.FullScreenDialogFragment;
import com.meituan.epassport.base.login.LoginTokenChecker;
import com.meituan.epassport.base.login.model.MobileInfoNew;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.AccountExData;
import com.meituan.epassport.base.network.model.MobileSwitchResponse;
import com.meituan.epassport.base.network.model.NeedAcctSwitch;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.I18nUtils;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.ScreenUtils;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.widgets.AdditionalInformationText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAccountFragment extends FullScreenDialogFragment implements ChooseAccountView {
    /**
     * Every method first asks PatchProxy whether this redirect handles it; if it does, the call is
     * dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(242687245963525076L);
    }

    /**
     * Created in onCreate, so onPause, onHiddenChanged and onDestroy rely on onCreate having run
     * first.
     */
    public ChooseAccountPresenter presenter;
    public RecyclerView recyclerView;
    /**
     * Null until showAccounts runs; loginAccount reads the tapped row's ticket from it.
     */
    public AccountAdapter adapter;
    /**
     * Read by dispatchAccountSwitch to get the accounts to list; set through setLoginArguments
     * before the fragment is committed.
     */
    public MobileSwitchResponse switchResponse;
    /**
     * Supplies the phone number for the tips text and is passed to every presenter login call.
     */
    public MobileInfoNew mobileInfo;
    /**
     * Only the WeChat and nation ticket logins receive this id; the default login does not.
     */
    public String appId;
    /**
     * Chooses the login call in loginAccount: THIRDPARTY_WX and THIRDPARTY_NATION have their own
     * paths, and any other value takes the default one.
     */
    public String thirdPartyType;
    /**
     * Starts as a fresh checker; setLoginHelper ignores null, so a non-null checker is kept unless
     * the constructor is bypassed.
     */
    public LoginTokenChecker loginHelper;

    /**
     * Gives thirdPartyType and loginHelper usable defaults for an instance that never receives
     * setLoginArguments or setLoginHelper.
     */
    public ChooseAccountFragment() {
        Object[] proxyArgs = new Object[0];
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 269849)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 269849);
            return;
        }
        thirdPartyType = "THIRDPARTY_DEFAULT";
        loginHelper = new LoginTokenChecker();
    }

    /**
     * This and the other empty callbacks (onRefresh, onNetworkError, onFail, showLoading,
     * hideLoading) take no action on this screen.
     */
    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onNetworkError(Throwable throwable) {
    }

    @Override
    public void onFail(Throwable throwable) {
    }

    @Override
    public void showLoading() {
    }

    /**
     * Called with the tapped row's position, and sends that row's ticket to the presenter.
     * Example: with thirdPartyType THIRDPARTY_WX and position 2, the third account's ticket and
     * appId go to loginWithWeChatTicket. THIRDPARTY_DEFAULT or any unknown string goes to
     * loginWithDefaultTicket without appId.
     */
    private void loginAccount(int position) {
        Object[] proxyArgs = {new Integer(position)};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 8049951)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 8049951);
        } else {
            if (thirdPartyType.equals("THIRDPARTY_WX")) {
                presenter.loginWithWeChatTicket(mobileInfo, adapter.getItem(position).getTicket(), appId);
            } else if (thirdPartyType.equals("THIRDPARTY_NATION")) {
                presenter.loginWithNationTicket(mobileInfo, adapter.getItem(position).getTicket(), appId);
            } else {
                presenter.loginWithDefaultTicket(mobileInfo, adapter.getItem(position).getTicket());
            }
        }
    }

    /**
     * 显示账号选择界面
     *
     * @param manager            manager
     * @param args               入参
     * @param mobileInfo         mobileInfo
     * @param switchResponse     switchResponse
     * @param thirdPartyType     thirdPartyType
     * @param appId              appId
     * @param loginTokenChecker  loginTokenChecker
     * @return 是否显示成功
     */
    public static boolean showChooseAccount(FragmentManager manager, Bundle args,
                                             final MobileInfoNew mobileInfo,
                                             final MobileSwitchResponse switchResponse, String thirdPartyType, String appId,
                                             LoginTokenChecker loginTokenChecker) {
        // Returns true once the add transaction has been committed. It returns false when the
        // manager is null or already saved, or when any step below throws; only the throwing case
        // shows a toast.
        Object[] proxyArgs = {manager, args, mobileInfo, switchResponse, thirdPartyType, appId, loginTokenChecker};
        if (PatchProxy.isSupport(proxyArgs, null, changeQuickRedirect, 2313501)) {
            return (Boolean) PatchProxy.accessDispatch(proxyArgs, null, changeQuickRedirect, 2313501);
        }
        // Skips showing when the manager has no usable state (isStateSaved() true); the method then returns
        // false without a toast.
        if (manager != null && !manager.isStateSaved()) {
            try {
                // Runs earlier commits first, so findFragmentByTag can see a fragment that a
                // previous call added but that has not yet attached; without this, two quick calls
                // could leave two dialogs.
                manager.executePendingTransactions();
                ChooseAccountFragment fragment =
                        (ChooseAccountFragment) manager.findFragmentByTag(ChooseAccountFragment.class.getSimpleName());
                if (fragment != null) {
                    manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
                // Built reflectively through the no-argument constructor; a failure here lands in
                // the catch below.
                fragment = ChooseAccountFragment.class.newInstance();
                fragment.setLoginHelper(loginTokenChecker);
                fragment.setArguments(args);
                // This must happen before the commit, because onCreateView reads switchResponse
                // and mobileInfo when the fragment is created.
                fragment.setLoginArguments(switchResponse, mobileInfo, thirdPartyType, appId);

                // Commits are asynchronous, so true means the add is scheduled, not that the
                // dialog is already on screen.
                manager.beginTransaction().add(fragment, ChooseAccountFragment.class.getSimpleName()).commitAllowingStateLoss();
                return true;
            } catch (Throwable throwable) {
                // Any throwable from the lookup, cast, construction or transactions ends here with
                // a localized toast and a false result.
                ToastUtils.showToastSafely(
                        EPassportSdkManager.getContext(),
                        I18nUtils.translate(
                                "ep_sdk_data_abnormal_voice_verification_code_sending_failed",
                                PhoneStringUtils.getString(R.string.epassport_open_voice_code_fail)));
                return false;
            }
        }
        return false;
    }

    /**
     * Called from onCreateView after initView. When there is no response, or its account list is
     * null or empty, nothing is requested and the list stays blank.
     */
    public final void dispatchAccountSwitch() {

        Object[] proxyArgs = new Object[0];
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 9852335)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 9852335);
        } else {
            if (switchResponse != null && switchResponse.getNeedAcctSwitch() != null
                    && !switchResponse.getNeedAcctSwitch().isEmpty()) {
                presenter.showSwitchableAccounts(switchResponse.getNeedAcctSwitch());
            }
        }
    }

    /**
     * Sets up the title bar with a back button that dismisses the dialog, a vertical list, and the
     * tips line. recyclerView is assigned here, and showAccounts needs it.
     */
    public final void initView(View contentView) {

        Object[] proxyArgs = {contentView};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 6571039)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 6571039);
        } else {
            SimpleActionBar actionBar = contentView.findViewById(R.id.title_bar);
            actionBar.setupBackButton();
            actionBar.setTitle(I18nUtils.translate(
                    "ep_sdk_select_account", PhoneStringUtils.getString(R.string.epassport_account_choose_title)));
            actionBar.setLeftClickListener(this::onTitleBackClick);

            recyclerView = contentView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            TextView tips = contentView.findViewById(R.id.account_name_tips);
            // Stays empty when mobileInfo is null, so the tips sentence then shows no number.
            String number = "";
            if (mobileInfo != null) {
                number = maskPhone(mobileInfo.getMobile());
            }
            Map<String, Object> params = new HashMap<>();
            params.put("phoneNumber", number);
            // The masked number fills both the phoneNumber parameter of the translated text and
            // the %s of the Chinese fallback used when no translation applies.
            String tipsText = I18nUtils.translateWithParams(
                    "ep_sdk_multiple_accounts_bind_phone_number", params,
                    String.format("您的手机号 %s 绑定了多个账号，请选择需要登录的账号", number));
            tips.setText(tipsText);
        }

    }

    /**
     * Keeps the first three and the trailing characters from index 7 onward. Example: 12345678901
     * (11 chars) gives 123 + **** + 8901 = 123****8901. Null or anything shorter than 11
     * characters comes back unchanged, and a 12-character string keeps five trailing characters.
     */
    public final String maskPhone(String number) {
        Object[] proxyArgs = {number};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 4433525)) {
            return (String) PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 4433525);
        } else {

            if (number == null || number.length() < 11) {
                return number;
            }
            return String.format("%s****%s",
                    number.substring(0, 3), number.substring(7));
        }
    }

    /**
     * Each call builds a new adapter from a copy of the list and replaces the previous one. Row
     * clicks are wired to loginAccount, and initView must already have set recyclerView.
     */
    @Override
    public void showAccounts(List<NeedAcctSwitch> accounts) {
        Object[] proxyArgs = {accounts};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 10088196)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 10088196);
        } else {
            adapter = new AccountAdapter(accounts);
            adapter.setOnItemClickListener(this::loginAccount);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The success toast and finishing the host activity happen only when loginHelper.checkToken
     * returns false; when it returns true, this method does nothing more.
     */
    @Override
    public void onLoginSuccess(TokenBaseModel model) {
        Object[] proxyArgs = {model};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 9930914)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 9930914);
        } else {
            if (!loginHelper.checkToken(model)) {
                ToastUtils.showToastWithViewSafely(getActivity2(), I18nUtils.translate(
                        "ep_sdk_login_successful", PhoneStringUtils.getString(R.string.epassport_login_success)), recyclerView);
                getActivity2().finish();
            }
        }
    }

    /**
     * A null argument is ignored, which keeps the checker created in the constructor.
     */
    public void setLoginHelper(LoginTokenChecker loginTokenChecker) {
        Object[] proxyArgs = {loginTokenChecker};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 13108108)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 13108108);
        } else {
            if (loginTokenChecker == null) {
                return;
            }
            this.loginHelper = loginTokenChecker;
        }
    }

    /**
     * Stores the four values as they are, without null checks. showChooseAccount calls this before
     * committing, so they are in place before onCreateView.
     */
    public final void setLoginArguments(MobileSwitchResponse switchResponse, MobileInfoNew mobileInfo,
                                        String thirdPartyType, String appId) {
        Object[] proxyArgs = {switchResponse, mobileInfo, thirdPartyType, appId};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 3334631)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 3334631);
        } else {
            this.switchResponse = switchResponse;
            this.mobileInfo = mobileInfo;
            this.appId = appId;
            this.thirdPartyType = thirdPartyType;
        }
    }

    /**
     * A ServerException shows its own errorMessage; every other throwable shows the generic
     * localized login-failure text. Both toasts are anchored on the list.
     */
    @Override
    public void onLoginError(Throwable throwable) {
        Object[] proxyArgs = {throwable};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 10935491)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 10935491);
        } else {
            if (throwable instanceof ServerException) {
                ToastUtils.showToastWithViewSafely(getActivity2(), ((ServerException) throwable).errorMessage,
                        recyclerView);
            } else {
                ToastUtils.showToastWithViewSafely(getActivity2(), I18nUtils.translate(
                        "epassport_login_fail", PhoneStringUtils.getString(R.string.epassport_login_fail)), recyclerView);
            }
        }
    }

    /**
     * Delegates to getActivity, which is null while the fragment is not attached; the toasts and
     * finish in the login callbacks use this value.
     */
    @Override
    public FragmentActivity getActivity2() {

        Object[] proxyArgs = new Object[0];
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 7530931)) {
            return (FragmentActivity) PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 7530931);
        }

        return getActivity();
    }

    @Override
    public void hideLoading() {
    }

    /**
     * The presenter is created with this fragment as its view, after the superclass setup.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] proxyArgs = {savedInstanceState};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 15171631)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 15171631);
        } else {
            super.onCreate(savedInstanceState);
            presenter = new ChooseAccountPresenter(this);
        }
    }

    /**
     * initView runs before dispatchAccountSwitch, so recyclerView and the title bar exist before
     * the account list is requested.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Object[] proxyArgs = {inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 1136136)) {
            return (View) PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 1136136);
        }
        View contentView = inflater.inflate(PaladinFacade.recordResult(R.layout.epassport_fragment_choose_account),
                container, false);
        initView(contentView);
        dispatchAccountSwitch();

        return contentView;

    }

    /**
     * The superclass is destroyed first, then the presenter receives onDestroy.
     */
    @Override
    public void onDestroy() {
        Object[] proxyArgs = new Object[0];
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 11916817)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 11916817);
        } else {
            super.onDestroy();
            presenter.onDestroy();
        }
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the patch check. Otherwise the hidden flag is
     * passed on to the presenter's loading state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Object[] proxyArgs = {new Byte(hidden ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 13865410)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 13865410);
        } else {
            super.onHiddenChanged(hidden);
            presenter.setLoadingState(hidden);
        }
    }

    /**
     * Forwards the pause to the presenter after the superclass handles it.
     */
    @Override
    public void onPause() {
        Object[] proxyArgs = new Object[0];
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 10407413)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 10407413);
        } else {
            super.onPause();
            presenter.onPause();
        }
    }

    /**
     * Uses dismissAllowingStateLoss, so a back tap after the state has been saved closes the
     * dialog without throwing.
     */
    private void onTitleBackClick(View view) {
        Object[] proxyArgs = {view};
        if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 145325)) {
            PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 145325);
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Looks up the name, divider, tag row and extra-info views once per inflated row and reuses
     * them on every bind.
     */
    public static class AccountViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView nameView;
        public View divider;
        public LinearLayout tagContainer;
        public AdditionalInformationText extraInfoView;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            Object[] proxyArgs = {itemView};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 10077950)) {
                PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 10077950);
            } else {
                nameView = itemView.findViewById(R.id.name);
                divider = itemView.findViewById(R.id.line);
                tagContainer = itemView.findViewById(R.id.tag_container);
                extraInfoView = itemView.findViewById(R.id.additional_information_text);
            }
        }

        /**
         * Rows are recycled, so each bind rewrites the name, rebuilds the tag row and recomputes
         * the divider for the new account.
         */
        public void bind(NeedAcctSwitch nas) {
            Object[] proxyArgs = {nas};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 12655905)) {
                PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 12655905);
            } else {
                nameView.setText(nas.getLogin());

                //先清，再重置业务线
                tagContainer.removeAllViews();
                if (nas.getBizLines() != null) {
                    for (int i = 0; i < nas.getBizLines().size(); i++) {
                        TextView tagView = createTagView(nas.getBizLines().get(i));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Only tags after the first get a 5 dp left margin, so the spacing falls
                        // between tags and not before the first.
                        if (i != 0) {
                            lp.leftMargin = dpToPx(5);
                        }
                        tagContainer.addView(tagView, lp);
                    }
                }

                // The extra items go in a fixed order: merchant name, last login time, then the
                // server's exData. Example: a name plus two exData entries gives three items and a
                // visible divider; an account with none of these hides the divider.
                List<AccountExData> list = new ArrayList<>();
                if (!TextUtils.isEmpty(nas.getName())) {
                    list.add(new AccountExData(I18nUtils.translate("ep_sdk_merchant_name", "商户名称"), nas.getName()));
                }
                if (!TextUtils.isEmpty(nas.getLasLoginTime())) {
                    list.add(new AccountExData(I18nUtils.translate("ep_sdk_last_login", "上次登录"), nas.getLasLoginTime()));
                }
                if (nas.getExData() != null) {
                    list.addAll(nas.getExData());
                }
                if (list.size() > 0) {
                    extraInfoView.showExtraItems(list);
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Builds one business-line tag: 12 sp grey text on the tag background, with 4 dp side
         * padding, 2 dp top padding and 1 dp bottom padding.
         */
        public final TextView createTagView(String text) {
            Object[] proxyArgs = {text};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 10279643)) {
                return (TextView) PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 10279643);
            }
            TextView textView = new TextView(itemView.getContext());
            textView.setText(text);
            textView.setBackgroundResource(PaladinFacade.recordResult(R.drawable.epassport_choose_account_tag_bg));
            textView.setPadding(dpToPx(4), dpToPx(2), dpToPx(4), dpToPx(1));
            textView.setTextColor(Color.parseColor("#555555"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            return textView;
        }

        /**
         * Converts using the row's own context through ScreenUtils.
         */
        public final int dpToPx(int dp) {
            Object[] proxyArgs = {new Integer(dp)};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 4894515)) {
                return (Integer) PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 4894515);
            }
            return ScreenUtils.dpToPx(itemView.getContext(), dp);
        }

        /**
         * Replaces any listener set by an earlier bind of this recycled row.
         */
        public void setItemClickListener(View.OnClickListener listener) {
            Object[] proxyArgs = {listener};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 12873097)) {
                PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 12873097);
            } else {
                itemView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Holds its own copy of the accounts and reports clicks by position only; the fragment maps
     * the position back to an account through getItem.
     */
    public static class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<NeedAcctSwitch> accounts;
        public OnItemClickListener listener;

        public AccountAdapter(List<NeedAcctSwitch> accounts) {
            Object[] proxyArgs = {accounts};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 16286264)) {
                PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 16286264);
            } else {
                // Copies into a new list, so later changes to the caller's list do not affect the
                // rows shown; a null argument makes addAll throw.
                this.accounts = new ArrayList<>();
                this.accounts.addAll(accounts);

            }
        }

        /**
         * May stay null, in which case row clicks are ignored.
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Object[] proxyArgs = {parent, new Integer(viewType)};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 16094399)) {
                return (AccountViewHolder) PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 16094399);
            } else {
                return new AccountViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(PaladinFacade.recordResult(R.layout.epassport_choose_account_item), parent, false));
            }
        }

        @Override
        public void onBindViewHolder(AccountViewHolder holder, int position) {
            Object[] proxyArgs = {holder, new Integer(position)};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 13263248)) {
                PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 13263248);
            } else {
                holder.bind(getItem(position));

                // The lambda captures the position at bind time, and each bind installs a new one
                // that replaces the row's previous listener.
                holder.setItemClickListener(view -> onItemViewClick(position, view));
            }
        }

        private void onItemViewClick(int position, View view) {
            Object[] proxyArgs = {new Integer(position), view};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 15534771)) {
                PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 15534771);
            } else {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        }

        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
         */
        public NeedAcctSwitch getItem(int index) {
            Object[] proxyArgs = {new Integer(index)};
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 14765352)) {
                return (NeedAcctSwitch) PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 14765352);
            }

            return accounts.get(index);
        }

        @Override
        public int getItemCount() {
            Object[] proxyArgs = new Object[0];
            if (PatchProxy.isSupport(proxyArgs, this, changeQuickRedirect, 381981)) {
                return (Integer) PatchProxy.accessDispatch(proxyArgs, this, changeQuickRedirect, 381981);
            }
            return accounts.size();
        }

        /**
         * Receives the adapter position of the tapped row; the fragment implements this with
         * loginAccount.
         */
        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

}
