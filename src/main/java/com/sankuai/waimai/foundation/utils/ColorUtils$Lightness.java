package com.sankuai.waimai.foundation.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Describes the lightness of a color.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ColorUtils$Lightness {
}
