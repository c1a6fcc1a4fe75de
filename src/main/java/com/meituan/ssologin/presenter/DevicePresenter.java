/*
 * Lists and deletes a user's login devices for a DeviceListView, with both calls keyed by a TGC.
 * Each request goes through RxHelper.singleModeThread with the view and then through
 * filterUnauthorized. That filter handles 401 by showing an empty device list and drops the
 * response, so the observers never see 401. The observers report status and elapsed time, send 200
 * to success callbacks and other statuses to failure callbacks with the error body's code and
 * message, and register their subscriptions for release().
 */
package com.meituan.ssologin.presenter;

import android.os.SystemClock;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.DeviceApi;
import com.meituan.ssologin.biz.impl.DeviceService;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.ssocat.SsoCatReporter;
import com.meituan.ssologin.view.api.DeviceListView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

public class DevicePresenter extends BasePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DeviceListView view;
    /**
     * Backed by a DeviceService created in the constructor.
     */
    public DeviceApi deviceModel;

    static {
        PaladinFacade.recordId(5725129929445678023L);
    }

    public DevicePresenter(DeviceListView view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4069133)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4069133);
            return;
        }
        this.view = view;
        this.deviceModel = new DeviceService();
    }

    public void getDeviceList(String tgc) {
        Object[] args = {tgc};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4680335)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4680335);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        // The filter comes after compose, so the 401 check sees the response as the transformer
        // delivers it.
        deviceModel.queryDevices2(tgc)
                .compose(RxHelper.singleModeThread(view))
                .filter(filterUnauthorized(view))
                .subscribe(new KNetObserver<DeviceBaseResponse<DeviceListResponse>>() {
                    @Override
                    public void onResult(DeviceBaseResponse<DeviceListResponse> response) {
                        // Reports the response's status field; a failed request reports 3 below.
                        SsoCatReporter.reportPv("sso_get_device_list", response.getStatus(), startTime);
                        if (response.getStatus() == 200) {
                            view.showDeviceList(response.getData().getDevices());
                        } else {
                            // A non-200 list result goes through the view's list-failure
                            // callback, using the code and message from the error body.
                            view.onDeviceListFailure(response.getError().getCode(), response.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        SsoCatReporter.reportPv("sso_get_device_list", 3, startTime);
                        // A failed request reaches the list-failure callback as -1 with the
                        // observer's message.
                        view.onDeviceListFailure(-1, msg);
                    }

                    @Override
                    public void onStart(Disposable d) {
                        // Registering the subscription lets release() cancel a pending request.
                        compositeDisposable.add(d);
                    }
                });
    }

    /**
     * uniqIdValue is final because the observer reads it later to tell the view which device was
     * removed.
     */
    public void deleteDevice(String tgc, final String uniqIdValue) {
        Object[] args = {tgc, uniqIdValue};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6285041)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6285041);
            return;
        }
        final long startTime = SystemClock.uptimeMillis();
        deviceModel.deleteDevice(tgc, uniqIdValue).compose(RxHelper.singleModeThread(view))
                .filter(filterUnauthorized(view))
                .subscribe(new KNetObserver<DeviceBaseResponse<DeleteDeviceResponse>>() {
                    @Override
                    public void onResult(DeviceBaseResponse<DeleteDeviceResponse> response) {
                        SsoCatReporter.reportPv("sso_device_delete", response.getStatus(), startTime);
                        if (response.getStatus() == 200) {
                            // A successful delete passes the device's id to onDeviceRemoved.
                            view.onDeviceRemoved(uniqIdValue);
                        } else {
                            // A failed delete reads the code and message from the error body.
                            view.onDeviceRemoveFailure(response.getError().getCode(), response.getError().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        SsoCatReporter.reportPv("sso_device_delete", 3, startTime);
                        // A failed delete request reaches the view as -1 with the observer's
                        // message.
                        view.onDeviceRemoveFailure(-1, msg);
                    }

                    @Override
                    public void onStart(Disposable d) {
                        compositeDisposable.add(d);
                    }
                });

    }

    /**
     * Drops 401 responses after notifying the view.
     */
    public final Predicate<DeviceBaseResponse> filterUnauthorized(final DeviceListView view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7721120)) {
            // A registered patch supplies the predicate in place of the one built below.
            return (Predicate) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7721120);
        }
        return new Predicate<DeviceBaseResponse>() {

            @Override
            public boolean test(DeviceBaseResponse response) {
                // The raw DeviceBaseResponse type lets one predicate serve both list and delete. A
                // delete that gets a 401 therefore shows the empty list and calls neither
                // onDeviceRemoved nor onDeviceRemoveFailure.
                if (response.getStatus() == 401) {
                    view.showEmptyDeviceList();
                    return false;
                }
                // Every other status, including error statuses, passes on to the observer.
                return true;
            }
        };
    }
}
