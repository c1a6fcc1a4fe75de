package com.meituan.epassport.base.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Scheduler;

/** Lets the SDK's API interfaces return rx.Observable bodies; each subscription runs the call once on the given scheduler. */
public class RxCallAdapterFactory extends CallAdapter.Factory {
    private final Scheduler scheduler;

    private RxCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static RxCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        return new RxCallAdapterFactory(scheduler);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Observable return type must be parameterized");
        }
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Observable<?>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public Observable<?> adapt(final Call<Object> call) {
                Observable<Object> observable = Observable.fromCallable(() -> {
                    Response<Object> response = call.clone().execute();
                    if (!response.isSuccessful()) {
                        throw new HttpException(response);
                    }
                    return response.body();
                });
                return scheduler == null ? observable : observable.subscribeOn(scheduler);
            }
        };
    }
}
