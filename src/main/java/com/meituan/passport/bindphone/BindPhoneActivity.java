/*
 * Hosts the phone-binding flow. It reads the ticket, page and login type from the intent, then
 * picks a start page: operator binding when the operator path is enabled and the bind config is
 * not bound, otherwise SMS binding. It navigates to that page inside fragment_container. A
 * navigation listener rewires the toolbar back button and help menu whenever the page changes,
 * while hardware back goes through onBackPressed to handleBackNavigation. While a retain flag is
 * true, back shows a quit dialog that clears the flag, so the next back really leaves or pops.
 */
package com.meituan.passport.bindphone;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.BasePassportActivity;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.utils.BundleBuilder;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.LoginStateUtils;
import com.meituan.passport.utils.PassportServiceFacade;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaSafeUtils;
import com.meituan.passport.utils.Analytics;
import com.meituan.passport.view.PassportToolbar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.navigation.Navigation;

/**
 * 统一绑定手机号，提供流程的Activity
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class BindPhoneActivity extends BasePassportActivity {
    /**
     * Passed to PatchProxy.isSupport at the start of each method together with that method's own
     * id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Registered on the navigator in onCreate. On every navigation it rebinds the toolbar back
     * button for the new page and reapplies the theme colors and the help menu.
     */
    public com.sankuai.meituan.navigation.Navigator.OnNavigatedListener navigationListener;
    /**
     * Assigned in onCreate from the inflated layout. The navigator is looked up through it, so the
     * listener and handleBackNavigation depend on onCreate having run.
     */
    public View fragmentContainer;
    /**
     * Read from the intent. An empty value makes readIntentExtras call finish(); otherwise it is
     * passed to the first page through BundleBuilder.
     */
    public String ticket;
    public String currentPage;
    /**
     * Taken from the code extra, falling back to 101155 when the extra is absent, and sent with
     * the enter report.
     */
    public int code;
    /**
     * Forwarded in the start bundle and mapped through BaseBindPhoneFragment.getLoginTypeName for
     * tracking and the help page.
     */
    public String loginType;
    /**
     * Set by applyTheme from YodaSafeUtils.
     */
    public int themeMode;
    public PassportToolbar toolbar;
    /**
     * Both retain flags start true in the constructor. retainDynamic covers both the phone-entry
     * page and the code-entry page, so a dialog shown on one suppresses it on the other.
     */
    public boolean retainChinaMobile;//运营商绑定退出弹窗是否弹出
    public boolean retainDynamic;//动态绑定退出弹窗是否弹出
    public boolean allowBack;
    /**
     * Static, so one value is shared by every instance. The starting value "-999" makes
     * isBindingPhoneMode false.
     */
    public static String bindStatus = "-999";

    static {
        PaladinFacade.recordId(-1716496197891365239L);
    }

    public BindPhoneActivity() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;
        // The listener built below reads toolbar and fragmentContainer only when it fires, and by
        // then onCreate has assigned both.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8388971)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8388971);
            return;
        }
        allowBack = true;
        navigationListener = new com.sankuai.meituan.navigation.Navigator.OnNavigatedListener() {

            @Override
            public void onNavigated(@NonNull com.sankuai.meituan.navigation.Navigator navigator, @NonNull com.sankuai.meituan.navigation.common.Destination item) {
                // The label selects the back behavior. A node outside the three cases keeps
                // whatever back button the toolbar already had.
                final BindNode node = BindNode.fromLabel(item.getLabel().toString());
                switch (node) {
                    // On the phone-entry page the button either shows the quit dialog or leaves
                    // through onBackPressed, which checks the current page again in
                    // handleBackNavigation.
                    case BindDynamic:
                        toolbar.setBackButton(PaladinFacade.recordResult(R.drawable.passport_actionbar_back), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                reportBackEvent("短信绑定输入手机号");
                                if (retainDynamic) {
                                    showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), node);
                                } else {
                                    onBackPressed();
                                }
                            }
                        });
                        break;
                    case BindChinaMobile:
                        toolbar.setBackButton(PaladinFacade.recordResult(R.drawable.passport_actionbar_back), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                reportBackEvent("运营商绑定");
                                if (retainChinaMobile) {
                                    showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), node);
                                } else {
                                    onBackPressed();
                                }
                            }
                        });
                        break;
                    // On the code-entry page the fallback pops the back stack, returning to the
                    // previous page instead of closing the activity.
                    case BindDynamicVerify:
                        toolbar.setBackButton(PaladinFacade.recordResult(R.drawable.passport_actionbar_back), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                reportBackEvent("短信绑定输入验证码");
                                if (retainDynamic) {
                                    showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content_v2), Utils.getString(R.string.passport_bind_continue_wait_dynamic_code), node);
                                } else {
                                    Navigation.findNavigator(fragmentContainer).popBackStack();
                                }
                            }
                        });
                        break;
                }
                // Colors and the help menu are applied for every destination, including ones not
                // matched above.
                toolbar.setBackImageColor(Utils.getThemeColor(BindPhoneActivity.this));
                toolbar.setMenuTextColor(Utils.getThemeColor(BindPhoneActivity.this));
                if(PassportUIConfig.isShowHelp()){
                    // A help listener supplied through PassportUIConfig takes priority. Otherwise
                    // the default listener opens the help page for this node and the mapped login
                    // type name.
                    if(PassportUIConfig.getHelpClickListener() != null){
                        toolbar.setMenu(R.string.passport_menu_help, PassportUIConfig.getHelpClickListener());
                    } else {
                        toolbar.setMenu(R.string.passport_menu_help, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Utils.openHelpPage(BindPhoneActivity.this, node, BaseBindPhoneFragment.getLoginTypeName(loginType));
                            }
                        });
                    }
                }
            }
        };
        retainChinaMobile = true;
        retainDynamic = true;
    }
    
    public static String getBindStatus() {
        return bindStatus;
    }

    public static void setBindStatus(String bindStatus) {
        BindPhoneActivity.bindStatus = bindStatus;
    }

    @Override
    public void onBackPressed() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9597143)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9597143);
            return;
        }
        handleBackNavigation();
    }

    /**
     * 退出诱导弹窗
     */
    public final void showQuitDialog(final String message, final String btn, final BindNode node) {
        // Shows a two-button retain dialog for the given node. Callers pass the message and the
        // confirm label; the cancel label is fixed.
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{message, btn, node}, this, changeQuickRedirect, 15169703)) {
            PatchProxy.accessDispatch(new Object[]{message, btn, node}, this, changeQuickRedirect, 15169703);
            return;
        }
        // Each node group shows the dialog only while its flag is true and clears that flag first,
        // so a second call for the same group returns early. Any other node, including null, skips
        // the flag check and shows the dialog every time.
        if (node == BindNode.BindChinaMobile) {
            if (retainChinaMobile == false) return;
            setRetainChinaMobile(false);
        } else if (node == BindNode.BindDynamic || node == BindNode.BindDynamicVerify){
            if (retainDynamic == false) return;
            setRetainDynamic(false);
        }
        Utils.hideKeyboard(this);

        int retainLayoutId = PaladinFacade.recordResult(R.layout.passport_fragment_privacy_agreement_dialog);
        final String cancelBtn = Utils.getString(R.string.passport_bind_phone_retain_dialog_cancel_btn);
        ConfirmDialog dialog = ConfirmDialog.Builder2.newBuilder()
                .setCenterText(true)
                .setMessage(message)
                .setConfirmText(btn)
                .setCancelText(cancelBtn)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm only reports the click; no navigation happens here.
                        PassportTracker.getInstance().reportRetainDialogClick(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), btn, node);
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel means leave. The flag was cleared above, so this onBackPressed
                        // reaches the non-retain branch of handleBackNavigation and leaves or
                        // pops.
                        PassportTracker.getInstance().reportRetainDialogClick(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), cancelBtn, node);
                        onBackPressed();
                    }
                }).setButtonCount(2).setLayoutId(retainLayoutId).setRetainStyle(true).build();
        dialog.m1(false);
        dialog.v1(getSupportFragmentManager(), "quitAlertDialog");
        PassportTracker.getInstance().reportRetainDialogShow(BindPhoneActivity.this, BaseBindPhoneFragment.getLoginTypeName(loginType), node);
    }

    public void switchToFirstFragment() {
        // Called from onCreate after the navigator listener is registered.
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9258344)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9258344);
            return;
        }
        BindNode.StartNodeType startNodeType = getInitialNodeType();
        if (startNodeType == null) {//信息缺失，中断启动流程
            return;
        }

        LogUtils3.log("switchToFirstFragment", "node:" + startNodeType.getValue(), "");
        // The ticket, currentPage and loginType read by readIntentExtras travel to the first page
        // in this bundle.
        Bundle bundle = new BundleBuilder().setTicket(ticket).build();
        bundle.putString("currentPage", currentPage);
        bundle.putString("loginType", loginType);

        switch (startNodeType) {
            case CHINA_MOBILE:
                Utils.navigate(this, BindNode.BindChinaMobile.getPageId(), bundle);
                break;
            case DYNAMIC:
            default:
                // The static SMS reset runs only on the SMS path, which also catches any
                // unexpected start type, before navigating to BindDynamic.
                DynamicBindPhoneFragment.resetSmsState();
                Utils.navigate(this, BindNode.BindDynamic.getPageId(), bundle);
                break;
        }
    }

    public final void readIntentExtras() {
        // Must run before switchToFirstFragment, which packs the fields filled here into the start
        // bundle.
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14586466)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14586466);
            return;
        }
        if (getIntent() == null) {
            finish();
        }
        this.ticket = getIntent().getStringExtra("ticket");
        this.currentPage = getIntent().getStringExtra("currentPage");
        this.loginType = getIntent().getStringExtra("loginType");
        this.code = getIntent().getIntExtra("code", 101155);
        // Reported before the ticket check, so an entry is recorded even when the activity then
        // finishes for an empty ticket. The status sent is "-999", the same as bindStatus's
        // initial value.
        PassportTracker.getInstance().reportBindPhoneEnter(this, this.loginType, "-999", this.code);
        if (TextUtils.isEmpty(ticket)) {
            finish();
        }
    }

    @Override
    public void applyTheme() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12937809)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12937809);
            return;
        }
        // A themeMode of 1 selects BindPhoneThemeElder; any other value selects
        // BindPhoneThemeNormal.
        themeMode = YodaSafeUtils.getThemeMode();
        if (themeMode == 1) {
            this.setTheme(R.style.BindPhoneThemeElder);

        } else {
            this.setTheme(R.style.BindPhoneThemeNormal);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14778453)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14778453);
            return;
        }

        // The order matters here. Extras are read before anything uses them, and initToolbar runs
        // before the listener can touch toolbar. The listener is registered before
        // switchToFirstFragment, so the first page's toolbar is configured as well.
        super.onCreate(savedInstanceState);
        Analytics.register(this);
        readIntentExtras();
        setContentView(PaladinFacade.recordResult(R.layout.passport_activity_login_navigation_bindphone));
        initToolbar();

        fragmentContainer = findViewById(R.id.fragment_container);
        Navigation.findNavigator(fragmentContainer).addOnNavigatedListener(navigationListener);

        switchToFirstFragment();
    }

    /**
     * 选择启动时的第一个界面
     */
    public final BindNode.StartNodeType getInitialNodeType() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3951526)) {
            return (BindNode.StartNodeType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3951526);
        }

        // Operator binding is chosen only when the operator path is enabled and isBound is false.
        // For example, enabled with isBound false gives CHINA_MOBILE, while a disabled operator
        // path or isBound true gives DYNAMIC.
        boolean isBound = PluginManager.getInstance().getBindConfig().isBound();

        if (!PassportServiceFacade.isOperatorEnabled() || isBound) {
            return BindNode.StartNodeType.DYNAMIC;
        } else {
            return BindNode.StartNodeType.CHINA_MOBILE;
        }
    }

    public final void initToolbar() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1453616)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1453616);
            return;
        }
        // Must run after setContentView, because the toolbar comes from the inflated layout.
        toolbar = (PassportToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().x(false);
    }

    public final void handleBackNavigation() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8677533)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8677533);
            return;
        }

        // Reads the navigator's current page on each call. Hardware back reaches here directly,
        // and the toolbar buttons reach it through onBackPressed on the phone-entry and operator
        // pages.
        com.sankuai.meituan.navigation.common.Destination item = Navigation.findNavigator(fragmentContainer).getCurrentDestination();
        if (item == null || item.getLabel() == null) {//导航信息缺失，不处理返回
            return;
        }

        /**
         * 检查激活首页, 设置只有首次用户才需要挽留，其余情况不挽留
         */
        if (BindNode.fromLabel(item.getLabel().toString()) == BindNode.BindDynamic) {
            // For example, the first back on BindDynamic finds retainDynamic true, shows the
            // dialog and clears the flag. A second back, or Cancel in the dialog, takes the else
            // branch and leaves.
            if (retainDynamic) {
                showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), BindNode.BindDynamic);
            } else {
                // super.onBackPressed skips this class's override, so leaving does not loop back
                // here. It is followed by marking the login state inactive.
                super.onBackPressed();
                LoginStateUtils.setActive(false);
            }
        }  else if (BindNode.fromLabel(item.getLabel().toString()) == BindNode.BindDynamicVerify) {
            if (retainDynamic) {
                showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content_v2), Utils.getString(R.string.passport_bind_continue_wait_dynamic_code), BindNode.BindDynamicVerify);
            } else {
                // With no retain on the code-entry page, back returns to the previous page without
                // touching login state.
                Navigation.findNavigator(fragmentContainer).popBackStack();
            }
        } else {
            if (retainChinaMobile) {//运营商绑定没弹出过,运营商展示文案为登录
                showQuitDialog(Utils.getString(R.string.passport_bind_phone_retain_dialog_content), Utils.getString(R.string.passport_bind_continue_login), BindNode.BindChinaMobile);
            } else {
                super.onBackPressed();
                LoginStateUtils.setActive(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both lifecycle overrides only forward to the superclass after the patch check.
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15446063)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15446063);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12806399)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12806399);
            return;
        }
        super.onResume();
    }

    /**
     * 上报返回事件
     */
    public final void reportBackEvent(String action) {
        // Called only from the toolbar back buttons, with a page label. Hardware back through
        // handleBackNavigation sends no such report.
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, 8567243)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, 8567243);
            return;
        }
        LoginReporter.report("返回", action);

    }

    /**
     * showQuitDialog uses these setters to clear the flags. Other code may also use them to re-arm
     * the quit dialog or suppress it.
     */
    public void setRetainDynamic(boolean retainDynamic) {
        this.retainDynamic = retainDynamic;
    }

    public void setRetainChinaMobile(boolean retainChinaMobile) {
        this.retainChinaMobile = retainChinaMobile;
    }

    public static boolean isBindingPhoneMode() {
        ChangeQuickRedirect changeQuickRedirect = BindPhoneActivity.changeQuickRedirect;

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 15122508)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 15122508);
        }

        // True only when bindStatus equals this exact literal; "-999" or any other value gives
        // false. Since bindStatus is static, a value set during one flow is seen by every caller.
        return "输入手机号绑定".equals(bindStatus);
    }
}
