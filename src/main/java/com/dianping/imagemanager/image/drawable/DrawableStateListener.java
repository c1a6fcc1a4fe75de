package com.dianping.imagemanager.image.drawable;

/**
 * Notified when the visibility of a drawable changes.
 */
public interface DrawableStateListener {
    /**
     * @param visible indicate visibility status change
     */
    void onVisibilityChanged(boolean visible);
}
