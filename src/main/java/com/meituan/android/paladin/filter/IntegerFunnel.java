/*
 * Stateless, so one shared instance serves all callers; for example, 258 becomes bytes 0, 0, 1, 2.
 * A null value fails on unboxing.
 */
package com.meituan.android.paladin.filter;

/** Funnel of an int, as its four big-endian bytes. */
public final class IntegerFunnel implements Funnel<Integer> {

    private static final IntegerFunnel INSTANCE = new IntegerFunnel();

    public static IntegerFunnel getInstance() {
        return INSTANCE;
    }

    @Override
    public byte[] toBytes(Integer value) {
        int v = value;
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
