/*
 * Shows a dialog that loads an image captcha, checks the typed code and reports the outcome to a
 * DialogManager.ConfirmListener. The account string and the from value come in through the
 * arguments Bundle; onCreate reads them and hands them to a CaptchaPresenter, which calls back
 * through the CaptchaView methods and the progress and degrade hooks. The views are found in
 * onCreateView, the first image is requested in onViewCreated, and listeners are bound in onStart.
 * Typing a fourth character submits the code, and only showCaptchaSuccess enables the confirm
 * button in code. Pressing confirm fires onConfirm, while cancelling the dialog fires onCancel.
 */
package com.meituan.ssologin.view.fragment;

import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.presenter.CaptchaPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.api.CaptchaView;

/**
 * 登录序列 - 图形验证码
 */
public class ImageCaptchaDialogFragment extends DialogFragment implements CaptchaView {
    /**
     * These values are passed to CaptchaPresenter as the from argument; they are public and
     * not final, so any code can reassign them.
     */
    public static int FORM_LOGIN = 0;
    public static int FORM_RIP = 1;
    /**
     * Bundle keys for the account string and the from value; newInstance and newLoginInstance
     * write them and onCreate reads them.
     */
    private static final String KEY_MIS_MOBILE_MAIL = "key_account";
    private static final String KEY_FORM = "key_from";
    /**
     * Receives onConfirm from the confirm button and onCancel when the dialog is cancelled; it may
     * be null, and every use checks for that.
     */
    public DialogManager.ConfirmListener captchaListener;
    /**
     * Account used for verification; it becomes null if the arguments lack the key, and
     * submitCaptcha's isEmpty check treats null like empty.
     */
    public String misMobileEmail = "";
    /**
     * Takes the current value of FORM_LOGIN at construction; onCreate overwrites it only when the
     * arguments hold the key.
     */
    public int from = FORM_LOGIN;
    /**
     * Created in onCreate, so it exists before onViewCreated requests the first image.
     */
    public CaptchaPresenter presenter;
    public EditText codeEdit;
    public TextView confirmBtn;
    public TextView errorText;
    public ImageView codeImg;
    public ImageView doneImg;
    public ProgressBar codeProgress;
    /**
     * Kept so bindListeners can remove the previous watcher before adding a new one.
     */
    private TextWatcher codeWatcher;

    /**
     * Same as newInstance(misMobileEmail, FORM_LOGIN). Values go through setArguments so the
     * framework can restore them when it recreates the fragment.
     */
    public static ImageCaptchaDialogFragment newLoginInstance(String misMobileEmail) {
        Bundle args = new Bundle();
        args.putString(KEY_MIS_MOBILE_MAIL, misMobileEmail);
        args.putInt(KEY_FORM, FORM_LOGIN);
        ImageCaptchaDialogFragment fragment = new ImageCaptchaDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ImageCaptchaDialogFragment newInstance(String misMobileEmail, int from) {
        Bundle args = new Bundle();
        args.putString(KEY_MIS_MOBILE_MAIL, misMobileEmail);
        args.putInt(KEY_FORM, from);
        ImageCaptchaDialogFragment fragment = new ImageCaptchaDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives an untitled dialog with the device-default light minimum-width theme; setStyle has
        // to run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
        Bundle bundle = getArguments();
        if (bundle != null) {
            misMobileEmail = bundle.getString(KEY_MIS_MOBILE_MAIL);
            // The containsKey guard keeps the field's default when the key is absent, because
            // getInt would otherwise return 0.
            if (bundle.containsKey(KEY_FORM)) from = bundle.getInt(KEY_FORM);
        }
        // The presenter receives this fragment as its CaptchaView together with the from value.
        presenter = new CaptchaPresenter(this, from);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only finds the views; listeners are attached later in onStart, and the image is
        // requested in onViewCreated.
        View view = inflater.inflate(PaladinFacade.recordResult(R.layout.img_auth_code_dialog), container, false);
        codeEdit = (EditText) view.findViewById(R.id.mEdit);
        confirmBtn = (TextView) view.findViewById(R.id.mConfirmBtn);
        codeImg = (ImageView) view.findViewById(R.id.mCodeImg);
        doneImg = (ImageView) view.findViewById(R.id.mDoneImg);
        errorText = (TextView) view.findViewById(R.id.mErrorText);
        codeProgress = (ProgressBar) view.findViewById(R.id.mCodeProgress);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so bindListeners must replace handlers rather than add new ones.
        bindListeners();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views from onCreateView exist by now, so the image callback has an ImageView to
        // fill.
        requestCaptcha();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the typed code when the dialog stops. The watcher sees the empty text and ignores
        // it, so the icon, error text and button keep their current state.
        codeEdit.setText("");
    }

    public void setListener(DialogManager.ConfirmListener listener) {
        captchaListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils2.log(this, "取消输入图形验证码了");

        if (captchaListener != null) {
            captchaListener.onCancel();
        }
    }

    @Override
    public void showProgress() {
        // Animates the progress bar's alpha from its current value to 1 over 300 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(codeProgress, "alpha", 1);
        alpha.setDuration(300);
        alpha.start();
    }

    @Override
    public void hideProgress() {
        // Fades the progress bar out and the status icon in; this is what makes doneImg visible
        // again after the watcher set its alpha to 0.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(codeProgress, "alpha", 0);
        alpha.setDuration(300);
        alpha.start();
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(doneImg, "alpha", 1);
        alpha2.setDuration(300);
        alpha2.start();
    }

    @Override
    public void showCaptchaImage(String base64) {
        if (getActivity() != null) {
            // Decodes the Base64 text to bytes and lets Glide load them into codeImg, with a
            // placeholder while loading and a fallback drawable on error. Nothing happens when the
            // fragment has no activity.
            Glide.with(getActivity()).load(Base64.decode(base64, Base64.DEFAULT))
                    .placeholder(PaladinFacade.recordResult(R.drawable.img_auth_code_default_bg))
                    .centerCrop().error(PaladinFacade.recordResult(R.drawable.ic_default_avatar))
                    .into(codeImg);
        }
    }

    @Override
    public void showCaptchaError(String msg) {
        // Swaps in a refresh drawable; tapping codeImg calls requestCaptcha, so the user can fetch
        // a new image.
        codeImg.setImageResource(PaladinFacade.recordResult(R.drawable.re_get_captcha));
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showCaptchaSuccess() {
        // The only place the confirm button is enabled.
        confirmBtn.setEnabled(true);
        doneImg.setImageResource(PaladinFacade.recordResult(R.drawable.ic_done_24dp));
    }

    @Override
    public void showCaptchaFailure(String error) {
        // Disables confirm, shows the error with a red icon, and requests a fresh image.
        confirmBtn.setEnabled(false);
        doneImg.setImageResource(PaladinFacade.recordResult(R.drawable.ic_error_red_24dp));
        errorText.setText(error);
        errorText.setAlpha(1);
        requestCaptcha();
    }

    @Override
    public void showCaptchaHint(String hint) {
        // Like showCaptchaFailure, except it keeps the current image.
        confirmBtn.setEnabled(false);
        doneImg.setImageResource(PaladinFacade.recordResult(R.drawable.ic_error_red_24dp));
        errorText.setText(hint);
        errorText.setAlpha(1);
    }

    @Override
    public void needDegraded() {
        // Shows the degraded notice, hands off through JTLoginActivity.startDegraded and closes
        // the dialog; dismissAllowingStateLoss lets this run even after the activity has saved its
        // state.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.degraded_info, Toast.LENGTH_SHORT).show();
            JTLoginActivity.startDegraded(getActivity());
            dismissAllowingStateLoss();
        }
    }

    /**
     * Asks the presenter for an image, passing client info from LogUtils2; it does nothing while
     * the fragment is detached.
     */
    public final void requestCaptcha() {
        if (getActivity() != null)
            presenter.loadCaptcha(LogUtils2.getClientInfo(getActivity()));
    }

    /**
     * Sends the typed code with the account and AppInfo's new device id. With an empty or null
     * account it only logs and nothing is verified, so confirm stays disabled.
     */
    public final void submitCaptcha() {
        String imageCode = codeEdit.getText().toString();
        if (!TextUtils.isEmpty(misMobileEmail)) {
            doVerify(misMobileEmail, AppInfo.getInstance().getNewDeviceId(), imageCode);
        } else {
            LogUtils2.log(this, "misMobileEmail为空，无法验证图形验证码");
        }
    }

    public final void doVerify(String accountMobileEmail, String deviceId, String imageCode) {
        presenter.verifyCaptcha(getActivity(), accountMobileEmail, deviceId, imageCode);
    }

    public final void bindListeners() {
        // Confirm notifies the listener first and then dismisses; dismissing this way does not
        // trigger onCancel.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captchaListener != null) {
                    captchaListener.onConfirm();
                }
                dismissAllowingStateLoss();
            }
        });
        // setOnClickListener replaces earlier handlers but addTextChangedListener stacks them, so
        // the old watcher is removed first; otherwise each restart would add another watcher and
        // submit the code once more.
        if (codeWatcher != null) codeEdit.removeTextChangedListener(codeWatcher);
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "ab3" hides the error text and icon and disables confirm, and
                // the fourth character, giving "ab3x", submits. A pasted five-character code falls
                // into the reset branch and is not submitted, and emptied text changes nothing.
                if (!TextUtils.isEmpty(s)) {
                    // 输满4位后自动校验
                    if (s.length() == 4) {
                        submitCaptcha();
                    } else {
                        errorText.setAlpha(0);
                        doneImg.setAlpha(0);
                        confirmBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        codeEdit.addTextChangedListener(codeWatcher);
        // Tapping the image fetches a new one, which is also the way out of the refresh drawable
        // set by showCaptchaError.
        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });
    }
}
