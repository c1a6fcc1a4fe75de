/*
 * Adapts the base bridge for a worker. Size queries are answered from the device display in dp.
 * Events, bundle loading, subscriptions and client callbacks are forwarded to the worker service
 * given at construction.
 */
package com.sankuai.waimai.machpro.bridge;

import android.support.annotation.Keep;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.DisplayUtils;
import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.worker.MPBaseWorkerService;

@Keep
public class MPWorkerBridge extends MPBridge
{
    public MPBaseWorkerService mWorkerService;
    public MPWorkerBridge(MPContext context, MPBaseWorkerService workerService){
        super(context);
        this.mWorkerService = workerService;
    }

    @Override
    public float getWindowWidth(){
        // Display pixels are converted to dp by ErrorReporter.pxToDp. The four size methods differ
        // only in which DisplayUtils reading they convert.
        return ErrorReporter.pxToDp(DisplayUtils.getRealWidth());
    }

    @Override
    public float getWindowHeight(){
        return ErrorReporter.pxToDp(DisplayUtils.getRealHeight());
    }

    @Override
    public float getScreenWidth(){
        return ErrorReporter.pxToDp(DisplayUtils.getWindowWidth());
    }

    @Override
    public float getScreenHeight(){
        return ErrorReporter.pxToDp(DisplayUtils.getWindowHeight());
    }

    @Override
    public void onReceiveEvent(String event, MachMap params){
        mWorkerService.onReceiveEvent(event, params);
    }

    public void requireMachProBundleAsync(MachMap bridgeMessage){
        // A null message is ignored. A missing bundle_name is passed on as the default "" rather
        // than null.
        if (bridgeMessage != null){
            String bundleName = ErrorReporter.getStringOrDefault(bridgeMessage.get("bundle_name"), "");
            mWorkerService.requireMachProBundleAsync(bundleName);
        }
    }

    @Override
    public void requireBundleAsync(String bundleName, MPJSCallBack callback) {
        this.mWorkerService.requireSubBundleAsync(bundleName, callback);
    }

    @Override
    public void subscribeEvent(String event) {
        this.mWorkerService.subscribeEvent(event);
    }

    @Override
    public void unsubscribeEvent(String event) {
        this.mWorkerService.unsubscribeEvent(event);
    }

    /**
     * payload and id reach the worker service unchanged, and this bridge keeps no record of
     * either.
     */
    public void serviceInvokeCallbackToClient(String payload, long id){
        this.mWorkerService.invokeCallbackToClient(payload, id);
    }
    public void emitEventToClient(String payload, long id){
        this.mWorkerService.emitEventToClient(payload, id);
    }

    /**
     * A separate entry point that reuses the base bridge's JS log display.
     */
    public void showWorkerJsLog(String message) {
        super.showJsLog(message);
    }

    //throwJSException为全局方法，如果Worker调用了，则需要将异常继续传递
    @Override
    public void throwJSException(String message) {
        super.throwJSException(message);
    }

}
