/*
 * Builds one network engine from the builder returned for a context, then returns it; null inputs,
 * or any step that throws, yield null instead. On-off settings come from CronetConfigManager. The
 * builder receives the shared CronetLoader, QUIC hint hosts and remote JSON. The finished engine
 * gets the shared DnsReportListener, plus an NQE listener when enabled.
 */
package com.meituan.cronet;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.cronet.config.CronetConfigManager;
import com.meituan.cronet.config.CronetRemoteConfig;
import com.meituan.cronet.nqe.NqeManager;
import com.meituan.cronet.report.CronetReporter;
import com.meituan.cronet.report.DnsReportListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import d.g;
import d.n;
import d.o;
import d.s;

import java.util.List;
import java.util.concurrent.Executor;

import org.chromium.meituan.net.h;
import org.chromium.meituan.net.impl.CronetUrlRequestContext;
import org.chromium.meituan.net.j;

public class CronetEngineFactory {
	static {
		PaladinFacade.recordId(959892654229376984L);
	}

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * One cached pool serves every engine built here; reporter is constructed over it, so this
	 * field must stay declared first.
	 */
	public static final Executor executor = Jarvis.newCachedThreadPool("cronet-thread");
	public static final DnsReportListener reporter = new DnsReportListener(executor);
	/**
	 * Shared and non-final; every engine built here receives this same instance wrapped in o.
	 */
	public static CronetLoader loader = new CronetLoader();

	public static h createEngine(Context context, CronetRemoteConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, 2288576)) {
            return (h) PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, 2288576);
        } else if (context == null || config == null) {
            return null;
        } else {
            try {
                j builderDelegate = org.chromium.meituan.net.d_2.a_2.a(context);
                // The single object from a(context) is used as j, g, d.h and a_2, so it must be
                // all four types or the cast throws and the method returns null.
                g cronetEngineBuilder = (g) builderDelegate;
                cronetEngineBuilder.m = true;
                ((d.h) builderDelegate).p = new o(loader);
                cronetEngineBuilder.g = true;
                boolean enableQuic = CronetConfigManager.isCronetEnabled();
                cronetEngineBuilder.f = enableQuic;
                // A null list adds no hints; otherwise each host becomes one entry in b, in list
                // order.
                List<String> preconnectHosts = CronetConfigManager.getPreconnectHosts();
                if (preconnectHosts != null) {
                    org.chromium.meituan.net.impl.a_2 hintBuilder = cronetEngineBuilder;
                    for (int i = 0, size = preconnectHosts.size(); i < size; i++) {
                        String domain = preconnectHosts.get(i);
                        // a QUIC hint must be a bare host name
                        if (domain.contains("/")) {
                            // The exception is caught below, so one value like "host/path" makes
                            // the whole engine creation return null rather than skipping that
                            // host.
                            throw new IllegalArgumentException("Illegal QUIC Hint Host: " + domain);
                        }
                        hintBuilder.b.add(new org.chromium.meituan.net.impl.a_2.b_2(domain));
                    }
                }

                // The remote JSON is copied into l as a string only when this flag is on and
                // config.C is non-null.
                if (CronetConfigManager.isCronetEnabled()) {
                    JsonObject quicRemoteConfig = config.C;
                    if (quicRemoteConfig != null) {
                        cronetEngineBuilder.l = quicRemoteConfig.toString();
                    }
                }

                boolean extraFlag = CronetConfigManager.isExtraFlagEnabled();
                cronetEngineBuilder.o = extraFlag;
                org.chromium.meituan.net.impl.a_2 baseBuilder = cronetEngineBuilder;
                baseBuilder.n = -20;
                if (baseBuilder.e == null) {
                    baseBuilder.e = n.a(baseBuilder.a);
                }

                CronetUrlRequestContext cronetEngine = new CronetUrlRequestContext(baseBuilder);
                // The listener map t is changed while holding the engine's k lock; the one static
                // reporter, wrapped in s, is registered on every engine created.
                synchronized (cronetEngine.k) {
                    cronetEngine.t.put(reporter, new s(reporter));
                }

                if (CronetConfigManager.isNqeReportDolphinEnabled()) {
                    cronetEngine.a(NqeManager.getInstance().newListener());
                }

                return cronetEngine;
            } catch (Throwable e) {
                CronetReporter.log("createCronetEngine", e.getMessage(), Log.getStackTraceString(e));
                return null;
            }
        }
	}
}
