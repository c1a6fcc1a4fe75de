/*
 * Loads login logs for the login-log screen. fetchLoginLogs puts its arguments in a request map,
 * shows loading, runs the API call on an IO thread and reports to DeviceLogView on the main
 * thread. Each request's subscription goes into one CompositeSubscription that onDestroy clears.
 * The host must therefore call onDestroy when the screen goes away, so that no callbacks reach a
 * finished view. The API defaults to ManagerApiServiceImpl's shared instance, while the second
 * constructor accepts any IManagerApi.
 */
package com.meituan.epassport.manage.device.presenter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.LifecycleCallback;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.device.contract.DeviceLogView;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DeviceLogPresenter implements LifecycleCallback {
    static {
        PaladinFacade.recordId(-4088499404850774827L);
    }

    public DeviceLogView view;
    public IManagerApi managerApi;
    /**
     * Collects every request made by this presenter. clear() in onDestroy unsubscribes them but
     * leaves the composite usable, so fetchLoginLogs can still be called afterwards.
     */
    public CompositeSubscription subscriptions;

    public DeviceLogPresenter(DeviceLogView view) {
        this(view, ManagerApiServiceImpl.getInstance());
    }

    public DeviceLogPresenter(DeviceLogView view, IManagerApi managerApi) {
        subscriptions = new CompositeSubscription();
        this.view = view;
        this.managerApi = managerApi;
    }

    /**
     * Does nothing; the loading indicator is driven directly through the view in fetchLoginLogs.
     */
    @Override
    public void setLoadingState(boolean loading) {

    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
    }

    @Override
    public void onPause() {

    }

    /**
     * The three arguments go into the request map unchanged under the keys accessToken,
     * loginTimestamp and pageSize; null or zero values are not checked here.
     */
    public void fetchLoginLogs(String accessToken, long loginTimestamp, int pageSize) {
        Map<String, Object> logMap = new HashMap<>();
        logMap.put("accessToken", accessToken);
        logMap.put("loginTimestamp", loginTimestamp);
        logMap.put("pageSize", pageSize);
        // Shown before the request is built, so the indicator is up even if the call fails at
        // once; both onNext and onError hide it again.
        view.showLoading();
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // makes every view callback run on the UI thread.
        subscriptions.add(managerApi.getLoginLog(logMap)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<DeviceLogInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<DeviceLogInfo> deviceLogInfo) {
                        view.hideLoading();
                        // A response with null data hides the indicator but calls neither
                        // onLoginLogsLoaded nor onLoadError, so the view gets no result at all.
                        if (deviceLogInfo.getData() != null) {
                            view.onLoginLogsLoaded(deviceLogInfo.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onLoadError(e);
                    }
                })));
    }
}
