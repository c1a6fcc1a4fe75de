/*
 * Runs an authorization round trip on top of a separate login screen. onCreate reads the client
 * id, creates a TgcLoginPresenter bound to this activity as its TgcLoginView, starts login through
 * LoginManager with request code 1001 and raises the authorizing flag in SsoStateHolder. When that
 * screen returns OK with data and a client id, the stored TGC is sent through
 * presenter.getSsoIdQuick, whose answer arrives in onTgcLoginSuccess or onTgcFailure. Either way
 * every callback registered in SsoStateHolder is notified, the flag is lowered, the callbacks are
 * cleared and the activity closes 500 ms later.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.LoginManager;
import com.meituan.ssologin.SsoStateHolder;
import com.meituan.ssologin.callback.BaseLoginCallback;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.presenter.TgcLoginPresenter;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.TgcCipher;
import com.meituan.ssologin.utils.TgcManager;
import com.meituan.ssologin.view.api.TgcLoginView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AuthLoginActivity extends ThemedActivity implements TgcLoginView {
    /**
     * Static hook handed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TgcLoginPresenter presenter;

    public View loadingView;
    public String clientId;
    public TgcCipher authHelper;

    static {
        PaladinFacade.recordId(4867418635424139822L);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the arguments go to it and the
        // body below is skipped; each guarded method here starts the same way.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14764161)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14764161);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(PaladinFacade.recordResult(R.layout.activity_authorization));
        // Same fade pair that finishAfterDelay uses, so opening and closing look alike.
        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
        LogUtils2.logInfo(this, "打开了授权页面");
        loadingView = findViewById(R.id.loading_content);
        // Null when the extra is absent; onActivityResult then reports failure instead of
        // querying.
        clientId = getIntent().getStringExtra("key_client_id");
        authHelper = new TgcCipher();
        presenter = new TgcLoginPresenter(this);
        // Request code 1001 is what onActivityResult matches to pick up this login's result.
        LoginManager.getInstance().startLogin(this, "", "", 1001);
        // Lowered again only by onTgcLoginSuccess or onTgcFailure.
        SsoStateHolder.getInstance().setAuthorizing(true);
    }

    @Override
    public void onTgcLoginSuccess(TgcLoginResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 6329900)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 6329900);
            return;
        }
        // A null response or null data is reported to the callbacks as a failure.
        if (response != null && response.getData() != null) {
            // The TGC is stored before the ssoid is checked, so it is kept even when the
            // empty-ssoid branch reports failure.
            TgcManager.getInstance().saveTgc(response.getData().getTgc());

            if (!TextUtils.isEmpty(response.getData().getSsoid())) {
                //授权成功
                List<BaseLoginCallback> list = SsoStateHolder.getInstance().getCallbacks();
                // Every callback gets the same ssoid and first login type; the list is cleared
                // only after the loop, so none is skipped.
                for (BaseLoginCallback callback: list) {
                    callback.onSuccess(response.getData().getSsoid(), response.getData().getFirstLoginType());
                }
                SsoStateHolder.getInstance().setAuthorizing(false);
                SsoStateHolder.getInstance().clearCallbacks();
                // Callbacks are already told and cleared before the 500 ms close starts.
                finishAfterDelay();
            } else {
                //登录信息为空
                onTgcFailure(-1, "登录信息为空");
            }
        } else {
            onTgcFailure(-1, "登录信息为空");
        }
    }

    @Override
    public void showTgcError(String errUrl) {
        //do nothing
    }

    @Override
    public void onAuthFactorsRequired(String ticket, int userId, String firstLoginType, String ssoid, List<String> authFactors, String tgc, String defaultAuthFactor, List<AuthFactor> authFactorInfoList) {
        //do nothing
    }

    @Override
    public void onTgcFailure(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, 7539751)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, 7539751);
            return;
        }
        //授权失败
        List<BaseLoginCallback> list = SsoStateHolder.getInstance().getCallbacks();
        // The failure code is passed on unchanged and the message gets a fixed prefix; then the
        // same reset and delayed close as on success follow.
        for (BaseLoginCallback callback: list) {
            callback.onError(code, "授权失败:" + msg);
        }
        SsoStateHolder.getInstance().setAuthorizing(false);
        SsoStateHolder.getInstance().clearCallbacks();
        finishAfterDelay();
    }

    @Override
    public void showProgress() {
        //do nothing
    }

    @Override
    public void hideProgress() {
        //do nothing
    }

    @Override
    public void needDegraded() {
        //do nothing
    }

    /**
     * Observable.timer emits once after 500 ms; the consumer then closes the activity with the
     * fade pair, and a timer error is only logged, leaving the activity open.
     */
    public final void finishAfterDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15629357)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15629357);
            return;
        }
        //延迟500ms结束
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        finish();
                        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils2.logError(throwable);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 8716352)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 8716352);
            return;
        }
        // enter is paired with exit on every path: the success branch calls exit before its early
        // return, and the rest reach the exit at the end.
        PrivacyAopHelper.enter();
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes pass through without touching the callbacks.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data == null || clientId == null) {
                    onTgcFailure(-1, "从大象授权遇到未知错误");
                } else {
                    //授权成功
                    String tgc = TgcManager.getInstance().getTgc();
                    // The TGC comes from TgcManager, not from data; the answer returns through
                    // onTgcLoginSuccess or onTgcFailure.
                    presenter.getSsoIdQuick(this, clientId, tgc);
                    PrivacyAopHelper.exit();
                    return;
                }
            } else if (resultCode == RESULT_CANCELED) {
                //授权取消
                onTgcFailure(-1, "您已取消授权");
            } else {
                // Any result code other than RESULT_OK or RESULT_CANCELED.
                onTgcFailure(-1, "授权失败");
            }
        }
        PrivacyAopHelper.exit();
    }

}
