package com.meituan.android.talmetia;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InitTaskRegistry implements ServiceProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public ConcurrentHashMap<String, PropertyStore> providers;
    public Map<MemberKey, BuilderTarget> builders;
    public Map<MemberKey, InitParam> paramInfos;

    static {
        PaladinFacade.recordId(7332703643217598920L);
    }

    public InitTaskRegistry(Context ctx) {
        Object[] args = {ctx};
        ChangeQuickRedirect redirect = InitTaskRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14109291)) {
            PatchProxy.accessDispatch(args, this, redirect, 14109291);
            return;
        }
        providers = new ConcurrentHashMap<>();
        builders = new HashMap<>();
        paramInfos = new HashMap<>();
        context = ctx;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(MemberKey key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = InitTaskRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8070224)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 8070224);
        }
        // The launcher callback gets first say on every key; a non-null resource from it skips
        // parameter info, builders and null checks entirely.
        T resource = (T) TalmeTiaLauncher.callback.getResource(key);
        if (resource != null) {
            return resource;
        }
        InitParam paramInfo = paramInfos.get(key);
        if (paramInfo == null) {
            throw new TalmeTiaException("no parameter info found: " + key);
        }
        Class<?> type = paramInfo.paramType;
        // Context and Application both resolve to the application context when one exists; before
        // that, only a Context request falls back to the raw context, and an Application request
        // fails.
        if (type == Context.class || type == Application.class) {
            Context ctx = context.getApplicationContext();
            if (ctx != null) {
                return (T) ctx;
            }
            if (type != Context.class) {
                throw new TalmeTiaException("too early to get Application: " + key);
            }
            return (T) context;
        }
        // A non-empty defaultValue names a property store, and the value is read from it under the
        // description key instead of being built.
        if (!TextUtils.isEmpty(paramInfo.defaultValue)) {
            PropertyStore service = getService(paramInfo.defaultValue);
            resource = (T) service.get(paramInfo.description, null);
            return (T) resolveDefault(paramInfo, resource, key);
        }
        BuilderTarget builderTarget = builders.get(key);
        if (builderTarget == null) {
            return (T) resolveDefault(paramInfo, null, key);
        }
        List<Object> arguments = new ArrayList<>();
        // Builder arguments are resolved recursively through get, keyed by the builder's class,
        // argument types and each parameter's key, so every dependency goes through the same
        // callback, store and builder rules.
        for (InitParam arg : builderTarget.parameters) {
            arguments.add(get(
                    new MemberKey(builderTarget.builderClass, builderTarget.argTypes, arg.key)));
        }
        try {
            // A constructor takes precedence; otherwise the builder's method is invoked with a
            // null receiver, so it is expected to be static.
            Constructor<?> constructor = builderTarget.getConstructor();
            if (constructor != null) {
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
                resource = (T) constructor.newInstance(arguments.toArray());
            } else {
                Method method = builderTarget.getMethod();
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                resource = (T) method.invoke(null, arguments.toArray());
            }
            return (T) resolveDefault(paramInfo, resource, key);
        } catch (TalmeTiaException e) {
            throw e;
        } catch (Exception e) {
            throw new TalmeTiaException("resource error: " + key, e);
        }
    }

    /**
     * Gives the callback a chance to replace the resolved value, then enforces the optional flag:
     * a null for a required parameter throws.
     */
    public final Object resolveDefault(InitParam paramInfo, Object resource, MemberKey key) {
        Object[] args = {paramInfo, resource, key};
        ChangeQuickRedirect redirect = InitTaskRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16007175)) {
            return PatchProxy.accessDispatch(args, this, redirect, 16007175);
        }
        // A null replacement keeps the original resource rather than clearing it.
        Object replacement = TalmeTiaLauncher.callback.replaceResource(key, resource);
        if (replacement != null) {
            resource = replacement;
        }
        if (resource != null) {
            return resource;
        }
        if (!paramInfo.optional) {
            throw new TalmeTiaException("can't be null: " + key);
        }
        // optional primitives fall back to their zero value, everything else to null
        Class<?> type = paramInfo.paramType;
        if (type == boolean.class) {
            resource = false;
        } else if (type == byte.class) {
            resource = (byte) 0;
        } else if (type == char.class) {
            resource = (char) 0;
        } else if (type == short.class) {
            resource = (short) 0;
        } else if (type == int.class) {
            resource = 0;
        } else if (type == long.class) {
            resource = (long) 0;
        } else if (type == float.class) {
            resource = (float) 0;
        } else if (type == double.class) {
            resource = (double) 0;
        }
        // A non-primitive optional type reaches here still null.
        return resource;
    }

    @Override
    public PropertyStore getService(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = InitTaskRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 970074)) {
            return (PropertyStore) PatchProxy.accessDispatch(args, this, redirect, 970074);
        }
        // The callback's store wins over the local map, and such a store is returned without going
        // through resolveService.
        PropertyStore service = TalmeTiaLauncher.callback.getPropertyStore(name);
        if (service != null) {
            return service;
        }
        service = providers.get(name);
        if (service != null) {
            return resolveService(name, service);
        }
        // Creation races are settled by putIfAbsent: when two threads miss together, both end up
        // with whichever store was inserted first, so one name maps to one store.
        PropertyStore newService = new ObservableStore();
        service = providers.putIfAbsent(name, newService);
        if (service == null) {
            service = newService;
        }
        return resolveService(name, service);
    }

}
