/*
 * The contract JsHandlerFactory instantiates against: exec runs the call, while onActivityResult
 * and onDestroy forward page lifecycle to it.
 */
package com.dianping.titans.js.jshandler;

import android.content.Intent;

/** One bridge method's implementation. */
public interface JsHandler {

    /** Which kind of container made the call. */
    enum Source {
        WEB,
        MRN,
        MACH
    }

    void exec();

    /** The signature the method was registered with, or null. */
    String getSignature();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
