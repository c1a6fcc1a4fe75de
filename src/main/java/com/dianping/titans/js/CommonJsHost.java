/*
 * Adapts an activity to JsHost so bridge handlers running outside a web view still get a context,
 * a view and event delivery. The activity serves as both activity and context, and its window's
 * decor view stands in for the page view. publish parses the text and hands it to PublishCenter.
 * Subclasses must supply capture, and getResult here never has a result.
 */
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;

/** A page host bound to an activity, for containers that are not web views (RN, Recce). */
public abstract class CommonJsHost implements JsHost {
    private final Activity activity;

    public CommonJsHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public View getLayWeb() {
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /** Publishes the message (a JSON object with "action") to the container's subscribers. */
    @Override
    public void publish(String message) {
        try {
            JSONObject o = new JSONObject(message);
            // The key is "action", else "type", else the empty string; e.g. {"type":"resume"} is
            // published under "resume" with the whole object.
            PublishCenter.getInstance().publish(o.optString("action", o.optString("type")), o);
        } catch (Exception ignored) {
            // Not a JSON event: nothing to publish.
        }
    }

    @Override
    public abstract void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener listener);

    @Override
    public JSONObject getResult() {
        return null;
    }
}
