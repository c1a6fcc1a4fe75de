/*
 * Lists the aspect ratios, written width v height, that cropping supports.
 */
package com.meituan.elsa.effect.constants;

/** Aspect ratios the preview can crop the rendered frame to. */
public enum CropMode {
    CROP_MODE_16v9, CROP_MODE_9v16, CROP_MODE_1v1, CROP_MODE_3v4, CROP_MODE_4v3
}
