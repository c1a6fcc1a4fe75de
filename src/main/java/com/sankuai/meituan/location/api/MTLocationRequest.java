/*
 * Builder-style request: each setter stores its value and returns this, so calls chain after the
 * constructor, which takes the one required value, the privacy token. Unset fields keep their
 * defaults: the INSTANT scene, a minimum time interval of 1000, a minimum distance of 0, a timeout
 * of 60000 and no extra info. The scene is stored as its int code, and a null scene falls back to
 * INSTANT.
 */
package com.sankuai.meituan.location.api;

/**
 * A location request: the caller's privacy token, the scene (single/continuous/observer), the
 * GPS interval limits, the timeout and whether address extras are wanted.
 */
public class MTLocationRequest {
    /** Request scene as the engines number it. */
    public enum LocationScene {
        /** high-accuracy instant fixes */
        INSTANT(0),
        /** navigation: continuous fixes */
        NAVIGATION(1),
        /** listen only to fixes other requests produce */
        OBSERVER(2);

        private final int scene;

        LocationScene(int scene) {
            this.scene = scene;
        }

        public int getScene() {
            return scene;
        }
    }

    /** Set only through the constructor (MTLocationManager may rewrite it by reflection). */
    private String privacyToken;
    /**
     * Kept as the int code, so getLocationScene returns 0, 1 or 2 rather than the enum.
     */
    private int locationScene = LocationScene.INSTANT.getScene();
    private long minTimeInterval = 1000L;
    private float minDistanceInterval;
    private int timeout = 60000;
    private boolean needExtraInfo;

    public MTLocationRequest(String privacyToken) {
        // The token is not checked, so null is stored as given.
        this.privacyToken = privacyToken;
    }

    public String getPrivacyToken() {
        return privacyToken;
    }

    public MTLocationRequest setLocationScene(LocationScene scene) {
        // Null resets the scene to INSTANT (0) instead of keeping the previous one.
        this.locationScene = scene == null ? LocationScene.INSTANT.getScene() : scene.getScene();
        return this;
    }

    public int getLocationScene() {
        return locationScene;
    }

    public MTLocationRequest setMinTimeInterval(long minTimeInterval) {
        // No range check; zero or negative values are stored as given, and the same holds for the
        // other setters.
        this.minTimeInterval = minTimeInterval;
        return this;
    }

    public long getMinTimeInterval() {
        return minTimeInterval;
    }

    public MTLocationRequest setMinDistanceInterval(float minDistanceInterval) {
        this.minDistanceInterval = minDistanceInterval;
        return this;
    }

    public float getMinDistanceInterval() {
        return minDistanceInterval;
    }

    public MTLocationRequest setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public MTLocationRequest setNeedExtraInfo(boolean needExtraInfo) {
        this.needExtraInfo = needExtraInfo;
        return this;
    }

    public boolean isNeedExtraInfo() {
        return needExtraInfo;
    }
}
