/*
 * The page-side surface handed to handlers through BaseJsHandler.init. CommonJsHost builds it on
 * an activity, and JsHandlerFactory.publish calls publish on every attached host.
 */
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dianping.titans.js.jshandler.CaptureJsHandler;

import org.json.JSONObject;

/** What bridge handlers may use of the page that called them. */
public interface JsHost {
    Activity getActivity();

    Context getContext();

    /** The view the page is shown in, if any. */
    View getLayWeb();

    /** Sends an event message to the page. */
    void publish(String message);

    /** Captures the page as a bitmap. */
    void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener listener);

    /** The result an activity started for the page returned, read once. */
    JSONObject getResult();
}
