// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package d;

/** Engine builder with QUIC, HTTP/2 and extra switches. */
public abstract class g extends h {
    public boolean f;
    public boolean g;
    public boolean m;
    public boolean o;
    public String l;
}
