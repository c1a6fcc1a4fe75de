/*
 * Exposes the account-management network calls as a lazily created singleton that implements
 * IManagerApi by forwarding to a second IManagerApi obtained from ApiClient. Every public method
 * follows one path. It first offers its boxed arguments to PatchProxy and returns the dispatched
 * result when the check succeeds. Otherwise it asks getManagerApi for the delegate, calls the
 * same-named method with unchanged arguments, and passes the returned Observable through
 * DeviceInfoObservables.attachDeviceInfo. No request state is kept between calls; the only shared
 * state is the static instance and the static changeQuickRedirect field read by every patch check.
 */
package com.meituan.epassport.manage.network;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.epassport.base.network.ApiClient;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.DeviceInfoObservables;
import com.meituan.epassport.base.utils.EPassportLogger;
import com.meituan.epassport.manage.customer.model.CheckPhoneInfo;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.model.QualificationTypesInfo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.SubmitInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customerv2.model.CategoryInfo;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.forgot.model.PhoneInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.MultipartBody;

import java.util.Map;

import rx.Observable;

/**
 * Adds no request parameters of its own, so any change to what an endpoint sends must be made by
 * its callers or inside the delegate.
 */
public class ManagerApiServiceImpl implements IManagerApi {
    /**
     * Volatile makes the write inside the synchronized block visible to threads doing the first,
     * unlocked null check, so none of them can see a reference before construction has finished.
     */
    public static volatile ManagerApiServiceImpl instance = null;
    /**
     * Never assigned in this class. Every method passes it, together with a numeric constant of
     * its own, to both PatchProxy calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once during class initialization, so it completes before getInstance or any
        // instance method can run.
        PaladinFacade.recordId(-97445616027011789L);
    }

    /**
     * Returns the process-wide object, creating it on first use with double-checked locking. Later
     * calls return the same object unless the patch path supplies another.
     */
    public static ManagerApiServiceImpl getInstance() {

        // A static method has no receiver, so null is the target and an empty argument array is
        // offered. When supported, the dispatched object is returned and instance is left
        // untouched.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3159654)) {
            return (ManagerApiServiceImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3159654);
        }
        // The unlocked check keeps the common path lock-free once instance has been set.
        if (instance == null) {
            synchronized (ManagerApiServiceImpl.class) {
                // Rechecked under the class lock because two threads can both pass the first
                // check. Without this second test, each would construct and log, and the later
                // write would replace the earlier object.
                if (instance == null) {
                    instance = new ManagerApiServiceImpl();
                    // Sits inside the creation branch, so the message is logged once per process
                    // rather than on each getInstance call.
                    EPassportLogger.logPair("ManagerApiService", "sdk version name:7.18.5");
                }
            }
        }
        return instance;
    }

    /**
     * Supplies the delegate used by every endpoint method below. It is looked up from ApiClient on
     * each call rather than cached in a field, so whatever ApiClient returns at that moment is
     * used.
     */
    public final IManagerApi getManagerApi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6717303)) {
            return (IManagerApi) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6717303);
        }
        // The service is requested by the IManagerApi interface type, which lets each method below
        // forward to a method of the same name and signature.
        return ApiClient.getInstance().getService(IManagerApi.class);
    }

    /**
     * The params map reaches the delegate exactly as the caller built it, with no null or empty
     * check here. For example, a map of two entries arrives with those same two entries.
     */
    @Override
    public Observable<EPassportApiResponse<CustomerAccountInfo>> verifyPassword(Map<String, String> params) {
        // Arguments are boxed into a fresh Object[] for the check and again for the dispatch. Each
        // method uses the same numeric constant in both calls, and that pairing should be kept
        // when editing.
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 10545558)) {
            // The dispatched value is cast to the raw Observable type, so its element type is not
            // checked here. A mismatch would only show when a subscriber receives an item.
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 10545558);
        }
        // The delegate call builds the request Observable first, and only that result is wrapped,
        // so attachDeviceInfo receives each endpoint's stream in the same way.
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().verifyPassword(params));
    }

    /**
     * One of four methods taking Map<String, Object>. Non-string values are passed on unconverted,
     * and how they are encoded is left to the delegate.
     */
    @Override
    public Observable<EPassportApiResponse<SubmitInfo>> infoSubmit(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 120939)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 120939);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().infoSubmit(params));
    }

    /**
     * If the delegate throws while building the Observable, the exception propagates straight to
     * the caller instead of arriving as an Observable error, since nothing here catches it.
     */
    @Override
    public Observable<EPassportApiResponse<RecognizeLicenseInfo>> recognizeLicense(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 16431381)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 16431381);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().recognizeLicense(params));
    }

    /**
     * Yields the generic NormalResponse payload, as most sending, verifying and modifying calls in
     * this class do, so no endpoint-specific type carries the result.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> getELicense(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 8417077)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 8417077);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getELicense(params));
    }

    /**
     * Takes an Object-valued map like infoSubmit. The DeviceManageInfo stream comes from the
     * delegate and is wrapped before return.
     */
    @Override
    public Observable<EPassportApiResponse<DeviceManageInfo>> getLoginDevice(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 9175176)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 9175176);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getLoginDevice(params));
    }

    /**
     * Uses a String-valued map, unlike getLoginDevice and getLoginLog, so a caller reusing one map
     * across these device calls must convert it.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> logoutByDevice(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 13755319)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 13755319);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().logoutByDevice(params));
    }

    /**
     * Also takes Map<String, Object>. The DeviceLogInfo result passes through the same wrapper as
     * the other device calls.
     */
    @Override
    public Observable<EPassportApiResponse<DeviceLogInfo>> getLoginLog(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 618465)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 618465);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getLoginLog(params));
    }

    /**
     * Shares the CustomerAccountInfo result type with verifyPassword, getCustomerAcctInfosByAcc
     * and getRequestCode. Only the delegate method differs.
     */
    @Override
    public Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfos(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 6847552)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 6847552);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getCustomerAcctInfos(params));
    }

    /**
     * Forwards to a separate delegate method, so any difference from getCustomerAcctInfos lies in
     * the delegate and the params, not here.
     */
    @Override
    public Observable<EPassportApiResponse<CustomerAccountInfo>> getCustomerAcctInfosByAcc(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 4623970)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 4623970);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getCustomerAcctInfosByAcc(params));
    }

    /**
     * Despite returning CustomerAccountInfo rather than NormalResponse, it is forwarded and
     * wrapped the same way as the code-sending calls.
     */
    @Override
    public Observable<EPassportApiResponse<CustomerAccountInfo>> getRequestCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 1673955)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 1673955);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getRequestCode(params));
    }

    /**
     * The params map is neither copied nor checked, so later changes a caller makes to the map are
     * not isolated from the delegate here.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendCustomerSmsCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 14035184)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 14035184);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().sendCustomerSmsCode(params));
    }

    /**
     * Forwarded unchanged. A failure reaches subscribers through whatever the delegate's
     * Observable emits.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> resetLoginName(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 13783761)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 13783761);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().resetLoginName(params));
    }

    /**
     * One of three methods taking a single String. The token is boxed alone for the patch check
     * and passed to the delegate without a null check.
     */
    @Override
    public Observable<EPassportApiResponse<BizAccountInfo>> getCurrentAccountInfo(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, 12170902)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, 12170902);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getCurrentAccountInfo(token));
    }

    /**
     * Returns CategoryInfo from the customerv2 model package, while most other customer calls here
     * use the customer package types.
     */
    @Override
    public Observable<EPassportApiResponse<CategoryInfo>> getFindCategory(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 14057878)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 14057878);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getFindCategory(params));
    }


    /**
     * Findpassword steps are separate methods. This class keeps no state linking them, so any
     * ordering between steps depends on callers.
     */
    @Override
    public Observable<EPassportApiResponse<PhoneInfo>> findPasswordGetMaskMobile(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 9741960)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 9741960);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().findPasswordGetMaskMobile(params));
    }


    /**
     * Forwarded like the previous step. Nothing here records that the earlier step ran.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findPasswordSendSms(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 11474622)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 11474622);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().findPasswordSendSms(params));
    }


    /**
     * The verification result is returned as a plain NormalResponse stream. No outcome is stored
     * here for the reset step to read.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findPasswordVerifySms(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 3467318)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 3467318);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().findPasswordVerifySms(params));
    }

    /**
     * Takes a single domain String rather than a map, and returns a TokenBaseModel stream after
     * wrapping.
     */
    @Override
    public Observable<EPassportApiResponse<TokenBaseModel>> getBgSources(String domain) {
        if (PatchProxy.isSupport(new Object[]{domain}, this, changeQuickRedirect, 16423635)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{domain}, this, changeQuickRedirect, 16423635);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getBgSources(domain));
    }

    /**
     * The final findpassword step. It is still a plain forward, with no check here that
     * verification succeeded.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findPasswordResetPassword(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 5810280)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 5810280);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().findPasswordResetPassword(params));
    }

    /**
     * Returns AccInfo; the account-list step of the findAccAndPassword calls uses the same
     * forwarding shape.
     */
    @Override
    public Observable<EPassportApiResponse<AccInfo>> findAccAndPasswordGetAccountList(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 8161081)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 8161081);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().findAccAndPasswordGetAccountList(params));
    }

    /**
     * Forwarded as is. Any selection from the account list must already be in params.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordSendSms(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 15387577)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 15387577);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().findAccAndPasswordSendSms(params));
    }

    /**
     * As with the other findAccAndPassword methods, no step's result is carried over by this
     * class.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> findAccAndPasswordResetPassword(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 12369686)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 12369686);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().findAccAndPasswordResetPassword(params));
    }

    /**
     * Takes a map rather than a String token, unlike getCurrentAccountInfo, although both return
     * BizAccountInfo.
     */
    @Override
    public Observable<EPassportApiResponse<BizAccountInfo>> queryAcctInfoByToken(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 14860359)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 14860359);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().queryAcctInfoByToken(params));
    }

    /**
     * The params map goes through unchanged; sending and later verifying are separate calls with
     * no shared state here.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendNewPhoneSmsCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 12199031)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 12199031);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().sendNewPhoneSmsCode(params));
    }

    /**
     * Same shape as sendNewPhoneSmsCode, but it reaches a different delegate method.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendOldMobileSmsCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 6238959)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 6238959);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().sendOldMobileSmsCode(params));
    }

    /**
     * Forwarded only; whatever sendOldMobileSmsCode produced must be supplied again by the caller
     * in params.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> verifyOldMobile(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 3008696)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 3008696);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().verifyOldMobile(params));
    }

    /**
     * The fourth Object-valued map method, so values need not be strings when they reach the
     * delegate.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> submitNewPhone(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 4424130)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 4424130);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().submitNewPhone(params));
    }

    /**
     * Returns CheckPhoneInfo rather than NormalResponse, the only use of that type in this class.
     */
    @Override
    public Observable<EPassportApiResponse<CheckPhoneInfo>> checkPhone(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 11560862)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 11560862);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().checkPhone(params));
    }

    /**
     * Returns QualificationTypesInfo after the usual patch check, forward and wrap.
     */
    @Override
    public Observable<EPassportApiResponse<QualificationTypesInfo>> getQualificationTypes(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 16550156)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 16550156);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getQualificationTypes(params));
    }

    /**
     * Its LegalPersonResultInfo result type differs from the LegalPersonInfo returned by
     * getLegalPersonInfo.
     */
    @Override
    public Observable<EPassportApiResponse<LegalPersonResultInfo>> verifyLegalPersonInfo(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 11903645)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 11903645);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().verifyLegalPersonInfo(params));
    }

    /**
     * Takes a single token String, like getCurrentAccountInfo; a null token is passed through
     * unchanged.
     */
    @Override
    public Observable<EPassportApiResponse<LegalPersonInfo>> getLegalPersonInfo(String token) {
        if (PatchProxy.isSupport(new Object[]{token}, this, changeQuickRedirect, 14172531)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{token}, this, changeQuickRedirect, 14172531);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getLegalPersonInfo(token));
    }


    /**
     * Forwarded without checking the map; any validation of the new name happens outside this
     * method.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> modifyName(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 15483443)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 15483443);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().modifyName(params));
    }

    /**
     * The old-email steps here are independent calls with no ordering enforced in this class.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendOldEmailCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 9982357)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 9982357);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().sendOldEmailCode(params));
    }

    /**
     * Forwarded as is. The code being checked must come from the caller's params.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> verifyOldEmailCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 10979947)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 10979947);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().verifyOldEmailCode(params));
    }

    /**
     * Same forwarding shape as sendOldEmailCode, but it targets a different delegate method.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendEmailCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 4189360)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 4189360);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().sendEmailCode(params));
    }

    /**
     * Returns a NormalResponse stream; no result is kept here for later calls.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> verifyEmailCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 7970909)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 7970909);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().verifyEmailCode(params));
    }

    /**
     * Forwarded unchanged, like the other SMS-sending methods.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendNewMobileSmsCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 14995709)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 14995709);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().sendNewMobileSmsCode(params));
    }

    /**
     * Verification is forwarded only; success is visible solely through the returned stream.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> verifyNewMobile(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 15650004)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 15650004);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().verifyNewMobile(params));
    }

    /**
     * Binding is a single forwarded call. Any earlier code-sending step is the caller's concern.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> mobileBind(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 1269503)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 1269503);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().mobileBind(params));
    }

    /**
     * Same forward-and-wrap path as the other SMS senders.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> sendBindSmsCode(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 3111924)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 3111924);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().sendBindSmsCode(params));
    }

    /**
     * Forwarded with the caller's map; this class neither reads nor alters its entries.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> resetPassword(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 7288546)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 7288546);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().resetPassword(params));
    }

    /**
     * Forwarded without inspection, so every field to change must already be in params.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> modifyAccountInfo(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 8972394)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 8972394);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().modifyAccountInfo(params));
    }

    /**
     * Despite the get prefix, it returns the generic NormalResponse stream like the mutation
     * calls.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> getFindVerify(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 9248958)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 9248958);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().getFindVerify(params));
    }

    /**
     * The only method taking a MultipartBody.Part. The part is boxed alone for the patch check and
     * handed to the delegate unchanged.
     */
    @Override
    public Observable<EPassportApiResponse<UploadFileInfo>> uploadFile(MultipartBody.Part part) {
        if (PatchProxy.isSupport(new Object[]{part}, this, changeQuickRedirect, 5138562)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{part}, this, changeQuickRedirect, 5138562);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().uploadFile(part));
    }

    /**
     * The last endpoint, with the same path: patch check, delegate call with the unchanged map,
     * then attachDeviceInfo.
     */
    @Override
    public Observable<EPassportApiResponse<NormalResponse>> submitVerifiyInfo(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, 16567034)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, 16567034);
        }
        return DeviceInfoObservables.attachDeviceInfo(getManagerApi().submitVerifiyInfo(params));
    }
}
