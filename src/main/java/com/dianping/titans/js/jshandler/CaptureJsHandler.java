/*
 * Reads "type" from the call's arguments, empty when absent, and asks the host to capture with it.
 * It replies later from the listener with the compressed image or an error message.
 */
package com.dianping.titans.js.jshandler;

import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/** "capture": captures the page through its host and answers the image as base64. */
public class CaptureJsHandler extends BaseJsHandler {

    /** Receives the captured bitmap. */
    public interface BitmapCallbackListener {
        void onGetBitmap(Bitmap bitmap, Bitmap.CompressFormat format);

        void onOOM();
    }

    @Override
    public void exec() {
        if (jsHost() == null) {
            jsCallbackErrorMsg("no host");
            return;
        }
        String type = jsBean() == null || jsBean().argsJson == null ? "" : jsBean().argsJson.optString("type");
        // exec returns without replying; the reply is sent only when the host calls back this
        // listener.
        jsHost().getCapture(type, new BitmapCallbackListener() {
            @Override
            public void onGetBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
                if (bitmap == null) {
                    jsCallbackErrorMsg("capture failed");
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // A host that gives no format gets JPEG; quality 80 applies to lossy formats and
                // is ignored for PNG.
                bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 80, out);
                JSONObject r = new JSONObject();
                try {
                    // NO_WRAP keeps the base64 on one line, so the JSON value has no embedded
                    // newlines.
                    r.put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                } catch (Exception ignored) {
                }
                jsCallback(r);
            }

            @Override
            public void onOOM() {
                jsCallbackErrorMsg("out of memory");
            }
        });
    }
}
