/*
 * Converts dp to pixels using the display density, and builds the resource download folder under
 * app-private files.
 */
package com.meituan.android.elsa.clipper.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.io.File;

/**
 * 尺寸换算和资源目录
 */
public class DisplayUtils {

    public static float dpToPx(Resources resources, float dp) {
        // The result is not rounded: 10 dp at density 3.0 gives 30.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** 资源下载目录：files/elsa_clipper/resource/&lt;name&gt;/&lt;compatVersion&gt; */
    public static String getResourcePath(Context context, String name, String compatVersion) {
        File dir = new File(context.getFilesDir(), "elsa_clipper" + File.separator + "resource" + File.separator + name
                + (compatVersion == null ? "" : File.separator + compatVersion));
        // The mkdirs result is ignored, so the path is returned even when the folder could not be
        // created.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
