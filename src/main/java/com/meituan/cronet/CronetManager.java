/*
 * Process-wide singleton that owns the one network engine and per-thread request context.
 * initEngine builds the engine once through CronetEngineFactory, pushes CronetRemoteConfig values
 * onto it and may attach the log listener; getEngine, openConnection and isCronetAvailable then
 * read it. The ThreadLocal fields carry report record, tag, retry record, source, name and session
 * for the current thread, set by the setters and reset by clearThreadLocals.
 */
package com.meituan.cronet;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.config.CronetRemoteConfig;
import com.meituan.cronet.report.ReportCallback;
import com.meituan.cronet.report.RequestRecord;
import com.meituan.cronet.report.RetryInfo2;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.h;
import org.chromium.meituan.net.m;
import org.chromium.meituan.net.urlconnection.CronetHttpURLConnection;
import org.chromium.meituan.net.y;

public class CronetManager {
    static {
        PaladinFacade.recordId(1885054533130983702L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    public static volatile CronetManager instance = null;

    /**
     * Every ThreadLocal but reportLocal overrides initialValue, so a thread's first get returns ""
     * for tag and name, "Unknown" for source, a fresh RetryInfo2(0) and a null session;
     * reportLocal has no override and yields null.
     */
    public CronetManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6046975)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6046975);
            return;
        }
        engine = null;
        reportLocal = new ThreadLocal<>();
        tagLocal = new ThreadLocal<String>() {
            @Override
            public String initialValue() {
                return "";
            }
        };
        recordLocal = new ThreadLocal<RetryInfo2>() {
            @Override
            public RetryInfo2 initialValue() {
                return new RetryInfo2(0);
            }
        };
        sourceLocal = new ThreadLocal<String>() {
            @Override
            public String initialValue() {
                return "Unknown";
            }
        };
        nameLocal = new ThreadLocal<String>() {
            @Override
            public String initialValue() {
                return "";
            }
        };
        sessionLocal = new ThreadLocal<y>() {
            @Override
            public y initialValue() {
                return null;
            }
        };
    }

    public ReportCallback reportConfig;
    /**
     * Written only in initEngine under the class lock, after config and logger are applied, so a
     * reader that sees non-null sees a configured engine.
     */
    public volatile h engine;

    public ThreadLocal<RequestRecord> reportLocal;
    public ThreadLocal<String> tagLocal;
    public ThreadLocal<RetryInfo2> recordLocal;
    public ThreadLocal<String> sourceLocal;
    public ThreadLocal<String> nameLocal;
    public ThreadLocal<y> sessionLocal;

    /**
     * Must stay above logger: static fields initialize in source order and logger's constructor
     * takes this pool, so moving logger higher would pass null.
     */
    public static Executor logExecutor = Jarvis.newCachedThreadPool("cronet-log-thread");

    public static CronetManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7045892)) {
            return (CronetManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7045892);
        }
        // Double-checked on the class lock, which initEngine also takes, so instance creation and
        // engine creation never overlap.
        if (instance == null) {
            synchronized (CronetManager.class) {
                if (instance == null) {
                    instance = new CronetManager();
                }
            }
        }
        return instance;
    }

    public h getEngine() {
        return engine;
    }

    public RequestRecord getReportInfo() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2445247) ? (RequestRecord) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2445247) : reportLocal.get();
    }

    public y getSession() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4893570) ? (y) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4893570) : (y) sessionLocal.get();
    }

    public ReportCallback getReportConfig() {
        return reportConfig;
    }

    public h initEngine(CronetRemoteConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 9228144)) {
            return (h) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 9228144);
        }
        // Later calls ignore their config and return the existing engine. If createEngine returns
        // null, engine stays null and the next call tries again with its own config; applyConfig
        // and the log listener do nothing for a null engine.
        if (engine == null) {
            synchronized (CronetManager.class) {
                if (engine == null) {
                    Context context = CronetConfigManager.getAppContext();
                    h newEngine = CronetEngineFactory.createEngine(context, config);
                    applyConfig(newEngine, config);

                    if (CronetConfigManager.isAddLogListener() && newEngine != null) {
                        newEngine.a(logger);
                    }

                    engine = newEngine;
                }
            }
        }
        return engine;
    }

    public boolean isCronetAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13690628)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13690628)).booleanValue();
        }
        // loaded can be true with no engine, for example before initEngine runs or after
        // createEngine returned null, so both are required.
        return CronetLoader.isLoaded() && getEngine() != null;
    }

    public CronetHttpURLConnection openConnection(URL url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 3346860)) {
            return (CronetHttpURLConnection) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 3346860);
        }
        org.chromium.meituan.net.d_2 engine = this.getEngine();
        // Returns null rather than throwing when initEngine has not produced an engine.
        if(engine == null) {
            return null;
        }
        return (CronetHttpURLConnection) engine.a(url);
    }

    public void clearThreadLocals() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10627567)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10627567);
            return;
        }
        // Each remove makes the next get on this thread return the initial value again (source
        // back to "Unknown"), so one request's values don't carry into the next request run on a
        // pooled thread.
        reportLocal.remove();
        tagLocal.remove();
        recordLocal.remove();
        sourceLocal.remove();
        nameLocal.remove();
        sessionLocal.remove();
    }

    /**
     * This and the setters below change only the calling thread's value.
     */
    public void setReportInfo(RequestRecord reportInfo) {
        if (PatchProxy.isSupport(new Object[]{reportInfo}, this, changeQuickRedirect, 3442056)) {
            PatchProxy.accessDispatch(new Object[]{reportInfo}, this, changeQuickRedirect, 3442056);
        } else {
            this.reportLocal.set(reportInfo);
        }
    }

    public void setTag(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, 67893)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, 67893);
        } else {
            this.tagLocal.set(tag);
        }
    }

    public void setSource(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, 7065979)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, 7065979);
        } else {
            this.sourceLocal.set(source);
        }
    }

    public void setName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 4439706)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 4439706);
            return;
        }
        this.nameLocal.set(name);
    }

    public void setRecord(RetryInfo2 record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 13610487)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 13610487);
        } else {
            recordLocal.set(record);
        }
    }

    /**
     * Does nothing when either argument is null. After the field values are pushed, config.i is
     * sent as a string only when present. If config.d is false, engine.b() is called; if it is
     * true and config.U is present, the app id as a string, the uuid and U's JSON are passed; true
     * with no U sends nothing more.
     */
    public void applyConfig(h engine, CronetRemoteConfig config) {
        if (PatchProxy.isSupport(new Object[]{engine, config}, this, changeQuickRedirect, 11956764)) {
            PatchProxy.accessDispatch(new Object[]{engine, config}, this, changeQuickRedirect, 11956764);
        } else if (config != null && engine != null) {
            engine.d(config.l);
            engine.a(config.m);
            engine.b(config.n);
            engine.h(config.p);
            engine.e(config.q);
            engine.i(config.r);
            engine.c(config.o);
            engine.m(config.z);
            engine.l(config.s);
            engine.k(config.t);
            engine.j(config.u);
            engine.g(config.v);
            engine.d(config.w);
            engine.c(config.x);
            engine.b(config.y);
            engine.f(config.e);
            engine.e(config.f);
            if (config.i != null) {
                engine.c(config.i.toString());
            }

            if (!config.d) {
                engine.b();
            } else if (config.U != null) {
                engine.a(String.valueOf(CronetConfigManager.getAppId()));
                engine.d(CronetConfigManager.getUuid());
                engine.b(config.U.toString());
            }
        }
    }

    /**
     * Each log is split on the literal "x=x" and every piece is logged with a "message:" prefix,
     * so "ax=xb" gives "message:a" and "message:b"; level is unused, a null log is dropped, and
     * any error is only printed.
     */
    public static m logger = new m((ExecutorService) logExecutor) {
        @Override
        public void onLog(String log, int level) {
            if (log == null) {
                return;
            }
            try {
                String[] split = log.split("x=x");
                for (String s : split) {
                    if (s != null) {
                        CronetLogger.log("message:" + s);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
}
