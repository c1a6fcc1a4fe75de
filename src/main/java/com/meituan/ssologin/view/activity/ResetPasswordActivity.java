/*
 * Lets the user enter a new password twice for the account passed in the launching intent, and
 * hands both entries and the account to ResetPasswordPresenter, which answers through the
 * SimpleView callbacks. onCreate builds the dialog helper and presenter before initViews and
 * initListeners, because the listeners use those fields and the views. A global layout listener
 * tracks keyboard visibility in keyboardShown and slides the root layout up or back with 200 ms
 * animations. A plain message keeps the screen open, while success or an error finishes it.
 */
package com.meituan.ssologin.view.activity;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.presenter.ResetPasswordPresenter;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.SsoUtils;
import com.meituan.ssologin.view.api.SimpleView;
import com.meituan.ssologin.view.widget.LoginEditText;

public class ResetPasswordActivity extends ThemedActivity implements SimpleView {
    public ResetPasswordPresenter presenter;
    public String account;
    public CoordinatorLayout rootLayout;
    public TextView backButton;
    public Button doneButton;
    public LoginEditText newPassAgainEdit;
    public LoginEditText newPassEdit;
    public DialogManager loadingHelper;
    public TextView feedbackButton;
    /**
     * Set on the first layout pass that detects the keyboard and cleared when it goes, so each
     * show or hide animates once rather than on every layout pass.
     */
    public boolean keyboardShown = false;

    static {
        PaladinFacade.recordId(8264152821699344443L);
    }

    public ResetPasswordActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(PaladinFacade.recordResult(R.layout.activity_reset_password));
        // If the extra is missing this stays null, and it is still passed to the presenter and to
        // JTLoginActivity on success.
        this.account = this.getIntent().getStringExtra("intent_key_account");
        this.loadingHelper = new DialogManager(this);
        this.presenter = new ResetPasswordPresenter(this);
        this.initViews();
        this.initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.loadingHelper.dismissDialogs();
    }

    public final void initListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ResetPasswordActivity.this.finish();
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The raw texts of both fields go to the presenter. The button is only enabled
                // when both are non-empty, and this line does no further check.
                ResetPasswordActivity.this.presenter.resetPassword(ResetPasswordActivity.this, ResetPasswordActivity.this.account, ResetPasswordActivity.this.newPassEdit.getText(), ResetPasswordActivity.this.newPassAgainEdit.getText());
            }
        });
        this.feedbackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SsoUtils.showFeedback(ResetPasswordActivity.this,ResetPasswordActivity.this.loadingHelper);
            }
        });
        // Shift the layout up while the soft keyboard covers the done button
        this.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                ResetPasswordActivity.this.rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = ResetPasswordActivity.this.rootLayout.getRootView().getHeight();
                // The keyboard counts as open when the visible frame's bottom sits more than a
                // third of the root height above the root's bottom. For example, a 1920 px root
                // gives a 640 px threshold, and r.bottom of 1100 leaves 820 px, so the keyboard
                // counts as shown.
                int heightDiff = screenHeight / 3;
                // The done button's bottom edge plus a 16 dp margin; at 3x density that margin is
                // 48 px.
                int buttonBottom = (int)((float)ResetPasswordActivity.this.doneButton.getBottom() + LogUtils2.dipToPx(16, ResetPasswordActivity.this.getResources().getDisplayMetrics()));
                int translationY = 0;
                if (screenHeight - r.bottom > heightDiff) {
                    if (!ResetPasswordActivity.this.keyboardShown) {
                        if (r.bottom < buttonBottom) {
                            // Worked example: if the button bottom is 1252, buttonBottom is 1300;
                            // with r.bottom at 1100 the shift is -(200 + 48) = -248 px, leaving 32
                            // dp between the button and the keyboard.
                            translationY = (int)(-(buttonBottom - r.bottom + LogUtils2.dipToPx(16, ResetPasswordActivity.this.getResources().getDisplayMetrics())));
                        }

                        ResetPasswordActivity.this.keyboardShown = true;
                        // When the button is already above the keyboard, translationY stays 0 and
                        // no animation runs. The flag is still set so that a later hide resets the
                        // layout.
                        ResetPasswordActivity.this.translateRootLayout(translationY);
                    }
                } else if (ResetPasswordActivity.this.keyboardShown) {
                    ResetPasswordActivity.this.keyboardShown = false;
                    ResetPasswordActivity.this.resetRootLayout();
                }

            }
        });
        this.newPassEdit.addTextWatcher(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers test the same condition, so done is enabled only while both fields
                // hold text, whichever field changed.
                ResetPasswordActivity.this.doneButton.setEnabled(!TextUtils.isEmpty(ResetPasswordActivity.this.newPassEdit.getText()) && !TextUtils.isEmpty(ResetPasswordActivity.this.newPassAgainEdit.getText()));
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.newPassAgainEdit.addTextWatcher(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ResetPasswordActivity.this.doneButton.setEnabled(!TextUtils.isEmpty(ResetPasswordActivity.this.newPassEdit.getText().toString()) && !TextUtils.isEmpty(ResetPasswordActivity.this.newPassAgainEdit.getText().toString()));
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void initViews() {
        this.rootLayout = (CoordinatorLayout)this.findViewById(R.id.mRootLayout);
        this.backButton = (TextView)this.findViewById(R.id.mBackBtn);
        this.doneButton = (Button)this.findViewById(R.id.mDoneBtn);
        this.newPassAgainEdit = (LoginEditText)this.findViewById(R.id.mNewPassAgainEdit);
        this.newPassEdit = (LoginEditText)this.findViewById(R.id.mNewPassEdit);
        this.feedbackButton = (TextView)this.findViewById(R.id.reset_feed_back_btn);

        // The feedback button is hidden only when a config exists and disables feedback. A null
        // config leaves it visible.
        if (LoginManager.getInstance().getConfig() != null && !LoginManager.getInstance().getConfig().isFeedbackEnabled())
            feedbackButton.setVisibility(View.GONE);
    }

    public final void translateRootLayout(int translationY) {
        // A zero shift skips the animation entirely, and the current translation stays as it is.
        if (translationY != 0) {
            ObjectAnimator objAnimator = ObjectAnimator.ofFloat(this.rootLayout, "translationY", new float[]{(float)translationY});
            objAnimator.setDuration(200L);
            objAnimator.setInterpolator(new DecelerateInterpolator());
            objAnimator.start();
        }
    }

    public final void resetRootLayout() {
        // Always animates to 0, whatever the current offset, so it also clears any shift left by
        // an earlier show.
        ObjectAnimator objAnimator = ObjectAnimator.ofFloat(this.rootLayout, "translationY", new float[]{0.0F});
        objAnimator.setDuration(200L);
        objAnimator.setInterpolator(new DecelerateInterpolator());
        objAnimator.start();
    }

    @Override
    public void showProgress() {
        this.loadingHelper.showProgress("请稍候");
    }

    @Override
    public void hideProgress() {
        this.loadingHelper.dismissProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void needDegraded() {
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        // This screen is not finished here; degraded login is started on top of it.
        JTLoginActivity.startDegraded(this);
    }

    @Override
    public void showSimpleMessage(String msg) {
        // The screen stays open after this message, so the user can edit the fields and press done
        // again.
        LogUtils2.log(ResetPasswordActivity.this,"resetPasswordFailed 重置密码失败 失败原因" + msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSimpleDone() {
        Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
        LogUtils2.log(ResetPasswordActivity.this,"resetPasswordSuccess 重置密码成功");
        // On success the account is carried back to the login screen with the back-from tag, then
        // this screen closes.
        JTLoginActivity.startBackFrom(this, "back_from_reset_password", this.account);
        this.finish();
    }

    @Override
    public void showSimpleError(String msg) {
        // Unlike showSimpleMessage, this path finishes the activity after the toast, so the user
        // cannot retry from this screen.
        LogUtils2.log(ResetPasswordActivity.this,"onCaptchaInvalid 重置密码失败 验证码过期 失败原因" + msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        this.finish();
    }
}
