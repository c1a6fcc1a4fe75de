// Stand-in for the Kuaishou player SDK (no registry serves it): a GL drawer of video frames.
package com.kwai.player.render;

public interface Drawer {
    void setup();

    void release();

    boolean isReady();

    void draw(int width, int height, int texture, float[] matrix);

    void onSizeChanged(int width, int height);

    void setFrameAvailable(boolean available);

    boolean getFrameAvailable();

    ProjectionMatrix getProjection();
}
