/*
 * Bridges the callback of a background availability check to an OfflineListener. It captures the
 * file, the force flag and the listener, then forwards the checked result to
 * RecceOfflineFileDiva.dispatchResult.
 */
package com.meituan.android.recce.offline;

public final class AvailabilityCallbackAdapter implements RecceOfflineFile.AvailabilityCallback {

    public final RecceOfflineFileDiva file;
    /**
     * dispatchResult uses this flag only to decide whether delivery moves to the main thread; it
     * does not rerun or alter the check.
     */
    public final boolean force;
    public final OfflineListener callback;

    public AvailabilityCallbackAdapter(RecceOfflineFileDiva file, boolean force, OfflineListener callback) {
        this.file = file;
        this.force = force;
        this.callback = callback;
    }

    public static RecceOfflineFile.AvailabilityCallback create(RecceOfflineFileDiva file,
                                                               boolean force, OfflineListener callback) {
        return new AvailabilityCallbackAdapter(file, force, callback);
    }

    @Override
    public void onAvailabilityChecked(boolean useful) {
        RecceOfflineFileDiva.dispatchResult(file, force, callback, useful);
    }
}
