/*
 * Runs a bundle's service code as a worker and routes traffic between it and its clients through
 * the WorkerRegistry singleton. Construction registers the service under mServiceId, and destory
 * unregisters it. Events fan out to every bound client that subscribed to them, while a callback
 * goes to the one client named by id. Client events that arrive before start has a JS handler are
 * queued in mPendingTask and replayed on that handler once start runs.
 */
package com.sankuai.waimai.machpro.worker;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.sankuai.waimai.mach.manager.BundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.bundle.BundleOptions;
import com.sankuai.waimai.machpro.bridge.MPJSContext;
import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 用来执行Service业务代码
 */

@Keep
public class MPWorkerService extends MPBaseWorkerService {

    /**
     * Created on the first early event. The copy-on-write list lets the replay loop iterate a
     * snapshot while other threads keep adding.
     */
    public List<Runnable> mPendingTask;

    public MPWorkerService(String bundleName) {
        // The bundle name is passed for both base-class arguments; mServiceId, used as the
        // registry key, comes from the base class.
        super(bundleName, bundleName);
        // Registering in the constructor makes the service findable at once; another service with
        // the same id replaces this entry.
        WorkerRegistry.getInstance().registerService(mServiceId, this);
    }

    @Override
    public void destory() {
        // Removing the service also drops its list of bound clients before the base teardown runs.
        WorkerRegistry.getInstance().removeService(mServiceId);
        super.destory();
    }

    @Override
    public void emitEventToClient(String event, long eventId) {
        super.emitEventToClient(event, eventId);
        // This is the registry's live list, or null if no client ever bound; the isEmpty guard
        // covers both cases.
        List<MPWorkerClient> clients = WorkerRegistry.getInstance().getClientsByService(mServiceId);
        if (!ErrorReporter.isEmpty(clients)) {
            for (int i = 0; i < clients.size(); i++) {
                MPWorkerClient client = clients.get(i);
                if (client.isSubscribed(event)) {
                    client.receiveEventFromService(event, eventId);
                }
                // The release of eventId is scheduled once, on the last client's JS handler,
                // whether or not that client subscribed. With three clients it goes through index
                // 2; with no clients it is never released here.
                if (i == clients.size() - 1) {
                    client.getJSEngine().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            //last multicast send
                            MPJSContext.releaseCallback(eventId);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void invokeCallbackToClient(String client, long callbackId) {
        super.invokeCallbackToClient(client, callbackId);
        MPWorkerClient target = WorkerRegistry.getInstance().getClient(client);
        if (target != null) {
            target.invokeCallBackFromService(callbackId);
        }else {
            // The target client is gone, so nothing will run the callback; it is released here
            // instead.
            MPJSContext.releaseCallback(callbackId);
        }
    }

    @Override
    public void loadBundle(int version, BundleManager.BundleLoadCallback callback) {
        super.loadBundle(version, callback);
        // Each load uses fresh default BundleOptions. The outcome is logged, then passed on only
        // if a callback was given.
        BundleManager.getInstance().loadBundle(mBundleName, version, new BundleOptions(), new BundleManager.BundleLoadCallback() {
            @Override
            public void onFailure(@NonNull CacheException e) {
                MPLog.info("worker load bundle failed | " + mBundleName + " | " + e.getErrorMsg());
                if (callback != null) {
                    callback.onFailure(e);
                }
            }

            @Override
            public void onSuccess(@NonNull MachBundle machBundle) {
                MPLog.info("worker load bundle success | " + machBundle.getBundleName() + " | " + machBundle.getBundleVersion());
                if (callback != null) {
                    callback.onSuccess(machBundle);
                }
            }
        });
    }

    @Override
    public void receiveEventFromClient(long eventId) {
        // A null handler means start has not yet run, so the event is wrapped in a ClientEventTask
        // for later replay.
        if (mJSHandler == null) {
            if (mPendingTask == null) {
                mPendingTask = new CopyOnWriteArrayList<>();
            }
            mPendingTask.add(new ClientEventTask(eventId));
        }else {
            super.receiveEventFromClient(eventId);
        }
    }

    @Override
    public void start(MachBundle machBundle) {
        super.start(machBundle);
        // Replay is posted to the JS handler so queued events run on its thread in arrival order;
        // clearing afterwards stops them from replaying twice.
        mJSHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ErrorReporter.isEmpty(mPendingTask)) {
                    for (Runnable task :mPendingTask) {
                        task.run();
                    }
                    mPendingTask.clear();
                }
            }
        });
    }
}
