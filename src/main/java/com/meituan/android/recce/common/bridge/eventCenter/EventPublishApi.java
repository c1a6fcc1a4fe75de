/*
 * Bridge entry that publishes an event from the script side: postEvent hands eventName and
 * eventData to the shared EventCenter, which delivers the data to every listener registered under
 * that name.
 */
package com.meituan.android.recce.common.bridge.eventCenter;

import android.util.Log;

import com.google.gson.JsonArray;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventPublishApi extends BridgeBase {
    // Set by Robust when a hot patch is loaded
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(1577768822549411860L);
    }

    @RecceInterface(paramsList = {"eventName","eventData"}, resultList = {})
    public byte[] postEvent(String eventName, String eventData,JsonArray callbackId){
        Object[] args = {eventName, eventData, callbackId};
        ChangeQuickRedirect changeQuickRedirect = EventPublishApi.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2655087)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2655087);
        }
        Log.d("Recce-Android","ReccePublishApi");
        // Delivery is synchronous, so postEvent returns only after every listener has run.
        EventCenter.getInstance().notifyListeners(eventName,eventData);
        // Returns the bytes of "1" after delivery, whether or not any listener was registered for
        // the name.
        return "1".getBytes();
    }

}
