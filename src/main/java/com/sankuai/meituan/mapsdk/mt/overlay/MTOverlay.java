package com.sankuai.meituan.mapsdk.mt.overlay;

public abstract class MTOverlay<T> extends MTJNIObject {
    public interface BehaviorListener {
        /**
         * Called when an overlay is removed.
         */
        void onRemoved();

        /**
         * Called when an overlay's id is changed.
         *
         * @param id the new id
         */
        void onIdChanged(String id);
    }

    public BehaviorListener behaviorListener;
    public T options;
    /**
     * The last id read while available. It is returned after removal, or null if no id was read
     * before.
     */
    public String prevId;

    /**
     * Construct an MTOverlay with its options. Each overlay will
     * be described by an options instance.
     *
     * @param options the options of the overlay
     */
    public MTOverlay(T options) {
        this.options = options;
    }

    public T getOptions() {
        return options;
    }

    /**
     * Return the id of this overlay.
     *
     * @return the id
     */
    public String getId() {
        // After removal the native id can no longer be queried, so the cached one is used.
        if (isUnavailable()) {
            return prevId;
        }
        prevId = nativeGetId();
        return prevId;
    }

    public abstract void setZIndex(final float zIndex);

    public abstract float getZIndex();

    public abstract void setVisible(final boolean visible);

    public abstract boolean isVisible();

    public void setListener(BehaviorListener listener) {
        behaviorListener = listener;
    }

    @Override
    public void initJNIInstance(final long enginePtr) {
        if (!checkNativePtrValid(enginePtr)) {
            return;
        }
        // Options are handed to native together with the engine pointer. An invalid pointer skips
        // this and the id notification below.
        nativeInitialize(options, enginePtr);

        // Determine the id after initialize the overlay directly.
        final String id = getId();
        // The listener is called without a null check, so setListener must be called before
        // initJNIInstance.
        behaviorListener.onIdChanged(id);
    }

    @Override
    public void remove() {
        if (isUnavailable()) {
            return;
        }
        // The listener is notified at most once and is cleared before the native object is
        // destroyed.
        if (behaviorListener != null) {
            behaviorListener.onRemoved();
            behaviorListener = null;
        }
        // Sets isRemoved and destroys the native object. getId() then keeps returning prevId.
        super.remove();
    }

    // Internal

    public native void nativeInitialize(T options, long enginePtr);

    public native String nativeGetId();
}
