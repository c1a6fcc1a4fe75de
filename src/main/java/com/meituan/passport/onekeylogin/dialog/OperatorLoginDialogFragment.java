/*
 * Shows a one-key operator login dialog with the masked phone number and avatar, an
 * operator-specific privacy text with an agreement checkbox, a login button, a close button and a
 * link to other login methods. onCreate reads the arguments and sets tracker page info.
 * onViewCreated binds views and listeners, resolves the operator type, and then creates a
 * MobileOperatorLoginPresenter that calls back through the MobileLoginView methods such as
 * showMessage, showLoading and onLoginFail. Login goes ahead only when the box is checked;
 * otherwise the privacy text shakes and a tip popup appears. Closing by button, back key or back
 * press reports a distinct code and ends through finishLoginFlow.
 */
package com.meituan.passport.onekeylogin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.passport.IdentifyFragment;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PrivacyLinkMovementMethod;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.dialogs.BaseDialogFragment;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.dialogs.LoadingDialogs;
import com.meituan.passport.exception.babel.LoginReporter;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorLoginDialogMonitor;
import com.meituan.passport.login.LoginFlowManager;
import com.meituan.passport.login.fragment.presenter.MobileLoginView;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.ImageLoadCallback;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.sso.RecommendStorage;
import com.meituan.passport.utils.Analytics;
import com.meituan.passport.utils.LogUtils3;
import com.meituan.passport.utils.OperatorUtils;
import com.meituan.passport.utils.PassportTracker;
import com.meituan.passport.utils.ScreenUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.ToastUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.YodaSafeUtils;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Most view fields are assigned in onViewCreated, so methods that touch views assume it has
 * already run. Every method first asks PatchProxy.isSupport with its own number; when that returns
 * true the call goes to PatchProxy.accessDispatch and the body below is skipped.
 */
public class OperatorLoginDialogFragment extends BaseDialogFragment implements MobileLoginView {
    /**
     * Checked by PatchProxy.isSupport at the start of the constructor and each method of this
     * class. The nested classes keep their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView closeView;
    public ImageView portraitView;
    public View agreementTipsView;
    public TextView privacyAgreementView;
    public PassportButton operatorLoginButton;
    public LinearLayout checkboxAgreementParent;
    public LinearLayout checkboxArea;
    public TextView otherLoginView;
    public CheckBox agreementCheckBox;
    public TextView phoneNumberView;
    /**
     * Operator code as a string. onViewCreated takes it from the plugin operator provider when one
     * is registered, else from operatorTypeBackup. The codes "0", "1" and "2" pick the telecom,
     * mobile and unicom agreement texts and report names.
     */
    public String operatorType;
    /**
     * Copied from the "operatorType" argument in parseArguments. It is used only when no operator
     * provider is registered and the value is non-empty.
     */
    public String operatorTypeBackup;

    /**
     * Created at the end of onViewCreated. Until then releasePresenter does nothing.
     */
    public MobileOperatorLoginPresenter presenter;
    /**
     * Captured in onCreate. It stays null if the fragment had no activity then, and onBackPressed
     * checks for that case.
     */
    public Activity activity;
    /**
     * Stays 0 unless operatorType is "0", "1" or "2". At 0 the privacy view keeps whatever text
     * the layout gives it.
     */
    public int agreementStringRes;
    /**
     * Fallback avatar set in onViewCreated. It is used when no avatar URL is stored for the number
     * or when the image load fails.
     */
    public int defaultPortraitRes;
    /**
     * Page id from the "cate_page" argument. It is passed to the tracker and the show monitor, and
     * it picks the cid type in parseArguments.
     */
    public String catePage;
    /**
     * Value of the "type" argument, passed alongside catePage to the tracker and the show monitor.
     */
    public String loginType;

    /**
     * Maps operatorType to the operator name used by most reports. It is assigned first in
     * onViewCreated so that later listeners can use it.
     */
    public OperatorLoginUtil operatorHelper;
    /**
     * Holds the most recently built tip popup. showTipPopup replaces it on each call.
     */
    public PopupWindow tipPopupWindow;
    /**
     * Set to -1 by the constructor, meaning not yet computed. computeTipOffset treats any value of
     * 0 or more as a cached result.
     */
    public int cachedTipOffset;

    /**
     * Given to the plugin image loader in showMessage. It overrides only onLoadFailed, which puts
     * back the default avatar if the portrait view exists.
     */
    public class PortraitLoadCallback extends ImageLoadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PortraitLoadCallback() {
            Object[] objArr = {OperatorLoginDialogFragment.this};
            ChangeQuickRedirect redirect = PortraitLoadCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 16529382)) {
                PatchProxy.accessDispatch(objArr, this, redirect, 16529382);
            }
        }

        @Override
        public void onLoadFailed() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = PortraitLoadCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 6044535)) {
                PatchProxy.accessDispatch(objArr, this, redirect, 6044535);
                return;
            }
            if (OperatorLoginDialogFragment.this.portraitView != null) {
                OperatorLoginDialogFragment.this.portraitView.setImageResource(OperatorLoginDialogFragment.this.defaultPortraitRes);
            }
        }
    }

    /**
     * Installed on the dialog in onCreateView. It reports close code 2, while the close button
     * reports 0 and onBackPressed reports 1.
     */
    public class BackKeyListener implements DialogInterface.OnKeyListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BackKeyListener() {
            Object[] objArr = {OperatorLoginDialogFragment.this};
            ChangeQuickRedirect redirect = BackKeyListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 8714815)) {
                PatchProxy.accessDispatch(objArr, this, redirect, 8714815);
            }
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            Object[] objArr = {dialogInterface, Integer.valueOf(keyCode), keyEvent};
            ChangeQuickRedirect redirect = BackKeyListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 14466819)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 14466819)).booleanValue();
            }
            // 4 is KeyEvent.KEYCODE_BACK. Both key down and key up reach this method, so the close
            // report and finishLoginFlow run only on key up, and the back key is consumed.
            if (keyCode == 4) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    PassportTracker.getInstance().reportDialogClose(OperatorLoginDialogFragment.this.activity, 2);
                    OperatorLoginDialogFragment.this.finishLoginFlow();
                }
                LogUtils3.log("OperatorLoginDialogFragment.OperatorLoginDialogOnKeyListener.onKey", "", "");
                return true;
            }
            LogUtils3.log("OperatorLoginDialogFragment.OperatorLoginDialogOnKeyListener.onKey", "", "");
            // Returns false so the dialog still handles other keys in its default way.
            return false;
        }
    }

    /**
     * One instance is shared by the checkbox itself and by one surrounding container.
     * onViewCreated chooses that container with PassportConfig.isCheckboxAreaClickable.
     */
    public class CheckboxClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CheckboxClickListener() {
            Object[] objArr = {OperatorLoginDialogFragment.this};
            ChangeQuickRedirect redirect = CheckboxClickListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 15076713)) {
                PatchProxy.accessDispatch(objArr, this, redirect, 15076713);
            }
        }

        @Override
        public void onClick(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect redirect = CheckboxClickListener.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, 8115420)) {
                PatchProxy.accessDispatch(objArr, this, redirect, 8115420);
            } else if (OperatorLoginDialogFragment.this.agreementCheckBox != null) {
                // For a direct tap on the box, CompoundButton has already toggled before onClick
                // runs, so this is the new state. For an area click it is the state before the
                // toggle below.
                boolean isChecked = OperatorLoginDialogFragment.this.agreementCheckBox.isChecked();
                // Clicks on the surrounding area toggle the box by hand; the box toggles itself
                if (!(view instanceof CompoundButton)) {
                    boolean newChecked = !isChecked;
                    OperatorLoginDialogFragment.this.agreementCheckBox.setChecked(newChecked);
                    OperatorLoginDialogFragment operatorLoginDialogFragment = OperatorLoginDialogFragment.this;
                    // Area clicks report the new state here. Direct taps on the box are reported
                    // through the checked-change listener set in bindAgreementCheckBox.
                    operatorLoginDialogFragment.reportAgreementCheck(operatorLoginDialogFragment.operatorHelper.mapOperatorName(OperatorLoginDialogFragment.this.operatorType), newChecked);
                }
                // The box is read again after any toggle, so the tracked label matches what is now
                // on screen. It uses the uncheck text by default and the check text when checked.
                String stateText = OperatorLoginDialogFragment.this.activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_uncheck);
                if (OperatorLoginDialogFragment.this.agreementCheckBox.isChecked()) {
                    stateText = OperatorLoginDialogFragment.this.activity.getResources().getString(R.string.passport_operator_login_dialog_checkbox_check);
                }
                PassportTracker.getInstance().reportCheckboxClick(OperatorLoginDialogFragment.this.activity, stateText, OperatorLoginDialogFragment.this.operatorHelper.mapOperatorName(OperatorLoginDialogFragment.this.operatorType));
            }
        }
    }

    static {
        PaladinFacade.recordId(572125465670435525L);
    }

    /**
     * Sets the -1 sentinel, so the first computeTipOffset call computes the offset and shows the
     * tip.
     */
    public OperatorLoginDialogFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 8960215)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 8960215);
        } else {
            this.cachedTipOffset = -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Object[] objArr = {layoutInflater, viewGroup};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 3980529)) {
            return (View) PatchProxy.accessDispatch(objArr, this, redirect, 3980529);
        }
        getDialog().setOnKeyListener(new BackKeyListener());
        return layoutInflater.inflate(PaladinFacade.recordResult(R.layout.passport_fragment_operator_login_dialog), viewGroup, false);
    }

    @Override
    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7551282)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7551282);
        } else if (isAdded() && getActivity() != null) {
            LoadingDialogs.showLoading(getChildFragmentManager(), R.string.passport_login_loading);
        }
    }

    @Override
    public void dismissLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12047142)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12047142);
        } else if (isAdded() && getActivity() != null) {
            LoadingDialogs.dismissLoading(getChildFragmentManager());
        }
    }

    /**
     * Called by the login button with the tip view and the privacy text. The shake plays on
     * shakeTarget, and only when it ends is the tip shown at view with the offset from
     * computeTipOffset. If either view is null, nothing happens.
     */
    public void showTipAfterShake(View view, View shakeTarget) {
        Object[] objArr = {view, shakeTarget};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 680682)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 680682);
            return;
        }
        if (view != null && shakeTarget != null) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.passport_translate_checkbox_shake);
            shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    OperatorLoginDialogFragment operatorLoginDialogFragment = OperatorLoginDialogFragment.this;
                    operatorLoginDialogFragment.showTipPopup(view, operatorLoginDialogFragment.computeTipOffset());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            shakeTarget.startAnimation(shakeAnimation);
        }
    }

    /**
     * Builds a new 93 by 28 dp popup from the tip layout on every call. Without a context nothing
     * is shown and tipPopupWindow keeps its old value.
     */
    public void showTipPopup(View view, int xOffset) {
        Object[] objArr = {view, Integer.valueOf(xOffset)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7532860)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7532860);
            return;
        }
        int layoutRes = PaladinFacade.recordResult(R.layout.passport_operator_login_dialog_popupwindow_bg);
        Context context = getContext();
        if (context != null) {
            View popupView = LayoutInflater.from(context).inflate(layoutRes, (ViewGroup) null);
            // Below API 23 the background is taken off the inflated view and set on the window as
            // a drawable instead. From API 23 on, the view keeps the layout's background.
            if (Build.VERSION.SDK_INT < 23) {
                popupView.setBackground(null);
            }
            this.tipPopupWindow = new PopupWindow(popupView, Utils.dp2px(context, 93.0f), Utils.dp2px(context, 28.0f));
            if (Build.VERSION.SDK_INT < 23) {
                Drawable drawable = getResources().getDrawable(PaladinFacade.recordResult(R.drawable.passport_operator_login_dialog_tip_bg));
                this.tipPopupWindow.setBackgroundDrawable(drawable);
            }
            // showAsDropDown puts the popup's top at the anchor's bottom. The y offset of -28 dp,
            // equal to the popup height, lifts it so its bottom lines up with the anchor's bottom,
            // and xOffset shifts it right in pixels.
            this.tipPopupWindow.showAsDropDown(view, xOffset, -Utils.dp2px(context, 28.0f));
            // These setters run after the window is already on screen, so update() is needed to
            // apply them. With the popup not focusable, key input stays with the dialog and the
            // back key still reaches BackKeyListener.
            this.tipPopupWindow.setFocusable(false);
            this.tipPopupWindow.setOutsideTouchable(true);
            this.tipPopupWindow.update();
        }
    }

    /**
     * Starts the login request through the presenter. It is called by the login button once the
     * box is checked, and by the retry button of the 101222 failure dialog.
     */
    public final void releasePresenter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4035830)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 4035830);
            return;
        }
        MobileOperatorLoginPresenter mobileOperatorLoginPresenter = this.presenter;
        if (mobileOperatorLoginPresenter != null) {
            mobileOperatorLoginPresenter.doLogin();
        }
    }

    @Override
    public void showMessage(String phone) {
        Object[] objArr = {phone};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13343591)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13343591);
        } else if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            // phoneNumberView must already be bound. onViewCreated assigns it before creating the
            // presenter.
            this.phoneNumberView.setText(OperatorUtils.maskPhone(phone));
            String avatarUrl = RecommendStorage.getAvatarUrl(getContext(), phone);
            if (!TextUtils.isEmpty(avatarUrl)) {
                PluginManager.getInstance().getImageLoader().loadImage(avatarUrl, new PortraitLoadCallback());
            } else {
                ImageView imageView = this.portraitView;
                if (imageView != null) {
                    imageView.setImageResource(this.defaultPortraitRes);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9913255)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9913255);
            return;
        }
        super.onBackPressed();
        if (this.activity == null) {
            return;
        }
        PassportTracker.getInstance().reportDialogClose(this.activity, 1);
        finishLoginFlow();
    }

    /**
     * Raises the other-login link by the bottom inset, with negative insets clamped to 0. The
     * inset is added to the current margin, so this must run once per view: a 40 px margin with a
     * 126 px inset gives 166, and a second call would give 292.
     */
    public final void adjustBottomMargin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9824851)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9824851);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.otherLoginView.getLayoutParams();
        int bottomInset = ScreenUtils.getBottomInset(this.activity);
        if (bottomInset < 0) {
            bottomInset = 0;
        }
        layoutParams.bottomMargin += bottomInset;
        this.otherLoginView.setLayoutParams(layoutParams);
    }

    /**
     * Reports the phone number exposure only when the view is visible (0 is View.VISIBLE) and
     * already has text. It is called at the end of onViewCreated, so only text the presenter set
     * by then counts.
     */
    public final void reportPhoneExposure(TextView textView) {
        Object[] objArr = {textView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 4963641)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 4963641);
            return;
        }
        if (textView != null && textView.getVisibility() == 0 && !TextUtils.isEmpty(textView.getText())) {
            String operatorName = this.operatorHelper.mapOperatorName(this.operatorType);
            LoginReporter.reportExposure(operatorName, PassportTracker.getInstance().getOperatorTag(operatorName), "手机号");
        }
    }

    /**
     * Reports an exposure event for the login button under operatorName, but only if the passed
     * view is visible.
     */
    public final void reportPrivacyExposure(View view, String operatorName) {
        Object[] objArr = {view, operatorName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9954613)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9954613);
            return;
        }
        if (view != null && view.getVisibility() == 0) {
            LoginReporter.reportLoginButton(operatorName, "曝光");
        }
    }

    /**
     * Dismisses this dialog. When the host is LoginActivity and the login mode is 3, it also
     * back-presses that activity. Used by the close button, the back key and onBackPressed.
     */
    public final void finishLoginFlow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10957014)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10957014);
            return;
        }
        dismiss();
        FragmentActivity hostActivity = getActivity();
        if ((hostActivity instanceof LoginActivity) && YodaSafeUtils.getLoginMode() == 3) {
            ((LoginActivity) hostActivity).onBackPressed();
        }
    }

    // Computed once; the first computation also shows the tip popup
    public final int computeTipOffset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 5720051)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 5720051)).intValue();
        }
        // A cached value of 0 or more returns at once, without reading view sizes or showing the
        // popup again.
        int cached = this.cachedTipOffset;
        if (cached >= 0) {
            return cached;
        }
        // Takes the screen width minus the agreement row width, halved, to find the row's left
        // edge. It adds half the checkbox width and subtracts 21 dp. Example: screen 1080 px, row
        // 800 px, box 60 px, 21 dp = 63 px at density 3 gives (1080 - 800) / 2 + 60 / 2 - 63 = 140
        // + 30 - 63 = 107. Integer division truncates.
        int width = (((getResources().getDisplayMetrics().widthPixels - this.checkboxAgreementParent.getWidth()) / 2) + (this.agreementCheckBox.getWidth() / 2)) - Utils.dp2px(this.activity, 21.0f);
        showTipPopup(this.agreementTipsView, width);
        this.cachedTipOffset = width;
        return width;
    }

    /**
     * Acts only when hosted by LoginActivity. It records the action, back-presses the activity,
     * hands off to OperatorUtils.handleOtherLogin, then reports the click. Used by the other-login
     * link and by buttons in the failure dialogs.
     */
    public final void gotoOtherLogin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 9470653)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 9470653);
        } else if (this.activity instanceof LoginActivity) {
            LoginFlowManager.getInstance().recordAction("operator_login_dialog_to_other");
            ((LoginActivity) this.activity).onBackPressed();
            OperatorUtils.handleOtherLogin(this.activity);
            Analytics.reportClick(this, "b_group_01zfvewt_mc", "c_edycunb");
            LogUtils3.log("OperatorLoginDialogFragment.gotoOtherLogin", "", "");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 800146)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 800146);
            return;
        }
        super.onCreate(bundle);
        this.activity = getActivity();
        parseArguments(getArguments());
        PassportTracker.getInstance().setPageInfo(this.catePage, this.loginType);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        Object[] objArr = {view, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12493707)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12493707);
            return;
        }
        super.onViewCreated(view, bundle);
        // Assigned before any listener that calls mapOperatorName can fire.
        this.operatorHelper = OperatorLoginUtil.getInstance(AppContextHolder.getContext());
        this.defaultPortraitRes = PaladinFacade.recordResult(R.drawable.pic_avatar);
        this.closeView = (ImageView) view.findViewById(R.id.operator_login_dialog_close);
        // The close button acts only inside LoginActivity: it reports close code 0 and a dialog
        // click, then ends the flow.
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OperatorLoginDialogFragment.this.activity instanceof LoginActivity) {
                    PassportTracker.getInstance().reportDialogClose(OperatorLoginDialogFragment.this.activity, 0);
                    LoginReporter.reportDialogClick("关闭", Utils.getOperatorDesc(OperatorLoginDialogFragment.this.operatorType));
                    OperatorLoginDialogFragment.this.finishLoginFlow();
                }
            }
        });
        this.portraitView = (ImageView) view.findViewById(R.id.operator_login_dialog_portrait);
        this.agreementTipsView = view.findViewById(R.id.operator_login_dialog_agreement_tips);
        this.checkboxAgreementParent = (LinearLayout) view.findViewById(R.id.operator_login_dialog_checkbox_agreement_parent);
        this.privacyAgreementView = (TextView) view.findViewById(R.id.operator_login_dialog_privacy_agreement);
        this.operatorLoginButton = (PassportButton) view.findViewById(R.id.operator_login_dialog_operator_login);
        this.operatorLoginButton.setClickAction(new ClickAction() {
            @Override
            public void onClick(View view) {
                LoginReporter.reportLoginButton(OperatorLoginDialogFragment.this.operatorHelper.mapOperatorName(OperatorLoginDialogFragment.this.operatorType), "点击");
                // A missing or unchecked box blocks login. The privacy text shakes, the tip
                // follows, and the click is reported as failed. Only a checked box reaches
                // releasePresenter.
                if (OperatorLoginDialogFragment.this.agreementCheckBox == null || !OperatorLoginDialogFragment.this.agreementCheckBox.isChecked()) {
                    OperatorLoginDialogFragment operatorLoginDialogFragment = OperatorLoginDialogFragment.this;
                    operatorLoginDialogFragment.showTipAfterShake(operatorLoginDialogFragment.agreementTipsView, OperatorLoginDialogFragment.this.privacyAgreementView);
                    PassportTracker.getInstance().reportLoginClick(OperatorLoginDialogFragment.this.activity, false, Utils.getOperatorDesc(OperatorLoginDialogFragment.this.operatorType));
                    return;
                }
                OperatorLoginDialogFragment.this.releasePresenter();
                PassportTracker.getInstance().reportLoginClick(OperatorLoginDialogFragment.this.activity, true, Utils.getOperatorDesc(OperatorLoginDialogFragment.this.operatorType));
            }
        });
        this.otherLoginView = (TextView) view.findViewById(R.id.operator_login_dialog_other_login);
        // Opens the other login path first, then reports the click under the operator name.
        this.otherLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OperatorLoginDialogFragment.this.gotoOtherLogin();
                LoginReporter.reportOtherLogin(OperatorLoginDialogFragment.this.operatorHelper.mapOperatorName(OperatorLoginDialogFragment.this.operatorType), "其他方式登录");
            }
        });
        // Reads otherLoginView's layout params, so it must follow that view's lookup above.
        adjustBottomMargin();
        this.phoneNumberView = (TextView) view.findViewById(R.id.operator_login_dialog_phone_number_content);
        this.agreementCheckBox = (CheckBox) view.findViewById(R.id.operator_login_dialog_checkbox);
        CheckboxClickListener checkboxClickListener = new CheckboxClickListener();
        this.agreementCheckBox.setOnClickListener(checkboxClickListener);
        this.checkboxArea = (LinearLayout) view.findViewById(R.id.operator_login_dialog_checkbox_area);
        // Exactly one container gets the toggling listener. It is the wider checkbox area when the
        // config allows, else the agreement row.
        if (PassportConfig.isCheckboxAreaClickable()) {
            this.checkboxArea.setOnClickListener(checkboxClickListener);
        } else {
            this.checkboxAgreementParent.setOnClickListener(checkboxClickListener);
        }
        // The provider's value wins even when empty. The argument backup is used only when no
        // provider is registered and the backup is non-empty.
        if (PluginManager.getInstance().getOperatorProvider() != null) {
            this.operatorType = PluginManager.getInstance().getOperatorProvider().getOperatorType();
        } else if (!TextUtils.isEmpty(this.operatorTypeBackup)) {
            this.operatorType = this.operatorTypeBackup;
        }
        // Each known code reports its operator and picks its agreement text. Any other code, or
        // null, leaves agreementStringRes at 0.
        if (TextUtils.equals(this.operatorType, "0")) {
            LoginReporter.reportOperator("china_tele");
            this.agreementStringRes = R.string.passport_login_privacy_agreement_agreed_telecom;
        } else if (TextUtils.equals(this.operatorType, "1")) {
            LoginReporter.reportOperator("china_mobile");
            this.agreementStringRes = R.string.passport_login_privacy_agreement_agreed_chinamobile;
        } else if (TextUtils.equals(this.operatorType, "2")) {
            LoginReporter.reportOperator("china_unicom");
            this.agreementStringRes = R.string.passport_login_privacy_agreement_agreed_china_unicom;
        }
        int textRes = this.agreementStringRes;
        if (textRes != 0) {
            this.privacyAgreementView.setText(textRes);
        }
        // The movement method makes links in the privacy text clickable. applySpans runs after
        // setText, and bindPrivacyLink then reports each link click under the operator name.
        PrivacyLinkMovementMethod privacyLinkMovementMethod = new PrivacyLinkMovementMethod();
        this.privacyAgreementView.setMovementMethod(privacyLinkMovementMethod);
        SpannableHelper.applySpans(this.privacyAgreementView);
        String operatorName = this.operatorHelper.mapOperatorName(this.operatorType);
        bindPrivacyLink(privacyLinkMovementMethod, operatorName);
        bindAgreementCheckBox(this.agreementCheckBox, operatorName);
        // Created last, after every view reached through MobileLoginView is bound, so callbacks
        // from prepareLogin find phoneNumberView and portraitView assigned.
        this.presenter = new MobileOperatorLoginPresenter(this, this);
        this.presenter.prepareLogin();
        LogUtils3.log("OperatorLoginDialogFragment.onViewCreated", "", "");
        // The show monitor and the two exposure reports run after prepareLogin, so the phone
        // exposure sees any number already set.
        OperatorLoginDialogMonitor.reportShow(this.catePage, this.loginType);
        reportPrivacyExposure(this.operatorLoginButton, operatorName);
        reportPhoneExposure(this.phoneNumberView);
    }

    @Override
    public void onLoginFail(String message, int code) {
        // Failure callback from the presenter. Messages containing "operator_login_identify" are
        // ignored, and so are calls while the fragment is detached or has no activity. An empty
        // message is replaced by the default dialog text.
        boolean identifyVisible = false;
        Object[] objArr = {message, Integer.valueOf(code)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 7933163)) {
            if (TextUtils.isEmpty(message) || !message.contains("operator_login_identify")) {
                if (isAdded() && getActivity() != null) {
                    String defaultMessage = getResources().getString(R.string.passport_operator_login_dialog_text);
                    Activity hostActivity = this.activity;
                    if (hostActivity instanceof LoginActivity) {
                        // The identify fragment is looked up by tag in LoginActivity. While it is
                        // visible, this dialog is not hidden, and the generic cancel button does
                        // not back-press.
                        IdentifyFragment identifyFragment = (IdentifyFragment) ((LoginActivity) hostActivity).getSupportFragmentManager().findFragmentByTag("identify");
                        if (identifyFragment != null && identifyFragment.isVisible()) {
                            identifyVisible = true;
                        }
                    }
                    if (TextUtils.isEmpty(message)) {
                        message = defaultMessage;
                    }
                    // Code 101222 offers retry, which runs login again, or other login, and keeps
                    // the message. Codes 101190 and 101157 show no dialog at all. Every other code
                    // offers other login or cancel.
                    if (code == 101222) {
                        CommonDialog.Builder builder = new CommonDialog.Builder();
                        builder.setMessage(message);
                        builder.setConfirmText(getResources().getString(R.string.passport_operator_login_dialog_retry));
                        builder.setCancelText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
                        builder.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OperatorLoginDialogFragment.this.releasePresenter();
                            }
                        });
                        builder.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OperatorLoginDialogFragment.this.gotoOtherLogin();
                            }
                        });
                        // hide() only hides this dialog's window; the fragment stays added. The
                        // failure dialog is shown in the activity's fragment manager, so it is not
                        // tied to this fragment.
                        builder.build().show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
                        if (!identifyVisible && getDialog() != null) {
                            getDialog().hide();
                        }
                    } else if (code != 101190 && code != 101157) {
                        // The incoming message is kept only for 101144, 101116 and 101223. Every
                        // other code shows the default text.
                        if (!(code == 101144 || code == 101116 || code == 101223)) {
                            message = defaultMessage;
                        }
                        CommonDialog.Builder builder = new CommonDialog.Builder();
                        builder.setMessage(message);
                        builder.setConfirmText(getResources().getString(R.string.passport_operator_login_dialog_other_login));
                        builder.setCancelText(getResources().getString(R.string.passport_operator_login_dialog_cancel));
                        builder.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OperatorLoginDialogFragment.this.gotoOtherLogin();
                            }
                        });
                        // Copied into a final local so the cancel listener can read the visibility
                        // seen when the failure arrived.
                        final boolean identifyWasVisible = identifyVisible;
                        builder.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ((OperatorLoginDialogFragment.this.activity instanceof LoginActivity) && !identifyWasVisible) {
                                    ((LoginActivity) OperatorLoginDialogFragment.this.activity).onBackPressed();
                                }
                            }
                        });
                        builder.build().show(getActivity().getSupportFragmentManager(), "OperatorLoginDialogFragment.fail");
                        if (!identifyVisible && getDialog() != null) {
                            getDialog().hide();
                        }
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, 7933163);
        }
    }

    @Override
    public void showToast(int resId) {
        Object[] objArr = {Integer.valueOf(resId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 52071)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 52071);
        } else if (getActivity() != null) {
            ToastUtils.make(getActivity(), resId).show();
        }
    }

    /**
     * A null bundle leaves catePage, loginType and operatorTypeBackup as they were, null on first
     * use. The values are logged either way.
     */
    public final void parseArguments(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7276597)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7276597);
            return;
        }
        if (bundle != null) {
            this.catePage = bundle.getString("cate_page");
            this.loginType = bundle.getString("type");
            this.operatorTypeBackup = bundle.getString("operatorType");
        }
        LogUtils3.log("OperatorLoginDialogFragment.parseArguments", "cid = " + this.catePage, ",type = " + this.loginType + ",operatorTypeBackup = " + this.operatorTypeBackup);
        // An empty page id leaves OperatorUtils' cid type unchanged by this call.
        if (!TextUtils.isEmpty(this.catePage)) {
            // Only these three page ids give cid type "0". Every other non-empty page id gives
            // "1".
            if (TextUtils.equals("c_group_htprgnei", this.catePage) || TextUtils.equals("c_group_h8tgwbjm", this.catePage) || TextUtils.equals("c_ozo3qpt", this.catePage)) {
                OperatorUtils.setCidType("0");
            } else {
                OperatorUtils.setCidType("1");
            }
            LogUtils3.log("OperatorLoginDialogFragment.parseArguments", "cidType = " + OperatorUtils.getCidType(), "");
        }
    }

    /**
     * Target of the checked-change listener from bindAgreementCheckBox. The button argument is not
     * read; only the new state is reported.
     */
    private void onAgreementCheckChanged(String operatorName, CompoundButton compoundButton, boolean checked) {
        Object[] objArr = {operatorName, compoundButton, Byte.valueOf(checked ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 14937947)) {
            reportAgreementCheck(operatorName, checked);
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, 14937947);
        }
    }

    /**
     * Reports a click on an agreement link in the popup. It is static, so PatchProxy gets null
     * where the instance would go.
     */
    public static void reportPopupProtocolClick(String operatorName) {
        Object[] objArr = {operatorName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, redirect, 1838515)) {
            LoginReporter.reportAgreement("弹窗", operatorName, "点击协议", false);
        } else {
            PatchProxy.accessDispatch(objArr, null, redirect, 1838515);
        }
    }

    /**
     * The listener fires on every state change of the box, whether it comes from a tap or from
     * setChecked in CheckboxClickListener. A null box is left alone.
     */
    public void bindAgreementCheckBox(CheckBox checkBox, String operatorName) {
        Object[] objArr = {checkBox, operatorName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10464446)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10464446);
            return;
        }
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener((compoundButton, checked) -> onAgreementCheckChanged(operatorName, compoundButton, checked));
        }
    }

    /**
     * Each link click in the privacy text is reported with the operator name captured when
     * onViewCreated ran. A null movement method is ignored.
     */
    public void bindPrivacyLink(PrivacyLinkMovementMethod privacyLinkMovementMethod, String operatorName) {
        Object[] objArr = {privacyLinkMovementMethod, operatorName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10370490)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10370490);
            return;
        }
        if (privacyLinkMovementMethod != null) {
            privacyLinkMovementMethod.setOnLinkClickListener(() -> reportPopupProtocolClick(operatorName));
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 13639964)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 13639964);
            return;
        }
        super.onActivityCreated(bundle);
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10546852)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10546852);
            return;
        }
        super.onResume();
    }

    /**
     * Sends the check or uncheck label based on checked, tagged as coming from the popup. It is
     * reached from area clicks and from box state changes.
     */
    public void reportAgreementCheck(String operatorName, boolean checked) {
        Object[] objArr = {operatorName, Byte.valueOf(checked ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, redirect, 6075394)) {
            LoginReporter.reportAgreement(operatorName, "弹窗", checked ? "勾选协议" : "取消勾选协议", false);
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, 6075394);
        }
    }
}
