// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package d;

import org.chromium.meituan.net.d_2;

/** Wraps the app's library loader for the builder. */
public class o {
    public final d_2.a_2.a_3 loader;

    public o(d_2.a_2.a_3 loader) {
        this.loader = loader;
    }
}
