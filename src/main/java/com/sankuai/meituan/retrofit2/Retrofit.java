package com.sankuai.meituan.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.meituan.kernel.net.SharkFreeNetConfig;
import com.sankuai.meituan.kernel.net.NetFactoryHolder;
import com.sankuai.meituan.retrofit2.raw.EventSource;
import com.sankuai.meituan.retrofit2.raw.EventSourceListener;
import com.sankuai.meituan.retrofit2.raw.RealEventSource;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sankuai.meituan.retrofit2.raw.StreamCall;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The networking fork's Retrofit: turns annotated service interfaces into calls that run through the
 * interceptors and a raw call factory (given directly, or by name: "oknv", "defaultokhttp",
 * "defaultnvnetwork", "nvnetwork", resolved by the kernel net factory).
 */
public final class Retrofit {
    private static final ExecutorService CALL_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "retrofit-call-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final String baseUrl;
    private final RetrofitRaw.RawCallFactory callFactory;
    private final List<Converter.Factory> converterFactories;
    private final List<CallAdapter.Factory> adapterFactories;
    private final List<Interceptor2> interceptors;
    private final Executor callbackExecutor;
    private final SharkFreeNetConfig eventSourceConfig;
    private final Map<Method, ServiceMethod<?, ?>> serviceMethodCache = new ConcurrentHashMap<>();

    Retrofit(Builder builder, RetrofitRaw.RawCallFactory callFactory, Executor callbackExecutor) {
        this.baseUrl = builder.baseUrl;
        this.callFactory = callFactory;
        this.converterFactories = Collections.unmodifiableList(new ArrayList<>(builder.converterFactories));
        this.adapterFactories = Collections.unmodifiableList(new ArrayList<>(builder.adapterFactories));
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.callbackExecutor = callbackExecutor;
        this.eventSourceConfig = builder.eventSourceConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ServiceMethod<Object, Object> serviceMethod = (ServiceMethod<Object, Object>) loadServiceMethod(method);
                return serviceMethod.callAdapter.adapt(new RealCall<>(Retrofit.this, serviceMethod, args));
            }
        });
    }

    ServiceMethod<?, ?> loadServiceMethod(Method method) {
        ServiceMethod<?, ?> result = serviceMethodCache.get(method);
        if (result == null) {
            result = new ServiceMethod<>(this, method);
            serviceMethodCache.put(method, result);
        }
        return result;
    }

    /** A call for a ready request; its body is handed over as it came. */
    public Call<ResponseBody> newCall(Request request) {
        return new ExecutorCallAdapter<>(callbackExecutor, new RealCall<ResponseBody>(this, request));
    }

    /** Opens a server-sent-events stream through the stream factory made from the eventSourceFactory config. */
    public EventSource newEventSource(Request request, EventSourceListener listener) {
        if (eventSourceConfig == null) {
            throw new IllegalStateException("eventSourceFactory is not set");
        }
        StreamCall.Factory factory = NetFactoryHolder.get().createStreamCall(eventSourceConfig);
        return new RealEventSource(request, listener, factory, interceptors);
    }

    public RetrofitRaw.RawCallFactory callFactory() {
        return callFactory;
    }

    /** Whether the call factory can switch its tunnel on and off. */
    public boolean callFacotrySwitchable() {
        return callFactory instanceof RetrofitRaw.CallFactory;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public List<Interceptor2> interceptors() {
        return interceptors;
    }

    public Executor callbackExecutor() {
        return callbackExecutor;
    }

    Executor executor() {
        return CALL_EXECUTOR;
    }

    String resolveUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        okhttp3.HttpUrl base = baseUrl == null ? null : okhttp3.HttpUrl.parse(baseUrl);
        if (base == null) {
            throw new IllegalArgumentException("Cannot resolve \"" + url + "\" without a valid base URL: " + baseUrl);
        }
        okhttp3.HttpUrl resolved = base.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + baseUrl + ", Relative: " + url);
        }
        return resolved.toString();
    }

    CallAdapter<?, ?> callAdapter(Type returnType, Annotation[] annotations) {
        for (CallAdapter.Factory factory : adapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(returnType, annotations, this);
            if (adapter != null) {
                return adapter;
            }
        }
        if (Utils.getRawType(returnType) == Call.class) {
            final Type responseType = Utils.getCallResponseType(returnType);
            return new CallAdapter<Object, Call<?>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Call<?> adapt(Call<Object> call) {
                    return new ExecutorCallAdapter<>(callbackExecutor, call);
                }
            };
        }
        throw new IllegalArgumentException("Could not locate call adapter for " + returnType);
    }

    @SuppressWarnings("unchecked")
    <T> Converter<ResponseBody, T> responseBodyConverter(Type type, Annotation[] annotations) {
        if (type == ResponseBody.class) {
            return (Converter<ResponseBody, T>) new Converter<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody convert(ResponseBody value) throws IOException {
                    return value == null ? null : ResponseBody.create(value.contentType(), value.bytes());
                }
            };
        }
        if (type == Void.class) {
            return new Converter<ResponseBody, T>() {
                @Override
                public T convert(ResponseBody value) {
                    if (value != null) {
                        value.close();
                    }
                    return null;
                }
            };
        }
        if (type == Response2.class) {
            throw new IllegalArgumentException("Response2 is not a valid response body type.");
        }
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return (Converter<ResponseBody, T>) converter;
            }
        }
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("Could not locate RequestBody converter for " + type);
    }

    @SuppressWarnings("unchecked")
    String stringConverter(Object value) {
        for (Converter.Factory factory : converterFactories) {
            Converter<Object, String> converter = (Converter<Object, String>) factory.stringConverter(value.getClass(), new Annotation[0], this);
            if (converter != null) {
                try {
                    return converter.convert(value);
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return String.valueOf(value);
    }

    /** Builds a Retrofit. */
    public static final class Builder {
        String baseUrl;
        RetrofitRaw.RawCallFactory callFactory;
        String callFactoryName;
        final List<Converter.Factory> converterFactories = new ArrayList<>();
        final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();
        final List<Interceptor2> interceptors = new ArrayList<>();
        Executor callbackExecutor;
        SharkFreeNetConfig eventSourceConfig;

        public Builder baseUrl(String baseUrl) {
            if (baseUrl == null) {
                throw new NullPointerException("baseUrl == null");
            }
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callFactory(RetrofitRaw.RawCallFactory factory) {
            this.callFactory = factory;
            this.callFactoryName = null;
            return this;
        }

        /** Picks a call factory by its registered name; it is looked up when a call is made. */
        public Builder callFactory(String name) {
            this.callFactoryName = name;
            this.callFactory = null;
            return this;
        }

        /** The kernel net factory's call factory for this config (its OkHttp settings, interceptors and Shark switch). */
        public Builder callFactoryWithInjector(com.sankuai.meituan.kernel.net.NetConfig config) {
            return callFactory(NetFactoryHolder.get().createCall(config));
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        public Builder addInterceptor(Interceptor2 interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder callbackExecutor(Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        /** Server-sent-event streams of this Retrofit use a stream factory made from this config. */
        public Builder eventSourceFactory(SharkFreeNetConfig config) {
            this.eventSourceConfig = config;
            return this;
        }

        public Retrofit build() {
            RetrofitRaw.RawCallFactory factory = callFactory;
            if (factory == null && callFactoryName != null) {
                factory = new NamedCallFactory(callFactoryName);
            }
            if (factory == null && eventSourceConfig == null) {
                throw new IllegalStateException("callFactory is required");
            }
            Executor executor = callbackExecutor;
            if (executor == null) {
                executor = mainThreadExecutor();
            }
            return new Retrofit(this, factory, executor);
        }

        private static Executor mainThreadExecutor() {
            final Looper looper = Looper.getMainLooper();
            if (looper == null) {
                return new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                };
            }
            final Handler handler = new Handler(looper);
            return new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }
    }

    /** A call factory chosen by name from the kernel net factory when each call is made. */
    static final class NamedCallFactory implements RetrofitRaw.RawCallFactory {
        final String name;

        NamedCallFactory(String name) {
            this.name = name;
        }

        @Override
        public RetrofitRaw get(Request request) {
            RetrofitRaw.RawCallFactory factory = NetFactoryHolder.get().createCallByName(name);
            if (factory == null) {
                throw new IllegalArgumentException("no call factory named " + name);
            }
            return factory.get(request);
        }

        @Override
        public String toString() {
            return "NamedCallFactory(" + name + ")";
        }
    }
}
