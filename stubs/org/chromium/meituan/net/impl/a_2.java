// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net.impl;

import android.content.Context;

import org.chromium.meituan.net.j;

import java.util.ArrayList;
import java.util.List;

/** Base engine builder: context, QUIC hints, user agent, thread priority. */
public abstract class a_2 extends j {
    public Context a;
    public final List<b_2> b = new ArrayList<>();
    public String e;
    public int n;

    /** A host known to speak QUIC. */
    public static class b_2 {
        public final String a;

        public b_2(String host) {
            this.a = host;
        }
    }
}
