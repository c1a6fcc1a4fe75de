/*
 * Registers the app's startup tasks and resolves the arguments their entry methods take.
 * getInitTasks returns one InitTaskInfo per task, with its entry class and method, stage, thread
 * and process flags, priority, prerequisites and parameter descriptors, and it fills
 * paramDefinitions and paramProviders as it goes. get resolves one MemberKey in a fixed order: the
 * launcher callback, the stored Context for Context or Application types, a PropertyStore named by
 * defaultValue, then a reflective builder whose own arguments are resolved recursively, and
 * finally resolveDefault. Both maps start empty, so getInitTasks has to run before get can resolve
 * anything the callback leaves unanswered.
 */
package com.meituan.android.talmetia;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.talmetia.android.wrapper.statistics.AnalyseAdapter;
import com.talmetia.android.wrapper.babel.BabelInitAdapter;
import com.talmetia.android.wrapper.badge.BadgeInitAdapter;
import com.talmetia.android.wrapper.channel.ChannelInitAdapter;
import com.talmetia.android.wrapper.codelog.CodeLogInitAdapter;
import com.talmetia.android.wrapper.codescan.CodeScanInit;
import com.talmetia.android.wrapper.net_cronet.CronetInitAdaptor;
import com.talmetia.android.wrapper.ddd.DDDInitAdapter;
import com.talmetia.android.wrapper.device.DeviceInitAdapter;
import com.rentenia.android.share.data.DownloadPosterParam;
import com.talmetia.android.wrapper.dynloader.DynLoaderInitAdapter;
import com.rentenia.android.wrapper.epassport.EPassportInitAdapter;
import com.rentenia.android.wrapper.epthirdparty.EPassportThirdPartyInitAdapter;
import com.talmetia.android.wrapper.ffp2.FfpAdapter;
import com.talmetia.android.wrapper.pushhonor.HonorPushInitAdapter;
import com.talmetia.android.wrapper.config.HornAdapter;
import com.talmetia.android.wrapper.configpush.HornPushAdapter;
import com.talmetia.android.wrapper.configuuid.HornUUIDAdapter;
import com.talmetia.android.wrapper.hotfix.HotFixInit;
import com.talmetia.android.wrapper.httpdns.HttpDnsInit;
import com.talmetia.android.wrapper.pushhw.HuaWeiPushInitAdapter;
import com.rentenia.android.crashprotect.ICrashProtectionApi;
import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.utils.mtguard.MTGLog.IMTGuardCrashLogReporter;
import com.sankuai.titans.protocol.services.IThreadPoolService;
import com.talmetia.android.wrapper.image.ImageInitAdapter;
import com.talmetia.android.wrapper.imagemonitor.ImageMonitorAdapter;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.rentenia.android.logger.KLLoggerInit;
import com.rentenia.android.screenshotshare.KLScreenShotShareInitAdapter;
import com.talmetia.android.wrapper.knb.KNBInitAdapter;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.rentenia.android.crashprotect.KlCrashProtectManager;
import com.rentenia.android.launch.statistics.LaunchStatisticsInitAdapter;
import com.meituan.met.mercury.load.core.LoaderEnvironment;
import com.talmetia.android.wrapper.loccallfactory.LocCallfactoryBuilder;
import com.talmetia.android.wrapper.locate.LocationInitAdapter;
import com.talmetia.android.wrapper.logan.LoganInitAdapter;
import com.talmetia.android.wrapper.mrn.MRNAdapter;
import com.talmetia.android.wrapper.msc.MSCInitAdapter;
import com.talmetia.android.wrapper.msc_native_render.MSCNativeRenderInitAdapter;
import com.talmetia.android.wrapper.mscshark.MSCSharkInitAdapter;
import com.talmetia.android.wrapper.msievent.MSIKNBEventAdapter;
import com.meituan.android.bizpaysdk.manager.export.MTBizPaySDKInit;
import com.talmetia.android.wrapper.mtguard.MTGuardInitAdapter;
import com.talmetia.android.wrapper.map.MTMapAdapter;
import com.talmetia.android.wrapper.map.MTMapBuilder;
import com.talmetia.android.wrapper.pushmz.MZPushInitAdapter;
import com.talmetia.android.wrapper.apm.MetricXAdapter;
import com.talmetia.android.wrapper.apmreporter.MetricXReporterInit;
import com.talmetia.android.wrapper.msi.MsiInitAdapter;
import com.talmetia.android.wrapper.mtplayer.MtplayerInitAdapter;
import com.talmetia.android.wrapper.net.NetSingletonInit;
import com.talmetia.android.wrapper.ntp.NtpInitAdapter;
import com.talmetia.android.wrapper.pushoppo.OppoPushInitAdapter;
import com.talmetia.android.wrapper.pdascan.PdaScanInitAdapter;
import com.talmetia.android.wrapper.privacy.PrivacyInitAdapter;
import com.talmetia.android.wrapper.push.PushInit;
import com.talmetia.android.wrapper.pushlogan.PushLoganBuilder;
import com.talmetia.android.wrapper.medusa.PushMedusaInitAdapter;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.talmetia.android.wrapper.router.RouterInitAdapter;
import com.talmetia.android.wrapper.router_business.RouterRuntime;
import com.talmetia.android.wrapper.serviceloader.ServiceLoaderInitAdapter;
import com.talmetia.android.wrapper.share.ShareInitAdapter;
import com.dianping.titans.shark.SharkManager;
import com.talmetia.android.wrapper.sharkpush.SharkPushInitAdapter;
import com.talmetia.android.wrapper.sniffer.SnifferInitAdapter;
import com.rentenia.android.splash.core.SplashInit;
import com.talmetia.android.wrapper.storage.StorageInit;
import com.talmetia.android.wrapper.storagemetrics.StorageMetricsInit;
import com.talmetia.android.wrapper.thread.ThreadInit;
import com.talmetia.android.wrapper.upcallfactory.UpdateCallFactoryBuilder;
import com.talmetia.android.wrapper.update.UpdateInitAdapter;
import com.talmetia.android.wrapper.pushvivo.VivoPushInitAdapter;
import com.talmetia.android.wrapper.pushxm.XMPushInitAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import okhttp3.OkHttpClient;

/**
 * Declares every startup task, what each task's entry method receives, and which builder methods
 * produce those values. getInitTasks fills two of the maps below as a side effect. resolveService
 * delegates lookups to TalmeTiaLauncher.callback.
 */
public final class InitTaskRegistry implements ServiceProvider {
    /**
     * The constructor and each method pass this field, their arguments and a fixed id to
     * PatchProxy.isSupport. When that returns true, the call returns whatever
     * PatchProxy.accessDispatch gives, and none of the method's own body runs for that call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once by the constructor. get answers Context and Application parameters from its
     * application context. It returns this object itself only for a Context parameter, and only
     * while getApplicationContext returns null.
     */
    public Context context;
    /**
     * Holds one PropertyStore per name, created on first request by getService. Because
     * putIfAbsent runs on this concurrent map, racing first requests for the same name end up
     * sharing one store. Stores that the callback's getService returns never enter this map.
     */
    public ConcurrentHashMap<String, PropertyStore> providers;
    /**
     * Builders keyed by the parameter they produce, filled only by getInitTasks. get reads this
     * map only after the Context branch and only for descriptors whose defaultValue is empty. A
     * key missing here goes straight to resolveDefault with a null value.
     */
    public Map<MemberKey, BuilderTarget> paramProviders;
    /**
     * Descriptors keyed by (class, task or builder name, parameter key), filled only by
     * getInitTasks. get throws "no parameter info found" for a key missing here, unless the
     * callback already answered that key.
     */
    public Map<MemberKey, InitParam> paramDefinitions;

    static {
        // Runs once when the class is initialised, ahead of the constructor; the id is passed
        // through unchanged.
        PaladinFacade.recordId(7332703643217598920L);
    }

    public InitTaskRegistry(Context ctx) {
        Object[] args = {ctx};
        ChangeQuickRedirect redirect = InitTaskRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14109291)) {
            // A dispatched constructor returns here, so the three maps and context are never
            // assigned on this instance.
            PatchProxy.accessDispatch(args, this, redirect, 14109291);
            return;
        }
        // The maps start empty. Only getInitTasks fills paramProviders and paramDefinitions, and
        // providers grows on demand inside getService.
        providers = new ConcurrentHashMap<>();
        paramProviders = new HashMap<>();
        paramDefinitions = new HashMap<>();
        context = ctx;
    }

    /**
     * Resolves one parameter value. Worked example for key (MetricXAdapter, apm.init, config): its
     * descriptor is a required MetricsConfig with empty defaultValue, so the apmBuilder entry
     * runs. Its two arguments are resolved first. (MetricXAdapter, apmBuilder, "") becomes the
     * application context. (MetricXAdapter, apmBuilder, reporter) has its own builder, which calls
     * MetricXReporterInit.buildApmReporter() with no arguments.
     * MetricXAdapter.buildMetricsConfig(context, reporter) is then invoked statically, and its
     * result passes through resolveDefault.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(MemberKey key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = InitTaskRegistry.changeQuickRedirect;
        // A dispatched call returns its result unchecked and skips every lookup below, including
        // the callback.
        if (PatchProxy.isSupport(args, this, redirect, 8070224)) {
            return (T) PatchProxy.accessDispatch(args, this, redirect, 8070224);
        }
        // The launcher callback gets first say on every key; a non-null resource from it skips
        // parameter info, paramProviders and null checks entirely.
        T resource = (T) TalmeTiaLauncher.callback.get(key);
        if (resource != null) {
            return resource;
        }
        // This lookup comes after the callback. A callback that knows a key can therefore supply
        // it even before getInitTasks has registered the key's descriptor.
        InitParam paramInfo = paramDefinitions.get(key);
        if (paramInfo == null) {
            throw new TalmeTiaException("no parameter info found: " + key);
        }
        // Context and Application are recognised by declared type, not by key, which is why such
        // parameters in this table always carry the empty key. These values return directly and
        // never reach resolveDefault, so getOrDefault cannot replace them and the optional flag is
        // ignored.
        Class<?> type = paramInfo.paramType;
        if (type == Context.class || type == Application.class) {
            // An Application parameter gets the application context cast to T. When there is no
            // application context, the Application case throws below, while the Context case falls
            // back to the context given to the constructor.
            Context ctx = context.getApplicationContext();
            if (ctx != null) {
                return (T) ctx;
            }
            if (type != Context.class) {
                throw new TalmeTiaException("too early to get Application: " + key);
            }
            return (T) context;
        }
        // A non-empty defaultValue names a PropertyStore, and description names the property read
        // from it. Example: logan.init's appVersion has defaultValue "build" and description
        // "versionName", so its value is getService("build").get("versionName", null).
        // logan.init's appId reads "catAppId" from "service", which shows that the key and the
        // property name can differ. When this branch applies, paramProviders is never consulted
        // for the key.
        if (!TextUtils.isEmpty(paramInfo.defaultValue)) {
            PropertyStore service = getService(paramInfo.defaultValue);
            // Whatever the store returns, null included, goes through resolveDefault. A missing
            // required property therefore throws "can't be null" unless the callback's
            // getOrDefault supplies a value.
            resource = (T) service.get(paramInfo.description, null);
            return (T) resolveDefault(paramInfo, resource, key);
        }
        BuilderTarget builderTarget = paramProviders.get(key);
        // With no store and no builder, resolveDefault starts from null. Example: sntp's timeout
        // is an optional int, so with nothing from the callback it becomes 0. update.init's
        // signMd5 is required, so the same path throws "can't be null".
        if (builderTarget == null) {
            return (T) resolveDefault(paramInfo, null, key);
        }
        // Builder arguments are resolved first, in declared order. Their keys use the builder's
        // class and name rather than the task: apmBuilder's "reporter" argument becomes
        // (MetricXAdapter, apmBuilder, reporter). An argument with its own builder recurses again,
        // so a chain of keys that led back to itself would recurse until the stack overflows.
        // Exceptions from these calls happen before the try below and reach the caller unwrapped.
        List<Object> arguments = new ArrayList<>();
        for (InitParam arg : builderTarget.parameters) {
            arguments.add(get(
                    new MemberKey(builderTarget.builderClass, builderTarget.name, arg.key)));
        }
        try {
            // A non-null constructor takes precedence over the method. The rt builder for
            // setup.router names "<init>", the JVM's name for a constructor, on RouterRuntime, and
            // passes the context as its single argument.
            Constructor<?> constructor = builderTarget.getConstructor();
            if (constructor != null) {
                // setAccessible lets builders that are not public be called. It changes only this
                // reflective object, not the builder's declared access.
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
                // The argument array must match the constructor's parameters in count, order and
                // type. A mismatch raises IllegalArgumentException, which is wrapped below as
                // "resource error".
                resource = (T) constructor.newInstance(arguments.toArray());
            } else {
                Method method = builderTarget.getMethod();
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                // The receiver is null, so the builder must be static; for an instance method,
                // Method.invoke throws NullPointerException. Anything the builder itself throws
                // arrives wrapped in InvocationTargetException and ends as "resource error", even
                // when it is a TalmeTiaException.
                resource = (T) method.invoke(null, arguments.toArray());
            }
            // Built values still pass through resolveDefault. The callback can therefore replace
            // them, and a null from the builder throws when the parameter is required.
            return (T) resolveDefault(paramInfo, resource, key);
        } catch (TalmeTiaException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure inside the try is wrapped with the key and keeps the caught
            // exception as its cause.
            throw new TalmeTiaException("resource error: " + key, e);
        }
    }

    /**
     * The last step for every value except Context and Application ones: it applies the callback
     * override, rejects null for required parameters and gives optional primitives a zero.
     * Example: netsingleton.init's debug is an optional boolean, so with nothing from store
     * "build" or the callback it becomes false. msc.init's debug is required, so the same null
     * throws "can't be null".
     */
    public final Object resolveDefault(InitParam paramInfo, Object resource, MemberKey key) {
        Object[] args = {paramInfo, resource, key};
        ChangeQuickRedirect redirect = InitTaskRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16007175)) {
            return PatchProxy.accessDispatch(args, this, redirect, 16007175);
        }
        // getOrDefault receives the value resolved so far. A non-null answer replaces it, and a
        // null answer leaves it unchanged, so the callback cannot force a resolved value back to
        // null.
        Object replacement = TalmeTiaLauncher.callback.getOrDefault(key, resource);
        if (replacement != null) {
            resource = replacement;
        }
        if (resource != null) {
            return resource;
        }
        // Only optional parameters get past a null. Required ones of any type, primitive or not,
        // throw with the key in the message.
        if (!paramInfo.optional) {
            throw new TalmeTiaException("can't be null: " + key);
        }
        // optional primitives fall back to their zero value, everything else to null
        Class<?> type = paramInfo.paramType;
        // Each zero is boxed in its primitive's own wrapper because reflective calls unbox
        // arguments and reject null for primitive parameters. Boxed types are not in this list, so
        // Boolean parameters such as map.init's isMT or BabelTask's babelDebug stay null.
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
        // Optional non-primitive types, boxed Boolean included, return null from here.
        return resource;
    }

    /**
     * Returns the PropertyStore for a name and creates an empty ObservableStore the first time
     * that name is asked for. The names come from descriptors' defaultValue fields: "service",
     * "build", "device", "user", "bizpay" and "push" in this table.
     */
    @Override
    public PropertyStore getService(String name) {
        Object[] args = {name};
        ChangeQuickRedirect redirect = InitTaskRegistry.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 970074)) {
            return (PropertyStore) PatchProxy.accessDispatch(args, this, redirect, 970074);
        }
        // A non-null store from the callback wins outright. It is neither cached in providers nor
        // passed through resolveService.
        PropertyStore service = TalmeTiaLauncher.callback.getService(name);
        if (service != null) {
            return service;
        }
        // A cached store is offered to the callback through resolveService again on every call.
        // The callback can swap in another store for that call without the cached entry changing.
        service = providers.get(name);
        if (service != null) {
            return resolveService(name, service);
        }
        // Two threads can each create a store for a new name. putIfAbsent hands the store already
        // present to the loser, so both continue with the one kept in the map and the extra
        // ObservableStore is dropped.
        PropertyStore newService = new ObservableStore();
        service = providers.putIfAbsent(name, newService);
        if (service == null) {
            service = newService;
        }
        // A newly cached store also goes through resolveService, so the first request for a name
        // and later ones behave alike.
        return resolveService(name, service);
    }

    /**
     * Builds a new list on every call and fills both maps again. Repeated calls put descriptors
     * with the same values under the same keys, so each map keeps one entry per key. The method
     * has three sections in order: task records, then paramDefinitions entries, then
     * paramProviders entries.
     */
    public List<InitTaskInfo> getInitTasks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A dispatched call returns here without touching paramDefinitions or paramProviders, so
        // those maps stay as they were.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1015766)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1015766);
        }
        // Tasks are appended in the order of the blocks below, and that is the order of the
        // returned list.
        List<InitTaskInfo> initTaskInfos = new ArrayList<>();
        {
            // mrn.setUp
            InitTaskInfo task = new InitTaskInfo();
            // Registered with runOnUI = true: it runs on the main thread. Its parameters are
            // declared here and in paramDefinitions. mrn.init depends on it through aliases and
            // prerequisites.
            task.name = "mrn.setUp";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MRNAdapter.class;
            task.entryMethodName = "setUp";
            // No aliases or prerequisites, so no task in this table is named as running before
            // mrn.setUp. mrn.init is the one task that names it.
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "appProvider";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // appProvider and cityControl are required and have an empty defaultValue, so get
                // calls their builders, MRNAdapter.getAppProvider and MRNAdapter.getCityControl,
                // each with no arguments. A null result throws "can't be null" unless the
                // callback's getOrDefault replaces it.
                param.paramType = com.meituan.android.mrn.config.AppInfo2.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "cityControl";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.android.mrn.config.city.CityConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // logan.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "logan.init";
            // Unlike mrn.setUp, this task sets supportMultipleProcess = true and leaves
            // onlyRunOnProcess empty. push.init, msc.init and kllogger.init each list logan.init
            // as a prerequisite.
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = LoganInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "appId";
                // appId is an optional int read from store "service" under the property
                // "catAppId". If neither the store nor the callback gives a value, it becomes 0
                // rather than failing, while the other tasks read catAppId as a required value.
                param.optional = true;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "channel";
                param.optional = true;
                // channel and appVersion both come from store "build", under "channel" and
                // "versionName". Both are optional Strings, so a missing value becomes null.
                param.defaultValue = "build";
                param.description = "channel";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "appVersion";
                param.optional = true;
                param.defaultValue = "build";
                param.description = "versionName";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "nvlinker";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // nvlinker is required and has a builder: LoganInitAdapter.getNVLinker, called
                // with no arguments and registered in paramProviders under (LoganInitAdapter,
                // logan.init, nvlinker).
                param.paramType = dianping.com.nvlinker.NvLinker.Bridge.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // msc.shark.init
            InitTaskInfo task = new InitTaskInfo();
            // Its prerequisites are netsingleton.init, registered in stage appAttach, and
            // msc.init, which shares this task's stage appCreate and process list.
            task.name = "msc.shark.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MSCSharkInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{"netsingleton.init", "msc.init"};
            // onlyRunOnProcess holds names such as "main" and ":mscMiniApp0", which are not task
            // names. Keep them apart from prerequisites.
            task.onlyRunOnProcess = new String[]{"main", ":mscMiniApp0"};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                // forceUseShark is an optional boolean with no store and no builder, so get yields
                // false unless the callback supplies a value. typeName repeats the key, but
                // neither get nor resolveDefault reads typeName.
                param.key = "forceUseShark";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "forceUseShark";
                param.paramType = boolean.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "sharkFactory";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // sharkFactory has no builder, unlike the callFactory parameters of update.init
                // and location.init, which have the same type. It resolves to the callback's value
                // or null.
                param.paramType = RetrofitRaw.RawCallFactory.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"netsingleton.init", "msc.init"};
            initTaskInfos.add(task);
        }
        {
            // netsingleton.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "netsingleton.init";
            task.supportMultipleProcess = true;
            // Stage appAttach with priority 2000, twice the 1000 that most tasks in this table
            // use.
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 2000;
            task.threadPriority = 5;
            task.entryClass = NetSingletonInit.class;
            task.entryMethodName = "init";
            // Both prerequisites are appAttach tasks. mtguard.init has mustFinishOnStage = false,
            // and serviceloader.setup has true.
            task.aliases = new String[]{"serviceloader.setup", "mtguard.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                // catAppId is required, so store "service" must hold "catAppId" or the callback
                // must supply it; otherwise get throws "can't be null" instead of using 0.
                // map.init, mtbizpaysdk.init, push.init, kl_crash_protect.ini, mtplayer.init,
                // knb.init, httpdns.init, codescan.init and the statistics.environment builder
                // read the same required property.
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "debug";
                // debug is an optional boolean from store "build". If the property is missing and
                // the callback is silent, resolveDefault supplies false.
                param.optional = true;
                param.defaultValue = "build";
                param.description = "debug";
                param.typeName = "";
                param.paramType = boolean.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"serviceloader.setup", "mtguard.init"};
            initTaskInfos.add(task);
        }
        {
            // screenshotshare.init
            InitTaskInfo task = new InitTaskInfo();
            // The application comes first, followed by four optional parameters, none of which has
            // a store or builder.
            task.name = "screenshotshare.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = KLScreenShotShareInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "downloadPosterParams";
                // downloadPosterParams, privacyToken and both listeners resolve only through the
                // callback. Otherwise each becomes null, because all four are optional object
                // types.
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = DownloadPosterParam.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "privacyToken";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "screenShotListener";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.rentenia.android.share.listener.ShareVisibilityListener.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "shareListener";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.rentenia.android.share.listener.ShareListener.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // epassport.init
            InitTaskInfo task = new InitTaskInfo();
            // No parameter descriptors are added, so paramDefinitions holds nothing for this task.
            // Its one prerequisite, epassport.setup, is the setUp method on the same
            // EPassportInitAdapter, and epassport.thirdparty.init in turn requires this task.
            task.name = "epassport.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = EPassportInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{"epassport.setup"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            task.prerequisites = new String[]{"epassport.setup"};
            initTaskInfos.add(task);
        }
        {
            // hotfix.async
            InitTaskInfo task = new InitTaskInfo();
            // Stage appCreate with priority 2000. The only parameter is a Context, which get
            // answers through its type branch.
            task.name = "hotfix.async";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 2000;
            task.threadPriority = 5;
            task.entryClass = HotFixInit.class;
            task.entryMethodName = "async";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // sniffer.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "sniffer.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            // mustFinishOnStage = false. Tasks that require it: share.init, location.init,
            // apmreporter.init.
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = SnifferInitAdapter.class;
            task.entryMethodName = "init";
            // config.init is registered with runOnUI = true in this table, and this prerequisite
            // names it.
            task.aliases = new String[]{"config.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // The single Application parameter resolves to the application context. Looking up
                // (SnifferInitAdapter, sniffer.init, "") throws "too early to get Application"
                // while that context is still null.
                param.paramType = Application.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"config.init"};
            initTaskInfos.add(task);
        }
        {
            // share.init
            InitTaskInfo task = new InitTaskInfo();
            // No parameter descriptors. Unlike sniffer.init, its prerequisite, this task sets
            // supportMultipleProcess = false.
            task.name = "share.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = ShareInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{"sniffer.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            task.prerequisites = new String[]{"sniffer.init"};
            initTaskInfos.add(task);
        }
        {
            // setup.router
            InitTaskInfo task = new InitTaskInfo();
            task.name = "setup.router";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = RouterInitAdapter.class;
            task.entryMethodName = "setUp";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "dbg";
                // dbg reads the property "debug" from store "build", so the key and the property
                // name differ. It is an optional boolean, so a missing value becomes false.
                // setup.arbiter declares an identical descriptor under its own task name.
                param.optional = true;
                param.defaultValue = "build";
                param.description = "debug";
                param.typeName = "";
                param.paramType = boolean.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "rt";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // rt is optional and has a builder that constructs RouterRuntime. The builder's
                // only argument key is (RouterRuntime, rt, ""), formed from the builder class and
                // name, and it resolves through the Context branch.
                param.paramType = com.sankuai.meituan.router.Router.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // update.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "update.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = UpdateInitAdapter.class;
            task.entryMethodName = "init";
            // The aliases name two tasks, but the prerequisites below name three.
            // netsingleton.init is the extra one, and it matches the dependencies of the
            // callFactory builder UpdateCallFactoryBuilder.buildCallFactory. location.init and
            // push.init follow the same pattern: their prerequisites add the names their builders
            // depend on.
            task.aliases = new String[]{"BabelTask", "cips.setup"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "signMd5";
                // signMd5 is required and has neither store nor builder, so only the callback can
                // provide it; otherwise get throws "can't be null". typeName is set to the same
                // text, but get does not read it.
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "signMd5";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "ddAppName";
                param.optional = false;
                // ddAppName is required and read from "service". msc.init and picasso.monitor.init
                // declare the same property with the same rule.
                param.defaultValue = "service";
                param.description = "ddAppName";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "versionCode";
                param.optional = false;
                // versionCode is a required int from store "build". Because it is required, a
                // missing value throws rather than becoming 0.
                param.defaultValue = "build";
                param.description = "versionCode";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "customUiOptions";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.android.upgrade.UpgradeUiOptions.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "callFactory";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // callFactory is optional, and its builder takes no arguments, so a null from the
                // builder passes through as null unless the callback overrides it.
                param.paramType = RetrofitRaw.RawCallFactory.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "extraParamsProvider";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // customUiOptions, extraParamsProvider and featureConfig are optional and have no
                // builders, so each is the callback's value or null.
                param.paramType = com.talmetia.android.wrapper.update.ExtraParamsProvider.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "featureConfig";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.talmetia.android.wrapper.update.FeatureConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"BabelTask", "cips.setup", "netsingleton.init"};
            initTaskInfos.add(task);
        }
        {
            // msi.knbevent.init
            InitTaskInfo task = new InitTaskInfo();
            // No parameters. Its prerequisites, knb.init and msi.init, are both appCreate tasks
            // with runOnUI = false.
            task.name = "msi.knbevent.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MSIKNBEventAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{"knb.init", "msi.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            task.prerequisites = new String[]{"knb.init", "msi.init"};
            initTaskInfos.add(task);
        }
        {
            // thread.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "thread.init";
            task.supportMultipleProcess = true;
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            // Priority 100000 is the largest in this table, ahead of cips.setup at 90000 and
            // crash.init at 50000. All three are appAttach tasks, and launch.init is the only task
            // that requires thread.init.
            task.priority = 100000;
            task.threadPriority = 5;
            task.entryClass = ThreadInit.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "config";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // config is optional and has neither store nor builder, so it is the callback's
                // value or null.
                param.paramType = com.sankuai.android.jarvis.JarvisConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // map.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "map.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            // mustFinishOnStage is false here, and device.init, its prerequisite, also has false.
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MTMapAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{"device.init"};
            // The process list is "main" plus four ":miniApp" names, the same list msi.init and
            // ffp2.init use. The msc tasks use "main" and ":mscMiniApp0" instead.
            task.onlyRunOnProcess = new String[]{"main", ":miniApp0", ":miniApp1", ":miniApp2", ":miniApp3"};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "uuid";
                param.optional = true;
                // uuid is read from store "device" under "uuid" and is optional, so it is null
                // when absent. location.init reads the same property with the same rule.
                param.defaultValue = "device";
                param.description = "uuid";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "sig";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "isMT";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // isMT is a boxed Boolean with builder MTMapBuilder.isMt. resolveDefault does not
                // zero-fill Boolean, so an absent value stays null. isTencent, also a Boolean, has
                // no builder.
                param.paramType = Boolean.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "isTencent";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Boolean.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"device.init"};
            initTaskInfos.add(task);
        }
        {
            // mtbizpaysdk.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "mtbizpaysdk.init";
            task.supportMultipleProcess = false;
            // Stage homeLoaded. badge.init and device.deviceinfo.init are the other homeLoaded
            // tasks in this table.
            task.stage = "homeLoaded";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MTBizPaySDKInit.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "bizAppName";
                param.optional = false;
                // bizAppName is required and comes from store "bizpay". payEnv, payHost and
                // payCookie come from the same store but are optional, while wxAppId comes from
                // "service".
                param.defaultValue = "bizpay";
                param.description = "bizAppName";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "payEnv";
                param.optional = true;
                param.defaultValue = "bizpay";
                param.description = "payEnv";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "payHost";
                param.optional = true;
                param.defaultValue = "bizpay";
                param.description = "payHost";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "payCookie";
                param.optional = true;
                param.defaultValue = "bizpay";
                param.description = "payCookie";
                param.typeName = "";
                // payCookie uses the raw List type. get casts whatever the store holds to T
                // without checking element types.
                param.paramType = List.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "wxAppId";
                param.optional = true;
                param.defaultValue = "service";
                param.description = "wxAppId";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // msc.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "msc.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MSCInitAdapter.class;
            task.entryMethodName = "init";
            // Six aliases. Three of them, statistics.init, BabelTask and logan.init, are
            // registered with runOnUI = true.
            task.aliases = new String[]{"statistics.init", "BabelTask", "logan.init", "crash.init", "ddd.init", "msi.init"};
            // Restricted to "main" and ":mscMiniApp0", the same list that msc.shark.init and
            // msc.native.render.init use; both of those tasks require msc.init.
            task.onlyRunOnProcess = new String[]{"main", ":mscMiniApp0"};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "debug";
                param.optional = false;
                // debug is required here, unlike netsingleton.init's optional debug. A missing
                // "debug" in store "build" therefore throws instead of becoming false.
                param.defaultValue = "build";
                param.description = "debug";
                param.typeName = "";
                param.paramType = boolean.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "mscAppCode";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                // mscAppCode and knbOpenUrl are required Strings with no store or builder, so the
                // callback must supply both. mscAliasAppName is the optional counterpart and
                // becomes null.
                param.typeName = "mscAppCode";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "ddAppName";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "ddAppName";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "appId";
                param.optional = false;
                // appId is required and comes from "service". appIdDebug and wxAppId come from the
                // same store but are optional. msi.init declares the same appId and appIdDebug
                // pair.
                param.defaultValue = "service";
                param.description = "appId";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "appIdDebug";
                param.optional = true;
                param.defaultValue = "service";
                param.description = "appIdDebug";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "versionCode";
                param.optional = false;
                param.defaultValue = "build";
                param.description = "versionCode";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "versionName";
                param.optional = false;
                param.defaultValue = "build";
                param.description = "versionName";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "wxAppId";
                param.optional = true;
                param.defaultValue = "service";
                param.description = "wxAppId";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "mscAliasAppName";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "mscAliasAppName";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "knbOpenUrl";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "knbOpenUrl";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "enableLimitLocationCount";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "enableLimitLocationCount";
                // enableLimitLocationCount is an optional boolean, so it resolves to false when
                // the callback gives nothing.
                param.paramType = boolean.class;
                task.params.add(param);
            }
            // The same six names as the aliases, in a different order.
            task.prerequisites = new String[]{"logan.init", "BabelTask", "statistics.init", "crash.init", "ddd.init", "msi.init"};
            initTaskInfos.add(task);
        }
        {
            // ddd.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "ddd.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = DDDInitAdapter.class;
            task.entryMethodName = "init";
            // Its prerequisite storage.metrics is an appCreate task that in turn requires
            // cips.setup, which runs in appAttach.
            task.aliases = new String[]{"storage.metrics"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "DDDLoaderEnvironment";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // DDDLoaderEnvironment is required and is built by
                // DDDInitAdapter.getDDDLoaderEnvironment with no arguments.
                param.paramType = LoaderEnvironment.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"storage.metrics"};
            initTaskInfos.add(task);
        }
        {
            // talmeTia_PDA_SCAN_INIT_ID
            InitTaskInfo task = new InitTaskInfo();
            task.name = "talmeTia_PDA_SCAN_INIT_ID";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = PdaScanInitAdapter.class;
            task.entryMethodName = "init";
            // Requires config.init from appAttach and kllogger.init from appCreate.
            task.aliases = new String[]{"config.init", "kllogger.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // The ScanVendor parameter is required and built by
                // PdaScanInitAdapter.getPdaScanInitConfig. The builder's name differs from the
                // parameter key, which matters only for the builder's own argument keys, and it
                // has none.
                param.paramType = com.rentenia.android.pdascan.library.interfaces.ScanVendor.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"config.init", "kllogger.init"};
            initTaskInfos.add(task);
        }
        {
            // meizupush.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "meizupush.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            // Vendor push tasks use 1001, or 1002 for honorpush.init.before, just above the
            // default 1000. All of them have runOnUI = true here.
            task.priority = 1001;
            task.threadPriority = 5;
            task.entryClass = MZPushInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "mzAppId";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                // mzAppId and mzAppKey are required with no store or builder, so only the callback
                // can supply them. The oppopush.init and mipush.init keys follow the same rule.
                param.typeName = "mzAppId";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "mzAppKey";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "mzAppKey";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // huaweipush.init.before
            InitTaskInfo task = new InitTaskInfo();
            // Runs beforeInit on HuaWeiPushInitAdapter with no parameters. huaweipush.init, the
            // init method of the same class, has priority 1000 and requires push.init rather than
            // this task.
            task.name = "huaweipush.init.before";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1001;
            task.threadPriority = 5;
            task.entryClass = HuaWeiPushInitAdapter.class;
            task.entryMethodName = "beforeInit";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // splash.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "splash.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = SplashInit.class;
            task.entryMethodName = "initSplash";
            // Its prerequisite serviceloader.setup belongs to stage appAttach.
            task.aliases = new String[]{"serviceloader.setup"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "splashCallback";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // splashCallback and splashConfig are optional and have neither store nor builder.
                param.paramType = SplashInit.SplashCallback.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "splashConfig";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.rentenia.android.splash.core.config.SplashConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"serviceloader.setup"};
            initTaskInfos.add(task);
        }
        {
            // location.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "location.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = LocationInitAdapter.class;
            task.entryMethodName = "init";
            // The aliases hold only sniffer.init, while the prerequisites also list
            // netsingleton.init, which is the dependency of this task's callFactory builder.
            task.aliases = new String[]{"sniffer.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "locateChannel";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "locateChannel";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "uuid";
                param.optional = true;
                param.defaultValue = "device";
                param.description = "uuid";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "userId";
                param.optional = true;
                // userId comes from store "user", and no other parameter in this table uses that
                // store.
                param.defaultValue = "user";
                param.description = "userId";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "locateAuthKey";
                param.optional = false;
                // locateAuthKey is the only required parameter here besides the application. A
                // missing "locateAuthKey" in "service" throws "can't be null".
                param.defaultValue = "service";
                param.description = "locateAuthKey";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "requestCityId";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "requestCityId";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "processId";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "processId";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "okHttpClient";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // okHttpClient has no builder. callFactory and interceptor are built by
                // LocCallfactoryBuilder.buildCallFactory and buildInterceptor, both with no
                // arguments.
                param.paramType = OkHttpClient.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "callFactory";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = RetrofitRaw.RawCallFactory.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "interceptor";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Interceptor2.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"netsingleton.init", "sniffer.init"};
            initTaskInfos.add(task);
        }
        {
            // push.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "push.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = PushInit.class;
            // The entry method is initPush. The process restriction is given per process with
            // matching stages, and this is the only task here that fills processStageIndex.
            task.entryMethodName = "initPush";
            task.aliases = new String[]{};
            // processStageIndex runs parallel to onlyRunOnProcess: two names and two stages. Keep both
            // arrays the same length whenever either is non-empty.
            task.onlyRunOnProcess = new String[]{"main", "push"};
            task.processStageIndex = new String[]{"appCreate", "appCreate"};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "auto_id_push_environment_id";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // auto_id_push_environment_id is optional and has no builder, unlike
                // auto_id_push_logan_id, which PushLoganBuilder.builderPushLoganWrapper builds.
                param.paramType = com.dianping.base.push.pushservice.PushEnvironmentIdProvider.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "pushPassWord";
                param.optional = false;
                // pushPassWord is required and read from store "push" under "pushPassWord", the
                // only use of that store in this table.
                param.defaultValue = "push";
                param.description = "pushPassWord";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "auto_id_push_logan_id";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.dianping.base.push.pushservice.PushLoganIdProvider.class;
                task.params.add(param);
            }
            // The aliases are empty, yet logan.init is a prerequisite. It is the dependency of the
            // push.logan.init builder that produces auto_id_push_logan_id.
            task.prerequisites = new String[]{"logan.init"};
            initTaskInfos.add(task);
        }
        {
            // setup.arbiter
            InitTaskInfo task = new InitTaskInfo();
            // Uses the same RouterInitAdapter class as setup.router, but in stage appAttach with
            // method setUpArbiter. Neither task lists the other as a prerequisite.
            task.name = "setup.arbiter";
            task.supportMultipleProcess = false;
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = RouterInitAdapter.class;
            task.entryMethodName = "setUpArbiter";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "dbg";
                param.optional = true;
                param.defaultValue = "build";
                param.description = "debug";
                param.typeName = "";
                param.paramType = boolean.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // launch.attach.init
            InitTaskInfo task = new InitTaskInfo();
            // The appAttach counterpart on LaunchStatisticsInitAdapter: attachInit here, and init
            // in launch.init. Both take an optional splashClass that only the callback can supply.
            task.name = "launch.attach.init";
            task.supportMultipleProcess = false;
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = LaunchStatisticsInitAdapter.class;
            task.entryMethodName = "attachInit";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "splashClass";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // mrn.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "mrn.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MRNAdapter.class;
            task.entryMethodName = "init";
            // Three prerequisites across two stages: mrn.setUp in appCreate, and netsingleton.init
            // and serviceloader.setup in appAttach.
            task.aliases = new String[]{"serviceloader.setup", "mrn.setUp", "netsingleton.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"mrn.setUp", "netsingleton.init", "serviceloader.setup"};
            initTaskInfos.add(task);
        }
        {
            // kl_crash_protect.ini
            InitTaskInfo task = new InitTaskInfo();
            task.name = "kl_crash_protect.ini";
            task.supportMultipleProcess = true;
            task.stage = "appAttach";
            // mustFinishOnStage = false during appAttach, after crash.init and config.init.
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = KlCrashProtectManager.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{"config.init", "crash.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "crash_protection_callback";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // crash_protection_callback is optional, typed as ICrashProtectionApi, and has no
                // builder, so it is the callback's value or null.
                param.paramType = ICrashProtectionApi.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"crash.init", "config.init"};
            initTaskInfos.add(task);
        }
        {
            // oppopush.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "oppopush.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1001;
            task.threadPriority = 5;
            task.entryClass = OppoPushInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                // oppoAppKey and oppoAppSecret are required and resolve only through the callback.
                param.key = "oppoAppKey";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "oppoAppKey";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "oppoAppSecret";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "oppoAppSecret";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // sntp
            InitTaskInfo task = new InitTaskInfo();
            task.name = "sntp";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            // mustFinishOnStage = false and no prerequisites. timeout, executor and callFactory
            // are optional with no builders, so timeout becomes 0 and the other two null when the
            // callback has nothing.
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = NtpInitAdapter.class;
            task.entryMethodName = "syncTime";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "timeout";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "executor";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = ExecutorService.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "callFactory";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = RetrofitRaw.RawCallFactory.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // apm.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "apm.init";
            task.supportMultipleProcess = true;
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MetricXAdapter.class;
            task.entryMethodName = "apmInit";
            // Its prerequisites are the appAttach tasks apm.setUp and config.init. crash.init,
            // another MetricXAdapter task, requires only apm.setUp.
            task.aliases = new String[]{"apm.setUp", "config.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "config";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // config is required and built by apmBuilder,
                // MetricXAdapter.buildMetricsConfig(Context, ErrorReporter). The reporter argument
                // is built in turn by MetricXReporterInit.buildApmReporter, and a null there stays
                // null because that argument is optional.
                param.paramType = com.meituan.metrics.config.MetricsConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"apm.setUp", "config.init"};
            initTaskInfos.add(task);
        }
        {
            // statistics.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "statistics.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = AnalyseAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                // Two parameters here share the empty key, one Context and one Application.
                // paramDefinitions holds a single Application entry for (AnalyseAdapter,
                // statistics.init, ""), so a lookup of that key always takes the Application path
                // and fails while the application context is null.
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "environment";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // environment is required and built by genEnvironment under the builder name
                // statistics.environment. Its arguments catAppId and lxAppName are both required
                // and read from store "service", so a missing property throws before
                // genEnvironment is called.
                param.paramType = IEnvironment.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // crash.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "crash.init";
            task.supportMultipleProcess = true;
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            // Priority 50000, the third largest in this table after thread.init and cips.setup.
            task.priority = 50000;
            task.threadPriority = 5;
            task.entryClass = MetricXAdapter.class;
            task.entryMethodName = "crashInit";
            task.aliases = new String[]{"apm.setUp"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "config";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // config is built by crashBuilder, MetricXAdapter.buildCrashConfig, whose six
                // optional arguments are keyed under (MetricXAdapter, crashBuilder, ...). snare,
                // crash and option default to null, and logan and enableKoom to false. reporter is
                // built by MetricXReporterInit.buildCrashReporter.
                param.paramType = com.meituan.crashreporter.CrashReporterConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"apm.setUp"};
            initTaskInfos.add(task);
        }
        {
            // msi.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "msi.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MsiInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{"main", ":miniApp0", ":miniApp1", ":miniApp2", ":miniApp3"};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "debug";
                param.optional = false;
                // debug is required, as in msc.init, so a missing "debug" in "build" throws.
                param.defaultValue = "build";
                param.description = "debug";
                param.typeName = "";
                param.paramType = boolean.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "mmpAppCode";
                param.optional = true;
                // mmpAppCode is optional and comes from "service", so an absent property leaves it
                // null.
                param.defaultValue = "service";
                param.description = "mmpAppCode";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "appId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "appId";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "appIdDebug";
                param.optional = true;
                param.defaultValue = "service";
                param.description = "appIdDebug";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // honorpush.init.before
            InitTaskInfo task = new InitTaskInfo();
            task.name = "honorpush.init.before";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1002;
            task.threadPriority = 5;
            task.entryClass = HonorPushInitAdapter.class;
            // beforeInit on HonorPushInitAdapter takes only the context. honorpush.init requires
            // push.init, not this task.
            task.entryMethodName = "beforeInit";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // honorpush.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "honorpush.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            // runOnUI = false and mustFinishOnStage = false, while push.init, its prerequisite,
            // has runOnUI = true.
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = HonorPushInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{"push.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"push.init"};
            initTaskInfos.add(task);
        }
        {
            // mtplayer.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "mtplayer.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MtplayerInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "debug";
                param.optional = false;
                // debug and catAppId are both required, from "build" and "service", so either one
                // missing throws.
                param.defaultValue = "build";
                param.description = "debug";
                param.typeName = "";
                param.paramType = boolean.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // apm.setUp
            InitTaskInfo task = new InitTaskInfo();
            task.name = "apm.setUp";
            task.supportMultipleProcess = true;
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MetricXAdapter.class;
            task.entryMethodName = "setUp";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                // env is required and built by envBuilder, MetricXAdapter.buildEnv(Context,
                // ErrorReporter), whose reporter comes from MetricXReporterInit.buildEnvReporter.
                // apm.setUp has no prerequisites, and crash.init and apm.init both require it.
                param.key = "env";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.android.common.metricx.MetricX.Environment.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // sharkpush.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "sharkpush.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = SharkPushInitAdapter.class;
            task.entryMethodName = "init";
            // Requires netsingleton.init and config.init, both of which run in appAttach.
            task.aliases = new String[]{"netsingleton.init", "config.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "cmd";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                // cmd and registerPushCallBack are optional with no builders, so each is the
                // callback's value or null.
                param.typeName = "cmd";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "registerPushCallBack";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.dianping.sharkpush.SharkPush.SharkPushCallBack.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"netsingleton.init", "config.init"};
            initTaskInfos.add(task);
        }
        {
            // cronet.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "cronet.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = CronetInitAdaptor.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                // The key "param.horn_key" differs from its typeName "cronet_horn_key". Only the
                // key enters the MemberKey, and get never reads typeName.
                param.key = "param.horn_key";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "cronet_horn_key";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // picasso.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "picasso.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            // Priority 1950, just under the tasks at 2000. It requires picasso.setUp, the setUp
            // method of the same ImageInitAdapter.
            task.priority = 1950;
            task.threadPriority = 5;
            task.entryClass = ImageInitAdapter.class;
            task.entryMethodName = "initAsync";
            task.aliases = new String[]{"picasso.setUp"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"picasso.setUp"};
            initTaskInfos.add(task);
        }
        {
            // msc.native.render.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "msc.native.render.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MSCNativeRenderInitAdapter.class;
            task.entryMethodName = "init";
            // Its only prerequisite is msc.init, and it uses the same process list.
            task.aliases = new String[]{"msc.init"};
            task.onlyRunOnProcess = new String[]{"main", ":mscMiniApp0"};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"msc.init"};
            initTaskInfos.add(task);
        }
        {
            // codelog.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "codelog.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = CodeLogInitAdapter.class;
            task.entryMethodName = "init";
            // Requires channel.init, and both tasks have mustFinishOnStage = false.
            task.aliases = new String[]{"channel.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "extra";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // extra is required and built by CodeLogInitAdapter.getExtraLogInfo with no
                // arguments.
                param.paramType = com.dianping.codelog.CodeLogExtraInfo.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"channel.init"};
            initTaskInfos.add(task);
        }
        {
            // ffp2.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "ffp2.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = FfpAdapter.class;
            task.entryMethodName = "init";
            // Three prerequisites: config.init and serviceloader.setup from appAttach, and
            // BabelTask from appCreate.
            task.aliases = new String[]{"config.init", "serviceloader.setup", "BabelTask"};
            task.onlyRunOnProcess = new String[]{"main", ":miniApp0", ":miniApp1", ":miniApp2", ":miniApp3"};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "ffpShell";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // ffpShell and ffpConfig are optional and have no builders.
                param.paramType = com.meituan.android.common.weaver.impl.PagePathProvider.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "ffpConfig";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.android.common.weaver.impl.FFPConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"BabelTask", "serviceloader.setup", "config.init"};
            initTaskInfos.add(task);
        }
        {
            // apmreporter.init
            InitTaskInfo task = new InitTaskInfo();
            // No parameters. MetricXReporterInit is also the builder class behind the crash, apm
            // and env reporters used by the MetricXAdapter builders below.
            task.name = "apmreporter.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MetricXReporterInit.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{"sniffer.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            task.prerequisites = new String[]{"sniffer.init"};
            initTaskInfos.add(task);
        }
        {
            // mipush.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "mipush.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1001;
            task.threadPriority = 5;
            task.entryClass = XMPushInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                // miAppId and miAppKey are required and resolve only through the callback.
                param.key = "miAppId";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "miAppId";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "miAppKey";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "miAppKey";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // knb.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "knb.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = KNBInitAdapter.class;
            task.entryMethodName = "init";
            // Requires serviceloader.setup and config.init, both in appAttach.
            task.aliases = new String[]{"serviceloader.setup", "config.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "whiteSet";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // Five parameters of this task have builders on KNBInitAdapter. whiteSet, setting,
                // abstractJSBPerformer and titansThreadPoolService are built with no arguments,
                // and environment is built by getIEnvironment from the context.
                param.paramType = KNBWebManager.IWhiteSet.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "setting";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = KNBWebManager.ISetting.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "abstractJSBPerformer";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = AbstractJSBPerformer.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "titansThreadPoolService";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = IThreadPoolService.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "appUA";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "appUA";
                // appUA is required and has no store or builder, so only the callback can supply
                // it.
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "environment";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = KNBWebManager.IEnvironment.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "sharkModule";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // sharkModule is optional and has no builder.
                param.paramType = SharkManager.ISharkModule.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"serviceloader.setup", "config.init"};
            initTaskInfos.add(task);
        }
        {
            // vivopush.init
            InitTaskInfo task = new InitTaskInfo();
            // Like huaweipush.init.before, it declares no parameters.
            task.name = "vivopush.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1001;
            task.threadPriority = 5;
            task.entryClass = VivoPushInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // dynloader.init
            InitTaskInfo task = new InitTaskInfo();
            // Takes the context only and has no prerequisites.
            task.name = "dynloader.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = DynLoaderInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // httpdns.config
            InitTaskInfo task = new InitTaskInfo();
            // configInit on HttpDnsInit requires httpdns.init, the init method of the same class,
            // which runs in appAttach. Both tasks have mustFinishOnStage = false.
            task.name = "httpdns.config";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = HttpDnsInit.class;
            task.entryMethodName = "configInit";
            task.aliases = new String[]{"httpdns.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"httpdns.init"};
            initTaskInfos.add(task);
        }
        {
            // medusa.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "medusa.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = false;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = PushMedusaInitAdapter.class;
            task.entryMethodName = "init";
            // runOnUI = true and mustFinishOnStage = false. Requires push.init, which also has
            // runOnUI = true.
            task.aliases = new String[]{"push.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "medusaConfig";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // medusaConfig is optional and has no builder.
                param.paramType = com.dianping.base.push.medusa.MedusaConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"push.init"};
            initTaskInfos.add(task);
        }
        {
            // badge.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "badge.init";
            task.supportMultipleProcess = false;
            // Stage homeLoaded. prd and stg are optional with no builders.
            task.stage = "homeLoaded";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = BadgeInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "prd";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.android.common.badge.BadgeInfoProvider.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "stg";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.android.common.badge.BadgeConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // storage.metrics
            InitTaskInfo task = new InitTaskInfo();
            task.name = "storage.metrics";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = StorageMetricsInit.class;
            task.entryMethodName = "init";
            // Requires cips.setup. Both String parameters are optional, resolve only through the
            // callback, and carry a typeName equal to the key.
            task.aliases = new String[]{"cips.setup"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "fileMetricsToken";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "fileMetricsToken";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "strategyHornTag";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "strategyHornTag";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"cips.setup"};
            initTaskInfos.add(task);
        }
        {
            // cips.setup
            InitTaskInfo task = new InitTaskInfo();
            task.name = "cips.setup";
            task.supportMultipleProcess = true;
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            // Priority 90000, second only to thread.init. It has no prerequisites, while
            // storage.metrics and update.init both require it.
            task.priority = 90000;
            task.threadPriority = 5;
            task.entryClass = StorageInit.class;
            task.entryMethodName = "setUp";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // huaweipush.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "huaweipush.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = HuaWeiPushInitAdapter.class;
            task.entryMethodName = "init";
            // Requires push.init, as honorpush.init and medusa.init do.
            task.aliases = new String[]{"push.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"push.init"};
            initTaskInfos.add(task);
        }
        {
            // device.lifecycle.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "device.lifecycle.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = DeviceInitAdapter.class;
            // One of three DeviceInitAdapter tasks: lifecycleInit here with runOnUI = true in
            // appCreate, deviceInfoInit in homeLoaded, and init in device.init at priority 2000.
            task.entryMethodName = "lifecycleInit";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // httpdns.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "httpdns.init";
            task.supportMultipleProcess = false;
            task.stage = "appAttach";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = HttpDnsInit.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                // catAppId is required and comes from "service". Here typeName is also filled in,
                // but get does not read it.
                param.typeName = "catAppId";
                param.paramType = int.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // BabelTask
            InitTaskInfo task = new InitTaskInfo();
            task.name = "BabelTask";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            // 9999 is far above the default; the task has runOnUI = true.
            task.priority = 9999;
            task.threadPriority = 5;
            task.entryClass = BabelInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{"config.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "babelDebug";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // babelDebug is a boxed Boolean, so without a callback value it stays null rather
                // than false.
                param.paramType = Boolean.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "babelConfig";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.android.common.babel.BabelConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"config.init"};
            initTaskInfos.add(task);
        }
        {
            // device.deviceinfo.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "device.deviceinfo.init";
            task.supportMultipleProcess = false;
            // Stage homeLoaded, context only.
            task.stage = "homeLoaded";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = DeviceInitAdapter.class;
            task.entryMethodName = "deviceInfoInit";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // channel.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "channel.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = ChannelInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "debug";
                param.optional = false;
                // debug is required, so a missing "debug" in "build" throws.
                param.defaultValue = "build";
                param.description = "debug";
                param.typeName = "";
                param.paramType = boolean.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "defaultChannel";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                // defaultChannel and apkHashKey are optional and resolve only through the
                // callback.
                param.typeName = "defaultChannel";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "apkHashKey";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "apkHashKey";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // codescan.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "codescan.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = CodeScanInit.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                // The only parameter is the required catAppId; there is no Context.
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // mtguard.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "mtguard.init";
            task.supportMultipleProcess = true;
            task.stage = "appAttach";
            // mustFinishOnStage = false, even though netsingleton.init and epassport.setup both
            // require this task.
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = MTGuardInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "reporter";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // reporter is optional and has no builder.
                param.paramType = IMTGuardCrashLogReporter.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // serviceloader.setup
            InitTaskInfo task = new InitTaskInfo();
            // No prerequisites. netsingleton.init, splash.init, mrn.init, knb.init and ffp2.init
            // each require this task.
            task.name = "serviceloader.setup";
            task.supportMultipleProcess = true;
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = ServiceLoaderInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "runtime";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // runtime is an optional ErrorListener with no builder.
                param.paramType = com.sankuai.meituan.serviceloader.ServiceLoaderManager.ErrorListener.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // config.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "config.init";
            task.supportMultipleProcess = true;
            task.stage = "appAttach";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = HornAdapter.class;
            task.entryMethodName = "init";
            // Requires netsingleton.init from the same stage. sniffer.init, the PDA scan task,
            // kl_crash_protect.ini, apm.init, sharkpush.init, ffp2.init, knb.init, BabelTask and
            // picasso.monitor.init all require config.init.
            task.aliases = new String[]{"netsingleton.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "config";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // config is optional but has a builder, HornAdapter.buildConfiguration, with three
                // optional arguments under (HornAdapter, builder, ...). factory has no builder and
                // becomes null, uuid comes from HornUUIDAdapter.buildConfiguration, and push comes
                // from HornPushAdapter.pushService.
                param.paramType = com.meituan.android.common.horn.HornConfig.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "debug";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // debug has no store here, unlike the other debug parameters, so it is false
                // unless the callback supplies it.
                param.paramType = boolean.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"netsingleton.init"};
            initTaskInfos.add(task);
        }
        {
            // kllogger.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "kllogger.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = KLLoggerInit.class;
            task.entryMethodName = "init";
            // Requires logan.init and codelog.init, both in appCreate.
            task.aliases = new String[]{"logan.init", "codelog.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "debug";
                param.optional = false;
                // debug is required, so a missing "debug" in "build" throws.
                param.defaultValue = "build";
                param.description = "debug";
                param.typeName = "";
                param.paramType = boolean.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "raptorTagsProvider";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.rentenia.android.logger.TagsProvider.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"logan.init", "codelog.init"};
            initTaskInfos.add(task);
        }
        {
            // picasso.monitor.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "picasso.monitor.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = ImageMonitorAdapter.class;
            task.entryMethodName = "initAsync";
            // Four prerequisites spanning two stages: picasso.init and BabelTask in appCreate, and
            // apm.init and config.init in appAttach.
            task.aliases = new String[]{"picasso.init", "apm.init", "BabelTask", "config.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "ddAppName";
                param.optional = false;
                // ddAppName is required and comes from "service".
                param.defaultValue = "service";
                param.description = "ddAppName";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"BabelTask", "apm.init", "picasso.init", "config.init"};
            initTaskInfos.add(task);
        }
        {
            // picasso.setUp
            InitTaskInfo task = new InitTaskInfo();
            task.name = "picasso.setUp";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = ImageInitAdapter.class;
            task.entryMethodName = "setUp";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                // No Context parameter. loader and config are both optional and resolve only
                // through the callback.
                InitParam param = new InitParam();
                param.key = "loader";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.squareup.picasso.load.data.DataLoader.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "config";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.squareup.picasso.model.ImageConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // epassport.setup
            InitTaskInfo task = new InitTaskInfo();
            task.name = "epassport.setup";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = EPassportInitAdapter.class;
            task.entryMethodName = "setUp";
            // Requires netsingleton.init, device.init and mtguard.init. The latter two have
            // mustFinishOnStage = false.
            task.aliases = new String[]{"mtguard.init", "device.init", "netsingleton.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "requiredParam";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                // requiredParam is declared optional = true, so a missing value becomes null
                // rather than an error.
                param.paramType = com.meituan.epassport.base.AppConfig.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "theme";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.epassport.base.theme.ThemeConfig.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"netsingleton.init", "device.init", "mtguard.init"};
            initTaskInfos.add(task);
        }
        {
            // device.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "device.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = false;
            task.runOnUI = false;
            // Priority 2000 for an appCreate task with mustFinishOnStage = false. map.init and epassport.setup require
            // it.
            task.priority = 2000;
            task.threadPriority = 5;
            task.entryClass = DeviceInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        {
            // launch.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "launch.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = LaunchStatisticsInitAdapter.class;
            task.entryMethodName = "init";
            // Requires thread.init, which runs in appAttach.
            task.aliases = new String[]{"thread.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "mainClassList";
                // mainClassList is required and resolves only through the callback.
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "mainClassList";
                param.paramType = String.class;
                task.params.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "splashClass";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = String.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"thread.init"};
            initTaskInfos.add(task);
        }
        {
            // epassport.thirdparty.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "epassport.thirdparty.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = EPassportThirdPartyInitAdapter.class;
            task.entryMethodName = "init";
            // Requires epassport.init, which requires epassport.setup, forming a chain of three
            // tasks on the EPassport adapters.
            task.aliases = new String[]{"epassport.init"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"epassport.init"};
            initTaskInfos.add(task);
        }
        {
            // hotfix.init
            InitTaskInfo task = new InitTaskInfo();
            task.name = "hotfix.init";
            task.supportMultipleProcess = true;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = true;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = HotFixInit.class;
            task.entryMethodName = "init";
            // hotfix.init requires hotfix.async of the same class. hotfix.init has runOnUI
            // = true; hotfix.async has runOnUI = false and priority 2000.
            task.aliases = new String[]{"hotfix.async"};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{"hotfix.async"};
            initTaskInfos.add(task);
        }
        {
            // privacy.init
            InitTaskInfo task = new InitTaskInfo();
            // Takes the application only and has no prerequisites.
            task.name = "privacy.init";
            task.supportMultipleProcess = false;
            task.stage = "appCreate";
            task.mustFinishOnStage = true;
            task.runOnUI = false;
            task.priority = 1000;
            task.threadPriority = 5;
            task.entryClass = PrivacyInitAdapter.class;
            task.entryMethodName = "init";
            task.aliases = new String[]{};
            task.onlyRunOnProcess = new String[]{};
            task.processStageIndex = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Application.class;
                task.params.add(param);
            }
            task.prerequisites = new String[]{};
            initTaskInfos.add(task);
        }
        // Parameter definitions keyed by (class, task, parameter name)
        {
            // Each block here repeats one parameter declared in a task or builder above. get reads
            // only these copies, so a change to a parameter above has to be made in the matching
            // block here as well. HashMap keeps one entry per key, so if a key were put twice, the
            // later block would win.
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "processId");
            InitParam param = new InitParam();
            param.key = "processId";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "processId";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(UpdateInitAdapter.class, "update.init", "signMd5");
            InitParam param = new InitParam();
            param.key = "signMd5";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "signMd5";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The Application entry for httpdns.config, answered by get's type branch.
            MemberKey memberKey = new MemberKey(HttpDnsInit.class, "httpdns.config", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Context entry for logan.init. Its type alone routes it to the Context branch,
            // regardless of the other fields.
            MemberKey memberKey = new MemberKey(LoganInitAdapter.class, "logan.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required and without store or builder, so resolving this key depends entirely on the
            // callback.
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "appUA");
            InitParam param = new InitParam();
            param.key = "appUA";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "appUA";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(HonorPushInitAdapter.class, "honorpush.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(RouterInitAdapter.class, "setup.router", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required; it has an entry in paramProviders, so get reaches
            // MRNAdapter.getCityControl.
            MemberKey memberKey = new MemberKey(MRNAdapter.class, "mrn.setUp", "cityControl");
            InitParam param = new InitParam();
            param.key = "cityControl";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.mrn.config.city.CityConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required; it has a provider, KNBInitAdapter.getAbstractJSBPerformer.
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "abstractJSBPerformer");
            InitParam param = new InitParam();
            param.key = "abstractJSBPerformer";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = AbstractJSBPerformer.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional; its provider PushLoganBuilder.builderPushLoganWrapper lists logan.init in
            // its dependencies.
            MemberKey memberKey = new MemberKey(PushInit.class, "push.init", "auto_id_push_logan_id");
            InitParam param = new InitParam();
            param.key = "auto_id_push_logan_id";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.dianping.base.push.pushservice.PushLoganIdProvider.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCNativeRenderInitAdapter.class, "msc.native.render.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // crashBuilder is a builder name, not a task. This key is one of the six arguments get
            // resolves before calling MetricXAdapter.buildCrashConfig.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crashBuilder", "snare");
            InitParam param = new InitParam();
            param.key = "snare";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.snare.ResultListener.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required; its provider is registered under the same key with builder name
            // talmeTia_PDA_SCAN_INIT_CONFIG_ID.
            MemberKey memberKey = new MemberKey(PdaScanInitAdapter.class, "talmeTia_PDA_SCAN_INIT_ID", "talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID");
            InitParam param = new InitParam();
            param.key = "talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.rentenia.android.pdascan.library.interfaces.ScanVendor.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(CodeLogInitAdapter.class, "codelog.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MsiInitAdapter.class, "msi.init", "appId");
            InitParam param = new InitParam();
            param.key = "appId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "appId";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional List from store "bizpay" under "payCookie".
            MemberKey memberKey = new MemberKey(MTBizPaySDKInit.class, "mtbizpaysdk.init", "payCookie");
            InitParam param = new InitParam();
            param.key = "payCookie";
            param.optional = true;
            param.defaultValue = "bizpay";
            param.description = "payCookie";
            param.typeName = "";
            param.paramType = List.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional ExecutorService with no provider, so it is null unless the callback
            // supplies one.
            MemberKey memberKey = new MemberKey(NtpInitAdapter.class, "sntp", "executor");
            InitParam param = new InitParam();
            param.key = "executor";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = ExecutorService.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ImageMonitorAdapter.class, "picasso.monitor.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(UpdateInitAdapter.class, "update.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTBizPaySDKInit.class, "mtbizpaysdk.init", "payHost");
            InitParam param = new InitParam();
            param.key = "payHost";
            param.optional = true;
            param.defaultValue = "bizpay";
            param.description = "payHost";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(SplashInit.class, "splash.init", "splashConfig");
            InitParam param = new InitParam();
            param.key = "splashConfig";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.rentenia.android.splash.core.config.SplashConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(SharkPushInitAdapter.class, "sharkpush.init", "registerPushCallBack");
            InitParam param = new InitParam();
            param.key = "registerPushCallBack";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.dianping.sharkpush.SharkPush.SharkPushCallBack.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ServiceLoaderInitAdapter.class, "serviceloader.setup", "runtime");
            InitParam param = new InitParam();
            param.key = "runtime";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.sankuai.meituan.serviceloader.ServiceLoaderManager.ErrorListener.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(XMPushInitAdapter.class, "mipush.init", "miAppId");
            InitParam param = new InitParam();
            param.key = "miAppId";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "miAppId";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Keys under the name "builder" belong to config.init's builder. get forms them from
            // HornAdapter, that builder's class. factory has no provider, so it is the callback's
            // value or null.
            MemberKey memberKey = new MemberKey(HornAdapter.class, "builder", "factory");
            InitParam param = new InitParam();
            param.key = "factory";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = RetrofitRaw.RawCallFactory.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // One of the two arguments of the statistics.environment builder. Because defaultValue
            // is set, the store branch reads it, and it is required.
            MemberKey memberKey = new MemberKey(AnalyseAdapter.class, "statistics.environment", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTBizPaySDKInit.class, "mtbizpaysdk.init", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required; its provider DDDInitAdapter.getDDDLoaderEnvironment takes no arguments.
            MemberKey memberKey = new MemberKey(DDDInitAdapter.class, "ddd.init", "DDDLoaderEnvironment");
            InitParam param = new InitParam();
            param.key = "DDDLoaderEnvironment";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = LoaderEnvironment.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "okHttpClient");
            InitParam param = new InitParam();
            param.key = "okHttpClient";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = OkHttpClient.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The Context entry for apm.init.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "apm.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required; its provider getIEnvironment takes one argument, keyed (KNBInitAdapter,
            // environmentBuilder, "").
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "environment");
            InitParam param = new InitParam();
            param.key = "environment";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = KNBWebManager.IEnvironment.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional boolean from "build"; if absent, resolveDefault turns null into false.
            MemberKey memberKey = new MemberKey(NetSingletonInit.class, "netsingleton.init", "debug");
            InitParam param = new InitParam();
            param.key = "debug";
            param.optional = true;
            param.defaultValue = "build";
            param.description = "debug";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(BabelInitAdapter.class, "BabelTask", "babelConfig");
            InitParam param = new InitParam();
            param.key = "babelConfig";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.common.babel.BabelConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required, with no store and no provider: only the callback can produce it.
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "knbOpenUrl");
            InitParam param = new InitParam();
            param.key = "knbOpenUrl";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "knbOpenUrl";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "locateAuthKey");
            InitParam param = new InitParam();
            param.key = "locateAuthKey";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "locateAuthKey";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "titansThreadPoolService");
            InitParam param = new InitParam();
            param.key = "titansThreadPoolService";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = IThreadPoolService.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(EPassportInitAdapter.class, "epassport.setup", "theme");
            InitParam param = new InitParam();
            param.key = "theme";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.epassport.base.theme.ThemeConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MRNAdapter.class, "mrn.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "versionName");
            InitParam param = new InitParam();
            param.key = "versionName";
            param.optional = false;
            param.defaultValue = "build";
            param.description = "versionName";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTGuardInitAdapter.class, "mtguard.init", "reporter");
            InitParam param = new InitParam();
            param.key = "reporter";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = IMTGuardCrashLogReporter.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KlCrashProtectManager.class, "kl_crash_protect.ini", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KLLoggerInit.class, "kllogger.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(OppoPushInitAdapter.class, "oppopush.init", "oppoAppSecret");
            InitParam param = new InitParam();
            param.key = "oppoAppSecret";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "oppoAppSecret";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KLLoggerInit.class, "kllogger.init", "debug");
            InitParam param = new InitParam();
            param.key = "debug";
            param.optional = false;
            param.defaultValue = "build";
            param.description = "debug";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "requestCityId");
            InitParam param = new InitParam();
            param.key = "requestCityId";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "requestCityId";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KlCrashProtectManager.class, "kl_crash_protect.ini", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional reporter argument of envBuilder, produced by
            // MetricXReporterInit.buildEnvReporter.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "envBuilder", "reporter");
            InitParam param = new InitParam();
            param.key = "reporter";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.talmetia.android.wrapper.apm.ErrorReporter.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(HuaWeiPushInitAdapter.class, "huaweipush.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crash.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(CodeScanInit.class, "codescan.init", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MRNAdapter.class, "mrn.setUp", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LaunchStatisticsInitAdapter.class, "launch.init", "mainClassList");
            InitParam param = new InitParam();
            param.key = "mainClassList";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "mainClassList";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MsiInitAdapter.class, "msi.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MtplayerInitAdapter.class, "mtplayer.init", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The push argument of config.init's builder, produced by HornPushAdapter.pushService.
            MemberKey memberKey = new MemberKey(HornAdapter.class, "builder", "push");
            InitParam param = new InitParam();
            param.key = "push";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.common.horn.extra.sharkpush.SharkPushProvider.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MsiInitAdapter.class, "msi.init", "mmpAppCode");
            InitParam param = new InitParam();
            param.key = "mmpAppCode";
            param.optional = true;
            param.defaultValue = "service";
            param.description = "mmpAppCode";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(UpdateInitAdapter.class, "update.init", "callFactory");
            InitParam param = new InitParam();
            param.key = "callFactory";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = RetrofitRaw.RawCallFactory.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(FfpAdapter.class, "ffp2.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ChannelInitAdapter.class, "channel.init", "apkHashKey");
            InitParam param = new InitParam();
            param.key = "apkHashKey";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "apkHashKey";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional int with no provider, so it becomes 0 when the callback gives nothing.
            MemberKey memberKey = new MemberKey(NtpInitAdapter.class, "sntp", "timeout");
            InitParam param = new InitParam();
            param.key = "timeout";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTBizPaySDKInit.class, "mtbizpaysdk.init", "wxAppId");
            InitParam param = new InitParam();
            param.key = "wxAppId";
            param.optional = true;
            param.defaultValue = "service";
            param.description = "wxAppId";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KLScreenShotShareInitAdapter.class, "screenshotshare.init", "privacyToken");
            InitParam param = new InitParam();
            param.key = "privacyToken";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTMapAdapter.class, "map.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "locateChannel");
            InitParam param = new InitParam();
            param.key = "locateChannel";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "locateChannel";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MtplayerInitAdapter.class, "mtplayer.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "whiteSet");
            InitParam param = new InitParam();
            param.key = "whiteSet";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = KNBWebManager.IWhiteSet.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(CodeLogInitAdapter.class, "codelog.init", "extra");
            InitParam param = new InitParam();
            param.key = "extra";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.dianping.codelog.CodeLogExtraInfo.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(RouterInitAdapter.class, "setup.arbiter", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(BadgeInitAdapter.class, "badge.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(StorageMetricsInit.class, "storage.metrics", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(NtpInitAdapter.class, "sntp", "callFactory");
            InitParam param = new InitParam();
            param.key = "callFactory";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = RetrofitRaw.RawCallFactory.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LaunchStatisticsInitAdapter.class, "launch.attach.init", "splashClass");
            InitParam param = new InitParam();
            param.key = "splashClass";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(SplashInit.class, "splash.init", "splashCallback");
            InitParam param = new InitParam();
            param.key = "splashCallback";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = SplashInit.SplashCallback.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional, yet its provider is always tried, because defaultValue is empty and
            // paramProviders holds an entry for this key.
            MemberKey memberKey = new MemberKey(HornAdapter.class, "config.init", "config");
            InitParam param = new InitParam();
            param.key = "config";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.common.horn.HornConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTBizPaySDKInit.class, "mtbizpaysdk.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional boolean argument of crashBuilder with no provider, so it is false unless
            // the callback supplies it.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crashBuilder", "logan");
            InitParam param = new InitParam();
            param.key = "logan";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KLScreenShotShareInitAdapter.class, "screenshotshare.init", "screenShotListener");
            InitParam param = new InitParam();
            param.key = "screenShotListener";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.rentenia.android.share.listener.ShareVisibilityListener.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MtplayerInitAdapter.class, "mtplayer.init", "debug");
            InitParam param = new InitParam();
            param.key = "debug";
            param.optional = false;
            param.defaultValue = "build";
            param.description = "debug";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ServiceLoaderInitAdapter.class, "serviceloader.setup", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required MetricsConfig, built by apmBuilder.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "apm.init", "config");
            InitParam param = new InitParam();
            param.key = "config";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.metrics.config.MetricsConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(StorageInit.class, "cips.setup", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KLScreenShotShareInitAdapter.class, "screenshotshare.init", "shareListener");
            InitParam param = new InitParam();
            param.key = "shareListener";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.rentenia.android.share.listener.ShareListener.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTMapAdapter.class, "map.init", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(DeviceInitAdapter.class, "device.deviceinfo.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The second argument of statistics.environment. It is required and read from
            // "service", so a missing property throws before genEnvironment runs.
            MemberKey memberKey = new MemberKey(AnalyseAdapter.class, "statistics.environment", "lxAppName");
            InitParam param = new InitParam();
            param.key = "lxAppName";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "lxAppName";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MsiInitAdapter.class, "msi.init", "debug");
            InitParam param = new InitParam();
            param.key = "debug";
            param.optional = false;
            param.defaultValue = "build";
            param.description = "debug";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTMapAdapter.class, "map.init", "uuid");
            InitParam param = new InitParam();
            param.key = "uuid";
            param.optional = true;
            param.defaultValue = "device";
            param.description = "uuid";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(DynLoaderInitAdapter.class, "dynloader.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LaunchStatisticsInitAdapter.class, "launch.attach.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "appIdDebug");
            InitParam param = new InitParam();
            param.key = "appIdDebug";
            param.optional = true;
            param.defaultValue = "service";
            param.description = "appIdDebug";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KlCrashProtectManager.class, "kl_crash_protect.ini", "crash_protection_callback");
            InitParam param = new InitParam();
            param.key = "crash_protection_callback";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = ICrashProtectionApi.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ChannelInitAdapter.class, "channel.init", "debug");
            InitParam param = new InitParam();
            param.key = "debug";
            param.optional = false;
            param.defaultValue = "build";
            param.description = "debug";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ChannelInitAdapter.class, "channel.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MZPushInitAdapter.class, "meizupush.init", "mzAppKey");
            InitParam param = new InitParam();
            param.key = "mzAppKey";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "mzAppKey";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(DeviceInitAdapter.class, "device.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ImageInitAdapter.class, "picasso.setUp", "loader");
            InitParam param = new InitParam();
            param.key = "loader";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.squareup.picasso.load.data.DataLoader.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KLScreenShotShareInitAdapter.class, "screenshotshare.init", "downloadPosterParams");
            InitParam param = new InitParam();
            param.key = "downloadPosterParams";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = DownloadPosterParam.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(SharkPushInitAdapter.class, "sharkpush.init", "cmd");
            InitParam param = new InitParam();
            param.key = "cmd";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "cmd";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The only entry for key (AnalyseAdapter, statistics.init, ""). It is typed
            // Application, so that key resolves to the application context.
            MemberKey memberKey = new MemberKey(AnalyseAdapter.class, "statistics.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ImageMonitorAdapter.class, "picasso.monitor.init", "ddAppName");
            InitParam param = new InitParam();
            param.key = "ddAppName";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "ddAppName";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ThreadInit.class, "thread.init", "config");
            InitParam param = new InitParam();
            param.key = "config";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.sankuai.android.jarvis.JarvisConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional String argument of crashBuilder with no provider, so it is null unless the
            // callback supplies it.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crashBuilder", "option");
            InitParam param = new InitParam();
            param.key = "option";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(RouterInitAdapter.class, "setup.arbiter", "dbg");
            InitParam param = new InitParam();
            param.key = "dbg";
            param.optional = true;
            param.defaultValue = "build";
            param.description = "debug";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MRNAdapter.class, "mrn.setUp", "appProvider");
            InitParam param = new InitParam();
            param.key = "appProvider";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.mrn.config.AppInfo2.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "userId");
            InitParam param = new InitParam();
            param.key = "userId";
            param.optional = true;
            param.defaultValue = "user";
            param.description = "userId";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "setting");
            InitParam param = new InitParam();
            param.key = "setting";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = KNBWebManager.ISetting.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(PushMedusaInitAdapter.class, "medusa.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KLScreenShotShareInitAdapter.class, "screenshotshare.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The Context argument of apmBuilder. Its key uses the builder name, not apm.init.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "apmBuilder", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LoganInitAdapter.class, "logan.init", "appVersion");
            InitParam param = new InitParam();
            param.key = "appVersion";
            param.optional = true;
            param.defaultValue = "build";
            param.description = "versionName";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The uuid argument of config.init's builder, produced by
            // HornUUIDAdapter.buildConfiguration.
            MemberKey memberKey = new MemberKey(HornAdapter.class, "builder", "uuid");
            InitParam param = new InitParam();
            param.key = "uuid";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.common.horn.extra.uuid.UuidProvider.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "wxAppId");
            InitParam param = new InitParam();
            param.key = "wxAppId";
            param.optional = true;
            param.defaultValue = "service";
            param.description = "wxAppId";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LoganInitAdapter.class, "logan.init", "channel");
            InitParam param = new InitParam();
            param.key = "channel";
            param.optional = true;
            param.defaultValue = "build";
            param.description = "channel";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The Context argument of the environmentBuilder builder for knb.init.
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "environmentBuilder", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required String from store "push".
            MemberKey memberKey = new MemberKey(PushInit.class, "push.init", "pushPassWord");
            InitParam param = new InitParam();
            param.key = "pushPassWord";
            param.optional = false;
            param.defaultValue = "push";
            param.description = "pushPassWord";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(EPassportInitAdapter.class, "epassport.setup", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCSharkInitAdapter.class, "msc.shark.init", "forceUseShark");
            InitParam param = new InitParam();
            param.key = "forceUseShark";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "forceUseShark";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "mscAppCode");
            InitParam param = new InitParam();
            param.key = "mscAppCode";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "mscAppCode";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(EPassportInitAdapter.class, "epassport.setup", "requiredParam");
            InitParam param = new InitParam();
            param.key = "requiredParam";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.epassport.base.AppConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required; its provider LoganInitAdapter.getNVLinker takes no arguments.
            MemberKey memberKey = new MemberKey(LoganInitAdapter.class, "logan.init", "nvlinker");
            InitParam param = new InitParam();
            param.key = "nvlinker";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = dianping.com.nvlinker.NvLinker.Bridge.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "enableLimitLocationCount");
            InitParam param = new InitParam();
            param.key = "enableLimitLocationCount";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "enableLimitLocationCount";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(XMPushInitAdapter.class, "mipush.init", "miAppKey");
            InitParam param = new InitParam();
            param.key = "miAppKey";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "miAppKey";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(BabelInitAdapter.class, "BabelTask", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(OppoPushInitAdapter.class, "oppopush.init", "oppoAppKey");
            InitParam param = new InitParam();
            param.key = "oppoAppKey";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "oppoAppKey";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "appId");
            InitParam param = new InitParam();
            param.key = "appId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "appId";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ImageInitAdapter.class, "picasso.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(DDDInitAdapter.class, "ddd.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(BadgeInitAdapter.class, "badge.init", "stg");
            InitParam param = new InitParam();
            param.key = "stg";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.common.badge.BadgeConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(HttpDnsInit.class, "httpdns.init", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "catAppId";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(UpdateInitAdapter.class, "update.init", "extraParamsProvider");
            InitParam param = new InitParam();
            param.key = "extraParamsProvider";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.talmetia.android.wrapper.update.ExtraParamsProvider.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KLLoggerInit.class, "kllogger.init", "raptorTagsProvider");
            InitParam param = new InitParam();
            param.key = "raptorTagsProvider";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.rentenia.android.logger.TagsProvider.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(CronetInitAdaptor.class, "cronet.init", "param.horn_key");
            InitParam param = new InitParam();
            param.key = "param.horn_key";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "cronet_horn_key";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTBizPaySDKInit.class, "mtbizpaysdk.init", "payEnv");
            InitParam param = new InitParam();
            param.key = "payEnv";
            param.optional = true;
            param.defaultValue = "bizpay";
            param.description = "payEnv";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "callFactory");
            InitParam param = new InitParam();
            param.key = "callFactory";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = RetrofitRaw.RawCallFactory.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(NtpInitAdapter.class, "sntp", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(HotFixInit.class, "hotfix.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(CronetInitAdaptor.class, "cronet.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(UpdateInitAdapter.class, "update.init", "ddAppName");
            InitParam param = new InitParam();
            param.key = "ddAppName";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "ddAppName";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(SplashInit.class, "splash.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional boxed Boolean: it stays null when absent, because resolveDefault zero-fills
            // only primitives.
            MemberKey memberKey = new MemberKey(BabelInitAdapter.class, "BabelTask", "babelDebug");
            InitParam param = new InitParam();
            param.key = "babelDebug";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(UpdateInitAdapter.class, "update.init", "featureConfig");
            InitParam param = new InitParam();
            param.key = "featureConfig";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.talmetia.android.wrapper.update.FeatureConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ImageInitAdapter.class, "picasso.setUp", "config");
            InitParam param = new InitParam();
            param.key = "config";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.squareup.picasso.model.ImageConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The Context argument of envBuilder.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "envBuilder", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "versionCode");
            InitParam param = new InitParam();
            param.key = "versionCode";
            param.optional = false;
            param.defaultValue = "build";
            param.description = "versionCode";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional Boolean with provider MTMapBuilder.isMt. A null from the builder stays
            // null.
            MemberKey memberKey = new MemberKey(MTMapAdapter.class, "map.init", "isMT");
            InitParam param = new InitParam();
            param.key = "isMT";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(PushMedusaInitAdapter.class, "medusa.init", "medusaConfig");
            InitParam param = new InitParam();
            param.key = "medusaConfig";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.dianping.base.push.medusa.MedusaConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(RouterInitAdapter.class, "setup.router", "dbg");
            InitParam param = new InitParam();
            param.key = "dbg";
            param.optional = true;
            param.defaultValue = "build";
            param.description = "debug";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(NetSingletonInit.class, "netsingleton.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(StorageMetricsInit.class, "storage.metrics", "strategyHornTag");
            InitParam param = new InitParam();
            param.key = "strategyHornTag";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "strategyHornTag";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MsiInitAdapter.class, "msi.init", "appIdDebug");
            InitParam param = new InitParam();
            param.key = "appIdDebug";
            param.optional = true;
            param.defaultValue = "service";
            param.description = "appIdDebug";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(PdaScanInitAdapter.class, "talmeTia_PDA_SCAN_INIT_ID", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional int read from "service" under "catAppId". It becomes 0 when absent.
            MemberKey memberKey = new MemberKey(LoganInitAdapter.class, "logan.init", "appId");
            InitParam param = new InitParam();
            param.key = "appId";
            param.optional = true;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional reporter argument of crashBuilder, produced by
            // MetricXReporterInit.buildCrashReporter.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crashBuilder", "reporter");
            InitParam param = new InitParam();
            param.key = "reporter";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.talmetia.android.wrapper.apm.ErrorReporter.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional reporter argument of apmBuilder, produced by
            // MetricXReporterInit.buildApmReporter.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "apmBuilder", "reporter");
            InitParam param = new InitParam();
            param.key = "reporter";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.talmetia.android.wrapper.apm.ErrorReporter.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "uuid");
            InitParam param = new InitParam();
            param.key = "uuid";
            param.optional = true;
            param.defaultValue = "device";
            param.description = "uuid";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(NetSingletonInit.class, "netsingleton.init", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(FfpAdapter.class, "ffp2.init", "ffpShell");
            InitParam param = new InitParam();
            param.key = "ffpShell";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.common.weaver.impl.PagePathProvider.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(HornAdapter.class, "config.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(HornAdapter.class, "config.init", "debug");
            InitParam param = new InitParam();
            param.key = "debug";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(PrivacyInitAdapter.class, "privacy.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "mscAliasAppName");
            InitParam param = new InitParam();
            param.key = "mscAliasAppName";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "mscAliasAppName";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required; produced by envBuilder, which itself needs the context and an optional
            // reporter.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "apm.setUp", "env");
            InitParam param = new InitParam();
            param.key = "env";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.common.metricx.MetricX.Environment.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTBizPaySDKInit.class, "mtbizpaysdk.init", "bizAppName");
            InitParam param = new InitParam();
            param.key = "bizAppName";
            param.optional = false;
            param.defaultValue = "bizpay";
            param.description = "bizAppName";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MZPushInitAdapter.class, "meizupush.init", "mzAppId");
            InitParam param = new InitParam();
            param.key = "mzAppId";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "mzAppId";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(EPassportThirdPartyInitAdapter.class, "epassport.thirdparty.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(PushInit.class, "push.init", "catAppId");
            InitParam param = new InitParam();
            param.key = "catAppId";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "catAppId";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(BadgeInitAdapter.class, "badge.init", "prd");
            InitParam param = new InitParam();
            param.key = "prd";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.common.badge.BadgeInfoProvider.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTMapAdapter.class, "map.init", "sig");
            InitParam param = new InitParam();
            param.key = "sig";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(UpdateInitAdapter.class, "update.init", "versionCode");
            InitParam param = new InitParam();
            param.key = "versionCode";
            param.optional = false;
            param.defaultValue = "build";
            param.description = "versionCode";
            param.typeName = "";
            param.paramType = int.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LaunchStatisticsInitAdapter.class, "launch.init", "splashClass");
            InitParam param = new InitParam();
            param.key = "splashClass";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTMapAdapter.class, "map.init", "isTencent");
            InitParam param = new InitParam();
            param.key = "isTencent";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(RouterInitAdapter.class, "setup.router", "rt");
            InitParam param = new InitParam();
            param.key = "rt";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.sankuai.meituan.router.Router.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(StorageMetricsInit.class, "storage.metrics", "fileMetricsToken");
            InitParam param = new InitParam();
            param.key = "fileMetricsToken";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "fileMetricsToken";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required IEnvironment produced by the statistics.environment builder.
            MemberKey memberKey = new MemberKey(AnalyseAdapter.class, "statistics.init", "environment");
            InitParam param = new InitParam();
            param.key = "environment";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = IEnvironment.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "debug");
            InitParam param = new InitParam();
            param.key = "debug";
            param.optional = false;
            param.defaultValue = "build";
            param.description = "debug";
            param.typeName = "";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCInitAdapter.class, "msc.init", "ddAppName");
            InitParam param = new InitParam();
            param.key = "ddAppName";
            param.optional = false;
            param.defaultValue = "service";
            param.description = "ddAppName";
            param.typeName = "";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(PushInit.class, "push.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(SnifferInitAdapter.class, "sniffer.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "sharkModule");
            InitParam param = new InitParam();
            param.key = "sharkModule";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = SharkManager.ISharkModule.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional boolean argument of crashBuilder. typeName repeats the key but is not read,
            // so the value is false unless the callback supplies it.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crashBuilder", "enableKoom");
            InitParam param = new InitParam();
            param.key = "enableKoom";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "enableKoom";
            param.paramType = boolean.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(HonorPushInitAdapter.class, "honorpush.init.before", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LaunchStatisticsInitAdapter.class, "launch.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Application.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MTGuardInitAdapter.class, "mtguard.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(UpdateInitAdapter.class, "update.init", "customUiOptions");
            InitParam param = new InitParam();
            param.key = "customUiOptions";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.upgrade.UpgradeUiOptions.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "interceptor");
            InitParam param = new InitParam();
            param.key = "interceptor";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Interceptor2.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(FfpAdapter.class, "ffp2.init", "ffpConfig");
            InitParam param = new InitParam();
            param.key = "ffpConfig";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.android.common.weaver.impl.FFPConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(ChannelInitAdapter.class, "channel.init", "defaultChannel");
            InitParam param = new InitParam();
            param.key = "defaultChannel";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "defaultChannel";
            param.paramType = String.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Required CrashReporterConfig built by crashBuilder.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crash.init", "config");
            InitParam param = new InitParam();
            param.key = "config";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.crashreporter.CrashReporterConfig.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(DeviceInitAdapter.class, "device.lifecycle.init", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(MSCSharkInitAdapter.class, "msc.shark.init", "sharkFactory");
            InitParam param = new InitParam();
            param.key = "sharkFactory";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = RetrofitRaw.RawCallFactory.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(HotFixInit.class, "hotfix.async", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // Optional CrashCallback argument of crashBuilder with no provider.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crashBuilder", "crash");
            InitParam param = new InitParam();
            param.key = "crash";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.meituan.crashreporter.crash.CrashCallback.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            MemberKey memberKey = new MemberKey(PushInit.class, "push.init", "auto_id_push_environment_id");
            InitParam param = new InitParam();
            param.key = "auto_id_push_environment_id";
            param.optional = true;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = com.dianping.base.push.pushservice.PushEnvironmentIdProvider.class;
            paramDefinitions.put(memberKey, param);
        }
        {
            // The single Context argument of the rt constructor builder. The class is
            // RouterRuntime because get keys builder arguments by builderClass.
            MemberKey memberKey = new MemberKey(RouterRuntime.class, "rt", "");
            InitParam param = new InitParam();
            param.key = "";
            param.optional = false;
            param.defaultValue = "";
            param.description = "";
            param.typeName = "";
            param.paramType = Context.class;
            paramDefinitions.put(memberKey, param);
        }
        // Builders that supply parameter values, keyed by (class, task, parameter name)
        {
            // Trace for key (MetricXAdapter, apm.setUp, env): the descriptor is a required
            // MetricX.Environment with no store, so this builder runs. get resolves
            // (MetricXAdapter, envBuilder, "") to the application context and (MetricXAdapter,
            // envBuilder, reporter) through envReporterBuilder, then calls
            // MetricXAdapter.buildEnv(context, reporter) with a null receiver. Of this record, get
            // itself reads only name, builderClass and parameters, plus getConstructor and
            // getMethod.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "apm.setUp", "env");
            BuilderTarget method = new BuilderTarget();
            method.name = "envBuilder";
            method.targetClass = MetricXAdapter.class;
            method.phase = "apm.setUp";
            method.key = "env";
            method.builderClass = MetricXAdapter.class;
            method.methodName = "buildEnv";
            method.dependencies = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "reporter";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.talmetia.android.wrapper.apm.ErrorReporter.class;
                method.parameters.add(param);
            }
            paramProviders.put(memberKey, method);
        }
        {
            // No parameters, so get calls LoganInitAdapter.getNVLinker() directly. A null result
            // throws because nvlinker is required.
            MemberKey memberKey = new MemberKey(LoganInitAdapter.class, "logan.init", "nvlinker");
            BuilderTarget method = new BuilderTarget();
            method.name = "nvlinkerBuilder";
            method.targetClass = LoganInitAdapter.class;
            method.phase = "logan.init";
            method.key = "nvlinker";
            method.builderClass = LoganInitAdapter.class;
            method.methodName = "getNVLinker";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // The builder class differs from the target class here: HornPushAdapter.pushService
            // supplies the push argument of config.init's HornAdapter builder.
            MemberKey memberKey = new MemberKey(HornAdapter.class, "builder", "push");
            BuilderTarget method = new BuilderTarget();
            method.name = "builder";
            method.targetClass = HornAdapter.class;
            method.phase = "builder";
            method.key = "push";
            method.builderClass = HornPushAdapter.class;
            method.methodName = "pushService";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // Two parameters, resolved as (MetricXAdapter, apmBuilder, "") and (MetricXAdapter,
            // apmBuilder, reporter). The second has its own provider, so resolving it nests one
            // more get call.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "apm.init", "config");
            BuilderTarget method = new BuilderTarget();
            method.name = "apmBuilder";
            method.targetClass = MetricXAdapter.class;
            method.phase = "apm.init";
            method.key = "config";
            method.builderClass = MetricXAdapter.class;
            method.methodName = "buildMetricsConfig";
            method.dependencies = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "reporter";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.talmetia.android.wrapper.apm.ErrorReporter.class;
                method.parameters.add(param);
            }
            paramProviders.put(memberKey, method);
        }
        {
            // dependencies names netsingleton.init, and update.init's prerequisites include that
            // name even though its aliases do not. get never reads dependencies; it calls
            // UpdateCallFactoryBuilder.buildCallFactory with no arguments whenever the key is
            // resolved.
            MemberKey memberKey = new MemberKey(UpdateInitAdapter.class, "update.init", "callFactory");
            BuilderTarget method = new BuilderTarget();
            method.name = "update.callFactory";
            method.targetClass = UpdateInitAdapter.class;
            method.phase = "update.init";
            method.key = "callFactory";
            method.builderClass = UpdateCallFactoryBuilder.class;
            method.methodName = "buildCallFactory";
            method.dependencies = new String[]{"netsingleton.init"};
            paramProviders.put(memberKey, method);
        }
        {
            // No parameters. The builder's name equals the parameter key, and since there are no
            // arguments, the name never forms a lookup key.
            MemberKey memberKey = new MemberKey(DDDInitAdapter.class, "ddd.init", "DDDLoaderEnvironment");
            BuilderTarget method = new BuilderTarget();
            method.name = "DDDLoaderEnvironment";
            method.targetClass = DDDInitAdapter.class;
            method.phase = "ddd.init";
            method.key = "DDDLoaderEnvironment";
            method.builderClass = DDDInitAdapter.class;
            method.methodName = "getDDDLoaderEnvironment";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // The one builder here that names a constructor. Its argument key (RouterRuntime, rt,
            // "") resolves to the application context, and a new RouterRuntime is created on every
            // resolution of this key.
            MemberKey memberKey = new MemberKey(RouterInitAdapter.class, "setup.router", "rt");
            BuilderTarget method = new BuilderTarget();
            method.name = "rt";
            method.targetClass = RouterInitAdapter.class;
            method.phase = "setup.router";
            method.key = "rt";
            method.builderClass = RouterRuntime.class;
            method.methodName = "<init>";
            method.dependencies = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                method.parameters.add(param);
            }
            paramProviders.put(memberKey, method);
        }
        {
            // MRNAdapter.getAppProvider, called with no arguments for the required appProvider.
            MemberKey memberKey = new MemberKey(MRNAdapter.class, "mrn.setUp", "appProvider");
            BuilderTarget method = new BuilderTarget();
            method.name = "appProvider";
            method.targetClass = MRNAdapter.class;
            method.phase = "mrn.setUp";
            method.key = "appProvider";
            method.builderClass = MRNAdapter.class;
            method.methodName = "getAppProvider";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // KNBInitAdapter.getISetting, called with no arguments. setting is optional, so a null
            // result passes through.
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "setting");
            BuilderTarget method = new BuilderTarget();
            method.name = "settingBuilder";
            method.targetClass = KNBInitAdapter.class;
            method.phase = "knb.init";
            method.key = "setting";
            method.builderClass = KNBInitAdapter.class;
            method.methodName = "getISetting";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // getIEnvironment takes the context, keyed under the builder name environmentBuilder.
            // environment is required, so a null return throws.
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "environment");
            BuilderTarget method = new BuilderTarget();
            method.name = "environmentBuilder";
            method.targetClass = KNBInitAdapter.class;
            method.phase = "knb.init";
            method.key = "environment";
            method.builderClass = KNBInitAdapter.class;
            method.methodName = "getIEnvironment";
            method.dependencies = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "";
                param.optional = false;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = Context.class;
                method.parameters.add(param);
            }
            paramProviders.put(memberKey, method);
        }
        {
            // MRNAdapter.getCityControl, called with no arguments. The builder name is never used
            // as a key because there are no parameters.
            MemberKey memberKey = new MemberKey(MRNAdapter.class, "mrn.setUp", "cityControl");
            BuilderTarget method = new BuilderTarget();
            method.name = "appProvider";
            method.targetClass = MRNAdapter.class;
            method.phase = "mrn.setUp";
            method.key = "cityControl";
            method.builderClass = MRNAdapter.class;
            method.methodName = "getCityControl";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // MTMapBuilder.isMt supplies map.init's isMT. A null return stays null, because isMT
            // is a boxed Boolean.
            MemberKey memberKey = new MemberKey(MTMapAdapter.class, "map.init", "isMT");
            BuilderTarget method = new BuilderTarget();
            method.name = "map.mt";
            method.targetClass = MTMapAdapter.class;
            method.phase = "map.init";
            method.key = "isMT";
            method.builderClass = MTMapBuilder.class;
            method.methodName = "isMt";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // Both arguments carry defaultValue "service", so they come from getService("service")
            // under "catAppId" and "lxAppName", not from further builders. Both are required.
            MemberKey memberKey = new MemberKey(AnalyseAdapter.class, "statistics.init", "environment");
            BuilderTarget method = new BuilderTarget();
            method.name = "statistics.environment";
            method.targetClass = AnalyseAdapter.class;
            method.phase = "statistics.init";
            method.key = "environment";
            method.builderClass = AnalyseAdapter.class;
            method.methodName = "genEnvironment";
            method.dependencies = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "catAppId";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "catAppId";
                param.typeName = "";
                param.paramType = int.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "lxAppName";
                param.optional = false;
                param.defaultValue = "service";
                param.description = "lxAppName";
                param.typeName = "";
                param.paramType = String.class;
                method.parameters.add(param);
            }
            paramProviders.put(memberKey, method);
        }
        {
            // KNBInitAdapter.getAbstractJSBPerformer, called with no arguments for a required
            // parameter.
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "abstractJSBPerformer");
            BuilderTarget method = new BuilderTarget();
            method.name = "abstractJSBPerformerBuilder";
            method.targetClass = KNBInitAdapter.class;
            method.phase = "knb.init";
            method.key = "abstractJSBPerformer";
            method.builderClass = KNBInitAdapter.class;
            method.methodName = "getAbstractJSBPerformer";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // dependencies names logan.init, which is why push.init's prerequisites list it
            // although push.init has no aliases. get calls
            // PushLoganBuilder.builderPushLoganWrapper with no arguments.
            MemberKey memberKey = new MemberKey(PushInit.class, "push.init", "auto_id_push_logan_id");
            BuilderTarget method = new BuilderTarget();
            method.name = "push.logan.init";
            method.targetClass = PushInit.class;
            method.phase = "push.init";
            method.key = "auto_id_push_logan_id";
            method.builderClass = PushLoganBuilder.class;
            method.methodName = "builderPushLoganWrapper";
            method.dependencies = new String[]{"logan.init"};
            paramProviders.put(memberKey, method);
        }
        {
            // MetricXReporterInit.buildCrashReporter with no arguments, reached while resolving
            // crashBuilder's reporter argument.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crashBuilder", "reporter");
            BuilderTarget method = new BuilderTarget();
            method.name = "crashReporterBuilder";
            method.targetClass = MetricXAdapter.class;
            method.phase = "crashBuilder";
            method.key = "reporter";
            method.builderClass = MetricXReporterInit.class;
            method.methodName = "buildCrashReporter";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // MetricXReporterInit.buildApmReporter with no arguments, reached while resolving
            // apmBuilder's reporter argument.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "apmBuilder", "reporter");
            BuilderTarget method = new BuilderTarget();
            method.name = "apmReporterBuilder";
            method.targetClass = MetricXAdapter.class;
            method.phase = "apmBuilder";
            method.key = "reporter";
            method.builderClass = MetricXReporterInit.class;
            method.methodName = "buildApmReporter";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // KNBInitAdapter.getIWhiteSet, called with no arguments for the optional whiteSet.
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "whiteSet");
            BuilderTarget method = new BuilderTarget();
            method.name = "whiteSetBuilder";
            method.targetClass = KNBInitAdapter.class;
            method.phase = "knb.init";
            method.key = "whiteSet";
            method.builderClass = KNBInitAdapter.class;
            method.methodName = "getIWhiteSet";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // CodeLogInitAdapter.getExtraLogInfo, called with no arguments for the required extra.
            MemberKey memberKey = new MemberKey(CodeLogInitAdapter.class, "codelog.init", "extra");
            BuilderTarget method = new BuilderTarget();
            method.name = "extraLogInfoBuilder";
            method.targetClass = CodeLogInitAdapter.class;
            method.phase = "codelog.init";
            method.key = "extra";
            method.builderClass = CodeLogInitAdapter.class;
            method.methodName = "getExtraLogInfo";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // dependencies names netsingleton.init, matching the extra prerequisite of
            // location.init. get calls LocCallfactoryBuilder.buildCallFactory with no arguments.
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "callFactory");
            BuilderTarget method = new BuilderTarget();
            method.name = "location.callFactory";
            method.targetClass = LocationInitAdapter.class;
            method.phase = "location.init";
            method.key = "callFactory";
            method.builderClass = LocCallfactoryBuilder.class;
            method.methodName = "buildCallFactory";
            method.dependencies = new String[]{"netsingleton.init"};
            paramProviders.put(memberKey, method);
        }
        {
            // KNBInitAdapter.getTitansThreadPoolService, called with no arguments. A null result
            // throws because the parameter is required.
            MemberKey memberKey = new MemberKey(KNBInitAdapter.class, "knb.init", "titansThreadPoolService");
            BuilderTarget method = new BuilderTarget();
            method.name = "titansThreadPoolServiceBuilder";
            method.targetClass = KNBInitAdapter.class;
            method.phase = "knb.init";
            method.key = "titansThreadPoolService";
            method.builderClass = KNBInitAdapter.class;
            method.methodName = "getTitansThreadPoolService";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // HornUUIDAdapter.buildConfiguration supplies the uuid argument of config.init's
            // builder.
            MemberKey memberKey = new MemberKey(HornAdapter.class, "builder", "uuid");
            BuilderTarget method = new BuilderTarget();
            method.name = "builder";
            method.targetClass = HornAdapter.class;
            method.phase = "builder";
            method.key = "uuid";
            method.builderClass = HornUUIDAdapter.class;
            method.methodName = "buildConfiguration";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // PdaScanInitAdapter.getPdaScanInitConfig, called with no arguments. A null return
            // throws because the ScanVendor parameter is required.
            MemberKey memberKey = new MemberKey(PdaScanInitAdapter.class, "talmeTia_PDA_SCAN_INIT_ID", "talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID");
            BuilderTarget method = new BuilderTarget();
            method.name = "talmeTia_PDA_SCAN_INIT_CONFIG_ID";
            method.targetClass = PdaScanInitAdapter.class;
            method.phase = "talmeTia_PDA_SCAN_INIT_ID";
            method.key = "talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID";
            method.builderClass = PdaScanInitAdapter.class;
            method.methodName = "getPdaScanInitConfig";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // Three optional arguments keyed under (HornAdapter, builder, ...). With no callback
            // values, factory is null, and uuid and push come from their own builders, so
            // HornAdapter.buildConfiguration receives (null, uuid, push).
            MemberKey memberKey = new MemberKey(HornAdapter.class, "config.init", "config");
            BuilderTarget method = new BuilderTarget();
            method.name = "builder";
            method.targetClass = HornAdapter.class;
            method.phase = "config.init";
            method.key = "config";
            method.builderClass = HornAdapter.class;
            method.methodName = "buildConfiguration";
            method.dependencies = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "factory";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = RetrofitRaw.RawCallFactory.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "uuid";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.android.common.horn.extra.uuid.UuidProvider.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "push";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.android.common.horn.extra.sharkpush.SharkPushProvider.class;
                method.parameters.add(param);
            }
            paramProviders.put(memberKey, method);
        }
        {
            // LocCallfactoryBuilder.buildInterceptor, called with no arguments and no
            // dependencies.
            MemberKey memberKey = new MemberKey(LocationInitAdapter.class, "location.init", "interceptor");
            BuilderTarget method = new BuilderTarget();
            method.name = "location.interceptor";
            method.targetClass = LocationInitAdapter.class;
            method.phase = "location.init";
            method.key = "interceptor";
            method.builderClass = LocCallfactoryBuilder.class;
            method.methodName = "buildInterceptor";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        {
            // Six arguments, resolved in this order before buildCrashConfig is called. Example
            // with no callback values: snare null, crash null, logan false, option null, reporter
            // from buildCrashReporter, enableKoom false.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "crash.init", "config");
            BuilderTarget method = new BuilderTarget();
            method.name = "crashBuilder";
            method.targetClass = MetricXAdapter.class;
            method.phase = "crash.init";
            method.key = "config";
            method.builderClass = MetricXAdapter.class;
            method.methodName = "buildCrashConfig";
            method.dependencies = new String[]{};
            {
                InitParam param = new InitParam();
                param.key = "snare";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.snare.ResultListener.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "crash";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.meituan.crashreporter.crash.CrashCallback.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "logan";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = boolean.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "option";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = String.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "reporter";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "";
                param.paramType = com.talmetia.android.wrapper.apm.ErrorReporter.class;
                method.parameters.add(param);
            }
            {
                InitParam param = new InitParam();
                param.key = "enableKoom";
                param.optional = true;
                param.defaultValue = "";
                param.description = "";
                param.typeName = "enableKoom";
                param.paramType = boolean.class;
                method.parameters.add(param);
            }
            paramProviders.put(memberKey, method);
        }
        {
            // MetricXReporterInit.buildEnvReporter with no arguments, reached while resolving
            // envBuilder's reporter argument.
            MemberKey memberKey = new MemberKey(MetricXAdapter.class, "envBuilder", "reporter");
            BuilderTarget method = new BuilderTarget();
            method.name = "envReporterBuilder";
            method.targetClass = MetricXAdapter.class;
            method.phase = "envBuilder";
            method.key = "reporter";
            method.builderClass = MetricXReporterInit.class;
            method.methodName = "buildEnvReporter";
            method.dependencies = new String[]{};
            paramProviders.put(memberKey, method);
        }
        // The maps stay filled after the return, so later get calls see these descriptors and
        // builders.
        return initTaskInfos;
    }

    /**
     * Returns the callback's answer when it is non-null, and defaultValue otherwise. A null
     * defaultValue can therefore make the result null. TalmeTiaLauncher.callback must be set before
     * the first call, or the call throws NullPointerException.
     */
    public final PropertyStore resolveService(String key, PropertyStore defaultValue) {
        Object[] objArr = {key, defaultValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12431363)) {
            return (PropertyStore) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12431363);
        }
        // setService receives the cached or new store. A non-null answer is returned in its place
        // but is not written back into providers, so the next call asks again.
        PropertyStore result = TalmeTiaLauncher.callback.setService(key, defaultValue);
        if (result != null) {
            return result;
        }

        // The callback returned null, so the store passed in is returned unchanged.
        return defaultValue;
    }
}
