/*
 * Manages the surface that an IKSMediaPlayer draws into and moves it between VodFrameView
 * containers. attachTo picks a cached VideoTextureView for the container or creates one, adds it
 * and installs a texture listener, then applies the stored size and scaling. When the view's
 * texture becomes available, the listener either reuses the kept SurfaceTexture or wraps the new
 * one in a Surface and passes it to the player through setSurfaceInternal. During preload a 1x1
 * placeholder surface can fill in until a real texture arrives. Listener callbacks and a worker
 * thread share the surface fields, which is why they are volatile.
 */
package com.sankuai.meituan.mtplayer.streamlake.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.video.ksmediaplayerkit.IKSMediaPlayer;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.mtlive.core.LiveCore;
import com.sankuai.meituan.player.vodlibrary.VodPlayerOptions;
import com.sankuai.meituan.player.vodlibrary.PlayerConfig2;
import com.sankuai.meituan.player.vodlibrary.view.VodFrameView;

import java.util.Map;
import java.util.WeakHashMap;

public class SurfaceManager {

    static {
        PaladinFacade.recordId(2725152335261000207L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null until setMediaPlayer is called; surface changes made before then are only
     * stored, not pushed.
     */
    public volatile IKSMediaPlayer mediaPlayer;
    /**
     * Set only by setPrepared; the texture listener reads it to decide whether the surface is
     * pushed on a new thread or inline.
     */
    public boolean prepared;

    public VideoTextureView videoView;
    public VodFrameView containerView;

    public int width;
    public int height;
    public int videoWidth;
    public int videoHeight;

    public volatile SurfaceTexture surfaceTexture;
    public volatile Surface surface;

    /**
     * Stored so applyVideoLayout can reapply it to a newly attached view.
     */
    public int scalingMode;

    /**
     * True after attachTo switches to a different container, so the next available texture is
     * taken as new instead of reusing surfaceTexture.
     */
    public boolean viewChanged;

    // 占位 surface 使用的 SurfaceTexture
    public volatile SurfaceTexture placeholderTexture;

    /**
     * Computed in updatePlaceholder; while false, both placeholder methods return at once.
     */
    public boolean placeholderEnabled;

    /**
     * One VideoTextureView per container, kept under weak keys so a dropped container does not
     * keep its view alive; releaseSurfaces empties it.
     */
    public Map<VodFrameView, VideoTextureView> viewSurfaceMap;

    /**
     * The id argument is not kept.
     */
    public SurfaceManager(String id) {
        viewSurfaceMap = new WeakHashMap<>();
    }

    public void setOpaque(boolean opaque) {
        VideoTextureView view = videoView;
        if (view != null) {
            view.setDisplayOpaque(opaque);
        }
    }

    /**
     * Mode 0 maps to view mode 1 and mode 1 to view mode 2; any other value is stored but changes
     * nothing on the view.
     */
    public void setScalingMode(int mode) {
        this.scalingMode = mode;
        VideoTextureView view = videoView;
        if (view != null) {
            if (mode == 0) {
                view.setVideoScalingMode(1);
            } else if (mode == 1) {
                view.setVideoScalingMode(2);
            }
        }
    }

    /**
     * Values are kept even with no view, so applyVideoLayout can apply them on the next attach.
     */
    public void setDimensions(int width, int height, int videoWidth, int videoHeight) {
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        VideoTextureView view = videoView;
        if (view != null) {
            view.setViewSize(width, height);
            videoView.setVideoSize(this.videoWidth, this.videoHeight);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Both methods lock this manager, so the async push from the listener and direct calls do not
     * interleave.
     */
    public synchronized void setSurface() {
        setSurfaceInternal();
    }

    public synchronized void setSurfaceInternal() {
        IKSMediaPlayer player = mediaPlayer;
        if (player != null) {
            player.setSurface(surface);
            Log.i("SurfaceManager", "setSurfaceInternal: " + surface);
        }
    }

    /**
     * Only runs when no surface exists, so it never replaces a real one; a failure is logged and
     * surface stays null.
     */
    public final void createPlaceholderSurface() {
        if (!placeholderEnabled) {
            return;
        }
        try {
            if (surface == null) {
                Log.i("SurfaceManager", "createPlaceholderSurface: 开启 surface占位");
                placeholderTexture = new SurfaceTexture(0);
                placeholderTexture.setDefaultBufferSize(1, 1);
                surface = new Surface(placeholderTexture);
                setSurfaceInternal();
            }
        } catch (Exception e) {
            Log.i("SurfaceManager", "createPlaceholderSurface: " + e.getMessage());
        }
    }

    /**
     * The surface is released only when a placeholder texture exists, so a real Surface is left
     * alone when no placeholder is active.
     */
    public final void releasePlaceholderSurface() {
        if (!placeholderEnabled) {
            return;
        }
        try {
            SurfaceTexture tmpPlacehoder = placeholderTexture;
            Surface tmpSurface = surface;
            if (tmpPlacehoder != null) {
                if (tmpSurface != null) {
                    tmpSurface.release();
                    surface = null;
                }
                tmpPlacehoder.release();
                placeholderTexture = null;
            }
        } catch (Exception ignore) {
        }
    }

    public View getView() {
        VideoTextureView view = videoView;
        if (view == null) {
            return null;
        }
        return view;
    }

    /**
     * videoView must already be assigned, as attachTo does before calling this.
     */
    public final void installSurfaceListener() {
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // 视图未切换时优先复用已有的 SurfaceTexture
                boolean newSurface = true;
                // If the same container is shown again and a texture is kept, that texture is put
                // back on the view and the incoming one is ignored; if that throws, everything is
                // released and the new-texture path runs.
                if (!viewChanged && SurfaceManager.this.surfaceTexture != null) {
                    try {
                        videoView.applySurfaceTexture(SurfaceManager.this.surfaceTexture);
                        newSurface = false;
                    } catch (Exception e) {
                        releaseSurfaces();
                    }
                }
                if (newSurface) {
                    // Releasing the placeholder sets surface to null before the real Surface
                    // replaces it.
                    clearPlaceholder(SurfaceManager.this);
                    SurfaceManager.this.surfaceTexture = surfaceTexture;
                    Log.i("SurfaceManager", "onSurfaceTextureAvailable: new Surface" + SurfaceManager.this.hashCode());
                    surface = new Surface(surfaceTexture);
                    // After prepare, setSurfaceInternal runs on a separate thread so this callback
                    // returns without waiting for it; before prepare it runs inline.
                    if (isPrepared(SurfaceManager.this)) {
                        Jarvis.newThread("surfacevideomanager", new Runnable() {
                            @Override
                            public void run() {
                                Log.i("SurfaceManager", "setSurfaceInternalasync");
                                setSurfaceInternal();
                            }
                        }).start();
                    } else {
                        setSurfaceInternal();
                    }

                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Keeps the latest texture so a later attach can reuse it.
                SurfaceManager.this.surfaceTexture = surface;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                SurfaceManager.this.surfaceTexture = surface;
                // Returning false tells TextureView not to release the texture itself, so it
                // survives for reuse; releaseSurfaces is where it gets freed.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * Sizes of zero or less are skipped, so the view is not resized before real dimensions are
     * known.
     */
    public final void applyVideoLayout() {
        if (width > 0 && height > 0) {
            videoView.setViewSize(width, height);
        }
        if (videoHeight > 0 && videoWidth > 0) {
            videoView.setVideoSize(videoWidth, videoHeight);
        }
        setScalingMode(this.scalingMode);
    }

    /**
     * Two separate try blocks, so a failure releasing the main surface still lets the placeholder
     * be released; clearing the map makes the next attach build fresh views.
     */
    public void releaseSurfaces() {
        try {
            Surface currentSurface = surface;
            if (currentSurface != null) {
                currentSurface.release();
                surface = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            viewSurfaceMap.clear();
        } catch (Exception e) {
            Log.w("SurfaceManager", "releaseSurfaceTexture: ", e);
        }
        try {
            releasePlaceholderSurface();
        } catch (Exception e) {
            Log.w("SurfaceManager", "releasePlaceholderSurface: ", e);
        }
    }

    /**
     * Traced: first attach to A returns true with viewChanged false; then attach to B returns true
     * with viewChanged true; attaching to B again returns false, so attachTo does nothing.
     */
    public final boolean updateViewState(VodFrameView view) {
        if (containerView == null) {
            viewChanged = false;
            return true;
        }
        if (containerView != view) {
            return viewChanged = true;
        }
        return viewChanged = false;
    }

    public void attachTo(VodFrameView containerView) {
        if (containerView == null) {
            return;
        }
        if (!updateViewState(containerView)) {
            return;
        }
        // A cached view is already a child of this container with its listener installed, so only
        // the layout is reapplied.
        if (viewSurfaceMap.containsKey(containerView)) {
            videoView = viewSurfaceMap.get(containerView);
            this.containerView = containerView;
            applyVideoLayout();
        } else {
            this.containerView = containerView;
            containerView.setClipChildren(true);
            videoView = new VideoTextureView(this.containerView.getContext());
            viewSurfaceMap.put(this.containerView, videoView);
            // Centered wrap-content lets setViewSize and setVideoSize decide the view's on-screen
            // size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            installSurfaceListener();
            applyVideoLayout();
            containerView.addView(videoView, params);
            videoView.requestLayout();
            containerView.requestLayout();

            // Debug builds overlay a translucent red label at a fixed offset to mark this player.
            if (LiveCore.getInstance().isDebug()) {
                TextView textView = new TextView(containerView.getContext());
                textView.setText("快手");
                textView.setBackgroundColor(Color.argb(64, 255, 0, 0));
                textView.setTextSize(14);
                textView.setPadding(8, 8, 8, 8);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 40;
                layoutParams.leftMargin = 240;
                textView.setTextColor(Color.WHITE);
                containerView.addView(textView, layoutParams);
            }
        }
    }

    public void setMediaPlayer(IKSMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setPrepared() {
        this.prepared = true;
    }

    public void updatePlaceholder(VodPlayerOptions options) {
        // The placeholder is on only when the global config and the options' preload flag are both
        // true, and it is created right away.
        placeholderEnabled = PlayerConfig2.getInstance().isPlaceholderSurfaceEnabled() && options.isPreload();
        createPlaceholderSurface();
    }

    public boolean isCurrentView(VodFrameView vodFrameView) {
        if (vodFrameView == null) {
            return false;
        }
        // Compares by identity, not equals.
        return vodFrameView == containerView;
    }

    public Bitmap getVideoBitmap() {
        VideoTextureView view = videoView;
        if (view != null) {
            return view.getVideoBitmap();
        }
        return null;
    }

    /**
     * Static helpers called from the anonymous listener.
     */
    public static void clearPlaceholder(SurfaceManager surfaceManager) {
        surfaceManager.releasePlaceholderSurface();
    }

    public static boolean isPrepared(SurfaceManager surfaceManager) {
        return surfaceManager.prepared;
    }
}
