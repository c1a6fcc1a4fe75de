// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net.urlconnection;

import org.chromium.meituan.net.x;
import org.chromium.meituan.net.y;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HttpURLConnection over the engine. */
public abstract class CronetHttpURLConnection extends HttpURLConnection {
    protected CronetHttpURLConnection(URL url) {
        super(url);
    }

    public abstract void setRequestCallback(x.b_2 callback);

    public abstract y getResponseInfo();

    public abstract OutputStream getOutputStreamNew();
}
