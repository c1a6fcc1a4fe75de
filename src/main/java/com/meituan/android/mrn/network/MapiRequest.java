package com.meituan.android.mrn.network;

import android.content.Context;

/**
 * A prefetch request of type "mapi". It goes out through the same client as "request": the app's mapi
 * service here answers JSON over HTTP (the binary mapi format is not in this tree).
 */
public class MapiRequest extends RequestClient {

    public MapiRequest(Context context) {
        super(context);
    }
}
