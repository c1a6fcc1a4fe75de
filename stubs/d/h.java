// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package d;

/** Engine builder with the library loader. */
public abstract class h extends org.chromium.meituan.net.impl.a_2 {
    public o p;
}
