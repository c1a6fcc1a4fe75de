/*
 * Enum of the frame-fitting modes offered to the preview.
 */
package com.meituan.android.edfu.edfupreviewer.surface;

/** How a frame is fitted into the preview: whole frame inside, or filling and cropping. */
public enum ScaleType {
    CENTER_INSIDE, CENTER_CROP
}
