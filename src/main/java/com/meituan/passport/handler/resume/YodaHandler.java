/*
 * Resumes an API error with a verification result. onApiException hands the error to
 * ApiExceptionHandler, and when that handler takes it over, returns a PublishSubject that later
 * receives the outcome. The callback either shows an I/O error toast and completes the subject, or
 * loads page data for the returned code with the user's country code and phone number and forwards
 * that stream into the subject. When ApiExceptionHandler returns a throwable instead, that
 * throwable is emitted as the error.
 */
package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.ApiExceptionHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.utils.PageDataManager;
import com.meituan.passport.utils.RxUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomToast;

import rx.Observable;
import rx.subjects.PublishSubject;

public class YodaHandler extends AbstractResumeHandler<YodaResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once per handler and returned for every error taken over, so all of them share one
     * stream; after it completes or fails, a PublishSubject passes on nothing more.
     */
    public PublishSubject<YodaResult> subject;

    static {
        PaladinFacade.recordId(3329871650928200640L);
    }

    public YodaHandler(FragmentActivity activity) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 7642915)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 7642915);
            return;
        }
        subject = PublishSubject.create();
    }

    @Override
    public Observable<YodaResult> onApiException(ApiException e, final FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{e, fragmentActivity}, this, changeQuickRedirect, 16216361)) {
            return (Observable<YodaResult>) PatchProxy.accessDispatch(new Object[]{e, fragmentActivity}, this, changeQuickRedirect, 16216361);
        }
        // A null result means the exception was taken over and the subject will deliver the outcome
        Throwable throwable = new ApiExceptionHandler(fragmentActivity, new ApiExceptionHandler.ExceptionCallback() {
            @Override
            public void onResult(String code) {
                // An empty code completes the subject with no YodaResult; the toast is skipped
                // when the activity or its resources are null.
                if (TextUtils.isEmpty(code)) {
                    if (fragmentActivity != null && fragmentActivity.getResources() != null) {
                        new CustomToast(fragmentActivity, fragmentActivity.getResources().getString(R.string.passport_tips_io_error), 0).show();
                    }
                    subject.onCompleted();
                } else {
                    // subscribe(subject) forwards items, errors and completion from the page-data
                    // request; a PublishSubject delivers only what arrives after a subscriber
                    // joins, so the returned subject must already be subscribed to see the result.
                    RxUtils.withMobileInfo((countrycode, phoneNumber) -> PageDataManager.getInstance().getPageData(code, countrycode, phoneNumber)).subscribe(subject);
                }
            }
        }).handle(e);
        if (throwable == null) {
            return subject;
        }
        return Observable.error(throwable);
    }
}
