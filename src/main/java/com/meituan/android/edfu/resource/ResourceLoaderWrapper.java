/*
 * Fetches a named resource through the DDLoader registered for a business name and returns its
 * local file path. loadResource starts the load with a callback and blocks the caller until that
 * callback stores a path, or an empty string on failure. loadResourceAsync runs the same blocking
 * call on a Jarvis executor thread and reports the outcome through ResourceCallback.
 */
package com.meituan.android.edfu.resource;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.edfu.utils.LogFacade;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;
import com.meituan.met.mercury.load.core.ResourceLoaderRegistry;
import com.sankuai.android.jarvis.Jarvis;

public class ResourceLoaderWrapper {
    /**
     * Passed to the loader before every load, so changing it affects the next call.
     */
    public boolean testEnv = false;
    /**
     * Key used to look up the loader in ResourceLoaderRegistry on each call.
     */
    public String businessName;

    public ResourceLoaderWrapper(boolean testEnv) {
        this(testEnv, "edfu");
    }

    public ResourceLoaderWrapper(boolean testEnv, String businessName) {
        this.testEnv = testEnv;
        this.businessName = businessName;
    }

    /**
     * Returns the local path, or an empty string for failure, a null resource or a null path. It
     * never returns null, because only a non-null result ends the wait.
     */
    public String loadResource(String resource, DDLoadStrategy strategy, String businessSdkVersion) {

        DDLoader ddLoader = ResourceLoaderRegistry.getLoader(businessName);

        ddLoader.setTestEnv(testEnv);

        LogFacade.logVerbose("EdfuCore_","DDLoaderWrapper","testEnv: "+testEnv+" ,strategy:"+strategy+" ,resource:"+resource);


        // Null means no callback has answered yet, and each callback branch stores a non-null
        // value.
        final String[] result = new String[1];
        final String resource_ = resource;
        DDLoadParams params = new DDLoadParams(0);
        if (!TextUtils.isEmpty(businessSdkVersion)) {
            params.setBusinessSdkVersion(businessSdkVersion);
        }

        final Object lock=new Object();
        ddLoader.load(resource, strategy, params, new LoadCallback() {

            @Override
            public void onFail(Exception e) {
                result[0] = "";
                synchronized (lock) {
                    // There is only one waiting thread per call, so notify is enough.
                    lock.notify();
                }
                LogFacade.logWarning("EdfuCore_", "DDLoaderWrapper", e.getMessage());
            }

            @Override
            public void onSuccess(@Nullable DDResource ddResource) {
                if(ddResource != null){
                    result[0] = ddResource.getLocalPath();
                    // A null path must be turned into "" because leaving it null would keep the
                    // caller waiting forever.
                    if(result[0]==null){
                        result[0] = "";
                        LogFacade.logWarning("EdfuCore_", "DDLoaderWrapper","resource is null");
                    }
                }
                else{
                    result[0] = "";
                    LogFacade.logVerbose("EdfuCore_", "DDLoaderWrapper","loadResource:onSuccess,but ddResource is null");
                }
                synchronized (lock) {
                    lock.notify();
                }
                LogFacade.logVerbose("EdfuCore_", "DDLoaderWrapper","load success:"+resource_);
            }
        });
        // Block until the callback has delivered a result; the check is made under the lock, so a
        // notify cannot slip in between the check and the wait
        synchronized (lock) {
            while (result[0] == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    LogFacade.logDebug("EdfuCore_", "DDLoaderWrapper", e.getMessage());
                }
            }
        }

        return result[0];
    }


    /**
     * Success and failure are decided by whether the path from loadResource is empty.
     */
    public interface ResourceCallback{
        void onFailure(String name);
        void onSuccess2(String name, String path);
    }

    /**
     * The blocking load runs on a worker thread, and the callback is invoked on that same thread.
     * With a null callback the load still runs but nobody is told the outcome.
     */
    public void loadResourceAsync(final String name, final DDLoadStrategy strategy, final String businessSdkVersion, final ResourceCallback callback) {

        Jarvis.obtainExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        String path = loadResource(name, strategy, businessSdkVersion);
                        if(callback==null){
                            return;
                        }
                        if (TextUtils.isEmpty(path)) {
                            callback.onFailure(name);
                        } else {
                            callback.onSuccess2(name, path);
                        }
                    }
                }
        );
    }
}
