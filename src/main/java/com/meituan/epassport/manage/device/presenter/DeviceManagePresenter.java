/*
 * Drives the device-management screen with two independent requests: fetchDevices loads the
 * logged-in device list, and logoutDevice logs one device out by uuid. Each request shows loading
 * on the view, runs the API call on an IO thread, and reports back to DeviceManageView on the main
 * thread, where the indicator is hidden before the result or error callback. All subscriptions
 * share one CompositeSubscription that onDestroy clears. The host therefore has to call onDestroy
 * when the screen ends to stop late callbacks. ManagerApiServiceImpl's shared instance is used
 * unless another IManagerApi is passed in.
 */
package com.meituan.epassport.manage.device.presenter;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.LifecycleCallback;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.rx.BaseSubscriber;
import com.meituan.epassport.base.rx.RxHelper2;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.manage.device.contract.DeviceManageView;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.meituan.epassport.manage.network.IManagerApi;
import com.meituan.epassport.manage.network.ManagerApiServiceImpl;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DeviceManagePresenter implements LifecycleCallback {
    static {
        PaladinFacade.recordId(1686312323178526536L);
    }

    public DeviceManageView view;
    public IManagerApi managerApi;
    /**
     * Shared by fetchDevices and logoutDevice. clear() in onDestroy cancels both kinds of pending
     * request at once, yet the composite still accepts new ones later.
     */
    public CompositeSubscription subscriptions;

    public DeviceManagePresenter(DeviceManageView view) {
        this(view, ManagerApiServiceImpl.getInstance());
    }

    public DeviceManagePresenter(DeviceManageView view, IManagerApi managerApi) {
        subscriptions = new CompositeSubscription();
        this.view = view;
        this.managerApi = managerApi;
    }

    /**
     * A no-op; showLoading and hideLoading are called on the view directly instead.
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
     * Sends accessToken, loginTimestamp and pageSize as given under those keys; the values are not
     * validated here.
     */
    public void fetchDevices(String accessToken, long loginTimestamp, int pageSize) {
        Map<String, Object> fetchMap = new HashMap<>();
        fetchMap.put("accessToken", accessToken);
        fetchMap.put("loginTimestamp", loginTimestamp);
        fetchMap.put("pageSize", pageSize);
        // Overlapping calls each show loading, and the first one to finish hides it, because
        // nothing here counts outstanding requests.
        view.showLoading();
        subscriptions.add(managerApi.getLoginDevice(fetchMap)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<DeviceManageInfo>>() {
                    @Override
                    public void onNext(EPassportApiResponse<DeviceManageInfo> deviceManageInfo) {
                        view.hideLoading();
                        // With null data the indicator is hidden, yet neither onDevicesLoaded nor
                        // onDeviceLoadError fires, so the view is left with its previous list.
                        if (deviceManageInfo.getData() != null) {
                            view.onDevicesLoaded(deviceManageInfo.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onDeviceLoadError(e);
                    }
                })));

    }

    /**
     * Unlike fetchDevices, the parameter map holds only strings; uuid picks the device and
     * accessToken identifies the caller, and neither is checked for null.
     */
    public void logoutDevice(String accessToken, String uuid) {
        Map<String, String> logoutMap = new HashMap<>();
        logoutMap.put("uuid", uuid);
        logoutMap.put("accessToken", accessToken);
        view.showLoading();
        subscriptions.add(managerApi.logoutByDevice(logoutMap)
                .compose(RxHelper2.responseTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelfSafeSubscriber<>(new BaseSubscriber<EPassportApiResponse<NormalResponse>>() {
                    @Override
                    public void onNext(EPassportApiResponse<NormalResponse> normalResponseEPassportApiResponse) {
                        view.hideLoading();
                        view.onLogoutSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the logout call are reported through onLogoutError, kept
                        // apart from onDeviceLoadError so the view can tell the two failures
                        // apart.
                        view.hideLoading();
                        view.onLogoutError(e);
                    }
                })));
    }
}
