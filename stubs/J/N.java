// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package J;

/** Native entry points of the Cronet library; with the library absent every call throws UnsatisfiedLinkError. */
public final class N {
    private N() {
    }

    public static native void Mr9UpVN5(int netStatus);

    public static native void MVfcgPQi();

    public static native void M5xW7o9E(String appId, String uuid, String sdkVersion);

    public static native void MsnFAHSK(String configJson);

    public static native void MHdAeiBK(String extraConfigJson);

    public static native void MMR4B28u();

    public static native byte[] M2OHdIlB(byte[] brotliData);

    public static native int MAYTPLXI();

    public static native int Mq9YSE$L(String originPath, String destPath);
}
