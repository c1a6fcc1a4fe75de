/*
 * Adapts the dynamic account login screen to an elder layout by swapping the layout resource and
 * restyling the tip, status and send-hint texts that the parent class manages. Each method first
 * asks PatchProxy about its own method id and, when a redirect is supported, dispatches the
 * arguments there and returns without running its body. showSmsResult maps an SMS result state to
 * tip text through setTipText, which hides the tip view whenever the text is empty.
 */
package com.meituan.passport.login.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;

public class ElderDynamicAccountLoginFragment extends DynamicAccountLoginFragment {
    static {
        PaladinFacade.recordId(-1820391534700413890L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public int getLayoutId() {
        return PaladinFacade.recordResult(R.layout.passport_fragment_elder_dynamiclogin);
    }

    @Override
    public void onTipStateChanged(int sendStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sendStatus)}, this, changeQuickRedirect, 8909514)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sendStatus)}, this, changeQuickRedirect, 8909514);

            return;
        }
        // The parent updates the status first, so recoloring afterwards leaves this fragment's
        // color in place.
        super.onTipStateChanged(sendStatus);
        // isAdded skips styling once the fragment is detached, and the null check covers a layout
        // without a status view.
        if (isAdded() && statusView != null) {
            statusView.setTextColor(ColorUtils.parseColor("", Color.BLACK));
        }
    }

    @Override
    public void onTipStateChangedWithCode(int sendStatus, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sendStatus), new Integer(errorCode)}, this, changeQuickRedirect, 8757066)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sendStatus), new Integer(errorCode)}, this, changeQuickRedirect, 8757066);

            return;
        }
        super.onTipStateChangedWithCode(sendStatus, errorCode);
        if (isAdded() && statusView != null) {
            // Only sendStatus 14 is recolored; any other status keeps the color the parent set.
            if (sendStatus == 14) {
                statusView.setTextColor(ColorUtils.parseColor("", Color.BLACK));
            }
        }
    }

    @Override
    public void showSmsResult(int state, int code) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state), new Integer(code)}, this, changeQuickRedirect, 8904042)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state), new Integer(code)}, this, changeQuickRedirect, 8904042);

            return;
        }
        // Without a tip view every state is ignored.
        if (tipView == null)
            return;
        switch (state) {
            case 0:
                // State 0 and unmatched states behave alike: pageType 3 shows the auto sign-up tip
                // in passport_black3, and any other page type sets empty text, which setTipText
                // turns into a hidden view.
                if (LoginPageState.pageType == 3) {
                    setTipText(getString(R.string.passport_auto_sign_up_tips));
                    tipView.setTextColor(Utils.i(getContext(), R.color.passport_black3));
                } else {
                    setTipText("");
                }
                return;
            case 2: {
                // Verification code error or overdue
                setTipText(getString(code == 121008 ? R.string.passport_sms_code_error : R.string.passport_sms_code_timeout));
                tipView.setTextColor(ColorUtils.parseColor("", Color.BLACK));
                return;
            }
            case 1:
                // Information transmission frequency restriction
                setTipText(getString(R.string.passport_elder_sms_send_too_frequently));
                tipView.setTextColor(ColorUtils.parseColor("", Color.BLACK));
                return;
            default:
                if (LoginPageState.pageType == 3) {
                    setTipText(getString(R.string.passport_auto_sign_up_tips));
                    tipView.setTextColor(Utils.i(getContext(), R.color.passport_black3));
                } else {
                    setTipText("");
                }
                break;
        }
    }

    public final void setTipText(String tips) {
        if (PatchProxy.isSupport(new Object[]{tips}, this, changeQuickRedirect, 15479058)) {
            PatchProxy.accessDispatch(new Object[]{tips}, this, changeQuickRedirect, 15479058);

            return;
        }
        if (tipView == null)
            return;
        // TextUtils.isEmpty treats null and empty alike, and GONE removes the view from layout
        // instead of leaving a blank gap.
        if (TextUtils.isEmpty(tips)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tips);
        }
    }

    @Override
    public void onSendStateChanged(int sendStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sendStatus)}, this, changeQuickRedirect, 3675987)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sendStatus)}, this, changeQuickRedirect, 3675987);

            return;
        }
        super.onSendStateChanged(sendStatus);
        // The parent handles the state first; then status 21 replaces the send hint with a message
        // containing the phone number, unless getActionType returns 32.
        if (sendStatus == 21 && getActionType() != 32) {
            sendHintView.setText(getContext().getResources().getString(R.string.passport_elder_sms_will_send_to_mobile, getPhoneNumber()));
        }
    }

}
