/*
 * Resolves an ssoid for a client id and reports it to the callbacks held in SsoState, under a
 * ten-second timeout. onCreate reads client id, platform type, requesting app, a cookie map and a
 * show-ui flag from the intent, then, if a client id is present, calls presenter.getSsoId with the
 * stored TGC and posts the timeout message to timeoutHandler. The presenter answers through the
 * TgcLoginView methods: success or failure notifies all callbacks, lowers the authorizing flag,
 * clears the callbacks and closes after 500 ms, while showTgcError opens a web page for a result.
 * That page's code 200 repeats getSsoId with the returned TGC, and other codes end in failure.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.SsoState;
import com.meituan.ssologin.callback.BaseLoginCallback;
import com.meituan.ssologin.callback.LoginCallback;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.presenter.TgcLoginPresenter;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.TgcCipher;
import com.meituan.ssologin.utils.TgcManager;
import com.meituan.ssologin.view.api.TgcLoginView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 授权页面
 */
public class AuthorizationActivity extends ThemedActivity implements TgcLoginView {
    /**
     * Static hook handed to every PatchProxy check in this class; the subclass declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String clientId;
    public String platformType;
    public String requestApp;
    public TgcLoginPresenter presenter;
    /**
     * Defaults to true in the constructor; onCreate overwrites it from the intent.
     */
    public boolean showUi;
    public View loadingView;

    public TgcCipher authHelper;

    /**
     * Holds the pending timeout as message 0; showTgcError and onDestroy remove it.
     */
    public Handler timeoutHandler;

    static {
        PaladinFacade.recordId(-5356322115678926875L);
    }

    public AuthorizationActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6614344)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6614344);
            return;
        }
        showUi = true;
        // The no-argument Handler binds to the looper of the thread running the constructor, and
        // any message it receives, whatever its what value, reports a timeout failure.
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                onTgcFailure(-1, "TIME OUT");
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8495690)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8495690);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(PaladinFacade.recordResult(R.layout.activity_authorization));
        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
        LogUtils2.logInfo(this, "打开了授权页面");
        loadingView = findViewById(R.id.loading_content);
        clientId = getIntent().getStringExtra("key_client_id");
        platformType = getIntent().getStringExtra("key_platform_type");
        requestApp = getIntent().getStringExtra("key_request_app");
        // A missing extra becomes an empty map, so getSsoId here always receives a map.
        HashMap<String, String> cookieInfo = (HashMap<String, String>) getIntent().getSerializableExtra("key_cookie_info");
        if(cookieInfo == null){
            cookieInfo = new HashMap<String,String>();
        }
        showUi = getIntent().getBooleanExtra("key_show_ui", true);
        // With key_show_ui false the loading view is hidden; an absent extra keeps it visible.
        if (!showUi) {
            loadingView.setVisibility(View.GONE);
        }
        authHelper = new TgcCipher();
        presenter = new TgcLoginPresenter(this);
        // Without a client id neither the request nor the timeout starts; only the authorizing
        // flag below is set.
        if (clientId != null) {
            presenter.getSsoId(this, clientId, platformType, requestApp, TgcManager.getInstance().getTgc(), cookieInfo);
            // 10 * 1000 = 10 000 ms; unless the message is removed first, handleMessage then calls
            // onTgcFailure with code -1.
            timeoutHandler.sendEmptyMessageDelayed(0, 10 * 1000);
        }
        SsoState.getInstance().setAuthorizing(true);
    }

    @Override
    public void onTgcLoginSuccess(TgcLoginResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 10370643)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 10370643);
            return;
        }
        if (response != null && response.getData() != null) {
            // The TGC is stored before the ssoid is checked, so the empty-ssoid failure keeps it.
            TgcManager.getInstance().saveTgc(response.getData().getTgc());
            if (!TextUtils.isEmpty(response.getData().getSsoid())) {
                //授权成功
                for (BaseLoginCallback callback : SsoState.getInstance().getCallbacks()) {
                    callback.onSuccess(response.getData().getSsoid(), response.getData().getFirstLoginType());
                }
                SsoState.getInstance().setAuthorizing(false);
                SsoState.getInstance().clearCallbacks();
                finishAfterDelay();
            } else {
                //登录信息为空
                onTgcFailure(-1, "登录信息为空");
            }
        }
    }

    @Override
    public void onAuthFactorsRequired(String ticket, int userId, String firstLoginType, String ssoid, List<String> authFactors, String tgc, String defaultAuthFactor, List<AuthFactor> authFactorInfoList) {
        //do nothing
    }

    /**
     * Observable.timer emits once after 500 ms; the consumer closes the activity with the same
     * fade pair as onCreate, and a timer error is only logged.
     */
    public final void finishAfterDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 628339)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 628339);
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
    public void showTgcError(String errUrl) {
        if (PatchProxy.isSupport(new Object[]{errUrl}, this, changeQuickRedirect, 5029991)) {
            PatchProxy.accessDispatch(new Object[]{errUrl}, this, changeQuickRedirect, 5029991);
            return;
        }
        // The error URL travels as the link_url extra of a VIEW intent for the imapp scheme;
        // setAction repeats the action the constructor already set.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("imapp://www.app.example/NAWebview"));
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("link_url", errUrl);
        try {
            // Request code 1 is what onActivityResult matches. The timeout is removed only after
            // the page starts; if starting throws, the error is logged and the pending timeout
            // still ends in failure ten seconds after it was posted.
            startActivityForResult(intent, 1);
            timeoutHandler.removeMessages(0);
        } catch (Exception e) {
            LogUtils2.logError(e);
        }
    }

    @Override
    public void onTgcFailure(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, 4242307)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, 4242307);
            return;
        }
        //授权失败
        for (BaseLoginCallback callback : SsoState.getInstance().getCallbacks()) {
            callback.onError(code, "授权失败:" + msg);
        }
        SsoState.getInstance().setAuthorizing(false);
        SsoState.getInstance().clearCallbacks();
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

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 20208)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 20208);
            return;
        }
        // Dropping message 0 here keeps handleMessage from reporting a failure after the activity
        // is gone.
        SsoState.getInstance().setAuthorizing(false);
        timeoutHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 3284652)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 3284652);
            return;
        }
        // enter is paired with exit on every path: the null-data branch exits before its early
        // return, and the rest reach the exit at the end.
        PrivacyAopHelper.enter();
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page opened by showTgcError uses request code 1.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    onTgcFailure(-1, "授权失败:数据为空");
                    PrivacyAopHelper.exit();
                    return;
                }
                // A missing code extra reads as -1 and falls to the default branch.
                int code = data.getIntExtra("code", -1);
                String tgc = data.getStringExtra("tgc");
                switch (code) {
                    case 200:
                        // A fresh request under a new ten-second timeout, with an empty cookie
                        // map; the request uses the tgc passed here, and TgcManager stores it
                        // right after.
                        presenter.getSsoId(this, clientId, platformType, requestApp, tgc, new HashMap<String, String>());
                        timeoutHandler.sendEmptyMessageDelayed(0, 10 * 1000);
                        TgcManager.getInstance().saveTgc(tgc);
                        break;
                    case 20100:
                        onTgcFailure(20100, "大象Oauth用户拒绝授权");
                        break;
                    case 20101:
                        onTgcFailure(20101, "未从大象Oauth获取到用户信息");
                        break;
                    case 20103:
                        // Callbacks that are LoginCallback get onCodeError, the rest onError;
                        // unlike onTgcFailure, the activity then closes at once without the 500 ms
                        // delay.
                        for (BaseLoginCallback callback : SsoState.getInstance().getCallbacks()) {
                            if (callback instanceof LoginCallback) {
                                ((LoginCallback) callback).onCodeError(20103, "授权失败:从大象授权遇到未知错误");
                            } else {
                                callback.onError(20103, "授权失败:从大象授权遇到未知错误");
                            }
                        }
                        SsoState.getInstance().setAuthorizing(false);
                        SsoState.getInstance().clearCallbacks();
                        finish();
                        break;
                    case 504:
                        // 504 is passed on as the code, as the other known codes are, while
                        // unknown codes become -1.
                        onTgcFailure(504, "授权超时，请重试");
                        break;
                    default:
                        onTgcFailure(-1, "从大象授权遇到未知错误");
                        break;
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
