/*
 * Sizes the view from an explicit view size, falling back to the parent's measure spec, and from
 * the video size. Each setter stores its value and requests a new layout so onMeasure recomputes.
 * Writing the public fields directly skips that relayout.
 */
package com.sankuai.meituan.mtplayer.streamlake.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * TextureView the KS player renders into. It measures itself from the container and video sizes:
 * scaling mode 1 fits the whole video inside the view, mode 2 fills the view and crops.
 */
public class VideoTextureView extends TextureView {
    public int viewWidth;
    public int viewHeight;
    public int videoWidth;
    public int videoHeight;
    public int scalingMode = 1;

    public VideoTextureView(Context context) {
        super(context);
    }

    public void setDisplayOpaque(boolean opaque) {
        setOpaque(opaque);
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
        requestLayout();
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void applySurfaceTexture(SurfaceTexture surfaceTexture) {
        setSurfaceTexture(surfaceTexture);
    }

    public Bitmap getVideoBitmap() {
        return getBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A view size of 0 or less counts as unset, so the size from the spec is used.
        int width = viewWidth > 0 ? viewWidth : MeasureSpec.getSize(widthMeasureSpec);
        int height = viewHeight > 0 ? viewHeight : MeasureSpec.getSize(heightMeasureSpec);
        // Without both the video size and the view size, the view keeps its unscaled size.
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Compare aspect ratios: in fit mode the tighter side limits, in fill mode the looser one.
            boolean videoWider = (long) videoWidth * height > (long) width * videoHeight;
            // Any mode other than 1 behaves as fill. Example: with a 1080x1920 view and a
            // 1920x1080 video the video is wider, so mode 1 gives height 1080*1080/1920 = 607 and
            // mode 2 gives width 1920*1920/1080 = 3413.
            if (videoWider == (scalingMode == 1)) {
                // The long products keep width * videoHeight from overflowing int at large sizes;
                // the quotient is truncated.
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
