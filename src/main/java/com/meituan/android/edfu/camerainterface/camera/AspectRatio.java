/*
 * Immutable x:y ratio, always stored reduced by the greatest common divisor, so equals and
 * hashCode compare ratios rather than raw sizes.
 */
package com.meituan.android.edfu.camerainterface.camera;

/**
 * 宽高比 x:y，按约分后的值比较
 */
public class AspectRatio {
    public static final AspectRatio DEFAULT = of(16, 9);

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        // Example: of(1920, 1080) has gcd 120 and stores 16:9. The gcd is 0 only for 0:0, which is
        // kept as given to avoid dividing by zero.
        return gcd == 0 ? new AspectRatio(x, y) : new AspectRatio(x / gcd, y / gcd);
    }

    private static int gcd(int a, int b) {
        // Euclid's algorithm on remainders. With a negative input the result can be negative, yet
        // it still divides both values exactly.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /** Whether width:height of the size reduces to this ratio. */
    public boolean matches(PreviewSize size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        // Example: 1280x720 has gcd 80 and reduces to 16:9, so it matches DEFAULT. A 0x0 size
        // never matches.
        return gcd != 0 && x == size.getWidth() / gcd && y == size.getHeight() / gcd;
    }

    public AspectRatio inverse() {
        return of(y, x);
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio other = (AspectRatio) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        return y ^ ((x << 16) | (x >>> 16));
    }
}
