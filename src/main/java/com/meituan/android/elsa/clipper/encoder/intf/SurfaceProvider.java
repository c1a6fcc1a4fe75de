/*
 * Gives callers access to an Android Surface from whichever component implements this interface.
 */
package com.meituan.android.elsa.clipper.encoder.intf;

import android.view.Surface;

public interface SurfaceProvider {
    Surface getSurface();
}
