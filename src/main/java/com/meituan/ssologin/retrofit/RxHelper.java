package com.meituan.ssologin.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.meituan.ssologin.utils.LogUtils2;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.f;
import io.reactivex.functions.Consumer;
import io.reactivex.i;
import io.reactivex.j;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {
    private static void hideProgress(final IBaseView mBaseView, boolean delay) {
        if (mBaseView == null) {
            return;
        }
        if (!delay) {
            mBaseView.hideProgress();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mBaseView.hideProgress();
                    } catch (Exception e) {
                        LogUtils2.logException(e);
                    }
                }
            }, 500);
        }
    }

    public static final <T> j singleModeThread(
            Scheduler subscribeThread,
            Scheduler unSubscribeThread,
            Scheduler observeThread,
            final IBaseView iBaseView,
            final boolean delayHide) {
        return new j() {
            @Override
            public i apply(f flowable) {
                return flowable.r(new NetExceptionHandler.HttpResponseFunc()).s(1L).z(subscribeThread)//线程订阅
                        .D(unSubscribeThread)//线程取消订阅
                        .p(observeThread)//观察者在哪个线程
                        .i(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (iBaseView != null) {
                                    iBaseView.showProgress();
                                }
                            }
                        })
                        .p(observeThread)
                        .f(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress(iBaseView, delayHide);

                            }
                        })
                        .p(observeThread)
                        .h(new Consumer() {
                            @Override
                            public void accept(Object disposable) throws Exception {
                                hideProgress(iBaseView, delayHide);
                            }
                        })
                        .p(observeThread);
            }
        };

    }

    public static final <T> j singleModeThread() {
        return new j() {
            @Override
            public i apply(f flowable) {
                return flowable.r(new NetExceptionHandler.HttpResponseFunc()).s(1L).z(Schedulers.io())//线程订阅
                        .D(Schedulers.io())//线程取消订阅
                        .p(AndroidSchedulers.mainThread())//观察者在哪个线程
                        .i(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .p(AndroidSchedulers.mainThread())
                        .f(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        })
                        .p(AndroidSchedulers.mainThread())
                        .h(new Consumer() {
                            @Override
                            public void accept(Object disposable) throws Exception {
                            }
                        })
                        .p(AndroidSchedulers.mainThread());
            }
        };

    }

    public static final <T> j singleModeThread(final IBaseView iBaseView) {
        return new j() {
            @Override
            public i apply(f flowable) {
                return flowable.r(new NetExceptionHandler.HttpResponseFunc()).s(1L).z(Schedulers.io())//线程订阅
                        .D(Schedulers.io())//线程取消订阅
                        .p(AndroidSchedulers.mainThread())//观察者在哪个线程
                        .i(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (iBaseView != null) {
                                    iBaseView.showProgress();
                                }
                            }
                        })
                        .p(AndroidSchedulers.mainThread())
                        .f(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress(iBaseView, true);

                            }
                        })
                        .p(AndroidSchedulers.mainThread())
                        .h(new Consumer() {
                            @Override
                            public void accept(Object disposable) throws Exception {
                                hideProgress(iBaseView, true);
                            }
                        })
                        .p(AndroidSchedulers.mainThread());
            }
        };
    }
}
