package com.meituan.android.recce.host;

public interface HostViewHandler extends HostHandler {
    /**
     * Returns the view manager names.
     */
    String[] getViewManagerNameList();

    /**
     * Receives view changes as an encoded byte array.
     */
    void applyViewChanged(byte[] data);
}
