/*
 * Builds RxJava ObservableTransformers that wrap a request Observable in one shared pipeline, and
 * each takes effect when passed to Observable.compose. Errors go to
 * NetExceptionHandler.HttpResponseFunc, whose returned source replaces the failed one, and the
 * upstream is resubscribed once if an error still arrives. Subscription, disposal and observation
 * are then moved onto schedulers. The IBaseView overloads show progress on subscribe and hide it
 * through hideProgress on error or on each item; the no-argument overload keeps only the
 * threading.
 */
package com.meituan.ssologin.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.meituan.ssologin.utils.LogUtils2;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {
    /**
     * A null view makes this a no-op. With delay false it hides at once on the calling thread.
     * With delay true it posts the hide to the main looper 500 ms later and logs any exception,
     * because a throw inside the posted Runnable would reach the main looper rather than the Rx
     * error path.
     */
    private static void hideProgress(final IBaseView mBaseView, boolean delay) {
        if (mBaseView == null) {
            return;
        }
        if (!delay) {
            mBaseView.hideProgress();
        } else {
            // A Handler on the main looper runs the view call on the UI thread whatever thread
            // doOnError or doOnNext ran on.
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

    /**
     * The caller picks all three schedulers. delayHide is handed straight to hideProgress, so true
     * defers each hide by 500 ms.
     */
    public static final <T> ObservableTransformer singleModeThread(
            Scheduler subscribeThread,
            Scheduler unSubscribeThread,
            Scheduler observeThread,
            final IBaseView iBaseView,
            final boolean delayHide) {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable flowable) {
                // retry sits below onErrorResumeNext, so an error that survives the handler
                // resubscribes both the source and the handler once, and a second error continues
                // downstream; subscribeOn affects the whole chain above it wherever it appears.
                return flowable.onErrorResumeNext(new NetExceptionHandler.HttpResponseFunc()).retry(1L).subscribeOn(subscribeThread)//线程订阅
                        .unsubscribeOn(unSubscribeThread)//线程取消订阅
                        .observeOn(observeThread)//观察者在哪个线程
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // This runs on the thread that calls subscribe, not on
                                // observeThread, because onSubscribe is signalled synchronously
                                // before subscribeOn switches threads.
                                if (iBaseView != null) {
                                    iBaseView.showProgress();
                                }
                            }
                        })
                        .observeOn(observeThread)
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The observeOn just above puts this on observeThread, so the view
                                // is touched from the observing thread.
                                hideProgress(iBaseView, delayHide);

                            }
                        })
                        .observeOn(observeThread)
                        .doOnNext(new Consumer() {
                            @Override
                            public void accept(Object disposable) throws Exception {
                                // Called for every onNext, so a source emitting several items
                                // calls hideProgress each time; a source that completes with no
                                // item and no error reaches neither hide call.
                                hideProgress(iBaseView, delayHide);
                            }
                        })
                        .observeOn(observeThread);
            }
        };

    }

    /**
     * Subscribes and disposes on Schedulers.io() and observes on the Android main thread. The
     * empty callbacks leave items and errors untouched, so only the error handler, the single
     * retry and the thread switches take effect.
     */
    public static final <T> ObservableTransformer singleModeThread() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable flowable) {
                return flowable.onErrorResumeNext(new NetExceptionHandler.HttpResponseFunc()).retry(1L).subscribeOn(Schedulers.io())//线程订阅
                        .unsubscribeOn(Schedulers.io())//线程取消订阅
                        .observeOn(AndroidSchedulers.mainThread())//观察者在哪个线程
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer() {
                            @Override
                            public void accept(Object disposable) throws Exception {
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };

    }

    /**
     * Uses the schedulers of the no-argument overload and the progress handling of the first
     * overload, with every hide delayed by 500 ms because hideProgress always receives true.
     */
    public static final <T> ObservableTransformer singleModeThread(final IBaseView iBaseView) {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable flowable) {
                return flowable.onErrorResumeNext(new NetExceptionHandler.HttpResponseFunc()).retry(1L).subscribeOn(Schedulers.io())//线程订阅
                        .unsubscribeOn(Schedulers.io())//线程取消订阅
                        .observeOn(AndroidSchedulers.mainThread())//观察者在哪个线程
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (iBaseView != null) {
                                    iBaseView.showProgress();
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress(iBaseView, true);

                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer() {
                            @Override
                            public void accept(Object disposable) throws Exception {
                                hideProgress(iBaseView, true);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
