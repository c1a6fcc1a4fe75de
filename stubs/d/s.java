// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package d;

import org.chromium.meituan.net.t;

/** Registration record of a finished-request listener. */
public class s {
    public final t.a_2 listener;

    public s(t.a_2 listener) {
        this.listener = listener;
    }
}
