/*
 * Sends changes to account details (login, contact or name) to the server and reports the outcome
 * to a SensitiveModifyView. Each modify method builds a one-entry map and passes it to
 * modifyAccountInfo2. That method runs the request on an IO thread, passes it through RxHelper2's
 * response transformer, and delivers the result or error on the main thread. Every request
 * subscription goes into one CompositeSubscription, so unsubscribe can drop callbacks that are
 * still pending.
 */
package com.meituan.epassport.manage;

import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.utils.PhoneStringUtils;
import com.meituan.epassport.base.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 敏感信息修改
 */

public class AccountInfoPresenter {

    public SensitiveModifyView view;
    /**
     * Holds each request still in flight. clear() in unsubscribe ends them but leaves the
     * composite usable for later calls.
     */
    public CompositeSubscription subscriptions;

    public AccountInfoPresenter(SensitiveModifyView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * 通用敏感信息修改
     */
    public void modifyAccountInfo2(Map<String, String> params) {
        // Progress is shown before subscribing. The error path always hides it again, and the
        // response path hides it only while the view is attached.
        view.showProgress();
        subscriptions.add(com.meituan.epassport.manage.network.ManagerApiServiceImpl.getInstance().modifyAccountInfo(params)
                .subscribeOn(Schedulers.io())
                .compose(RxHelper2.responseTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resBaseModelEPassportApiResponse -> {
                    onModifyResponse(resBaseModelEPassportApiResponse);
                }, throwable -> {
                    onModifyError(throwable);
                }));
    }

    private void onModifyResponse(EPassportApiResponse response) {
        // A response that arrives after the view detached is logged and dropped, so no UI call
        // reaches a detached view.
        if (!view.isAttached()) {
            DebugLog.logError("SenseModify", "view has detached");
            return;
        }
        view.hideProgress();
        // Status code 0 means success. Any other code shows the fixed modify-failed string, not a
        // message from the server.
        if (response.getStatus().getCode() == 0) {
            view.onSuccess();
        } else {
            view.onFail(PhoneStringUtils.getString(R.string.epassport_modify_failed));
        }
    }

    private void onModifyError(Throwable e) {
        try {
            view.hideProgress();
            String errTips;
            if (e instanceof ServerException) {
                errTips = ((ServerException) e).getErrorMsg();
            } else {
                errTips = e.getMessage();
            }
            // A null or empty message is replaced by a fixed text, so onFail never receives an
            // empty tip.
            errTips = TextUtils.isEmpty(errTips) ? "has err" : errTips;
            view.onFail(errTips);
            DebugLog.logError("SenseModify", errTips);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /** 修改登录名 */
    public void modifyLogin(String login) {
        Map<String, String> modifyMap = new HashMap<>();
        // The key names the field to change. The value is sent as given, with no checks at this
        // level.
        modifyMap.put("login", login);
        modifyAccountInfo2(modifyMap);
    }

    /** 修改联系人 */
    public void modifyContact(String contact) {
        Map<String, String> modifyMap = new HashMap<>();
        modifyMap.put("contact", contact);
        modifyAccountInfo2(modifyMap);
    }

    /** 修改帐号名称 */
    public void modifyName(String name) {
        Map<String, String> modifyMap = new HashMap<>();
        modifyMap.put("name", name);
        modifyAccountInfo2(modifyMap);
    }

    public void unsubscribe() {
        subscriptions.clear();
    }
}
