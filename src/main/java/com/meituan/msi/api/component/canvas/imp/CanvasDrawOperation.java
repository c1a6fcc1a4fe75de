/*
 * One named canvas drawing command. getMethod gives its name, and draw applies its JSON arguments
 * to an Android Canvas with the given CanvasContext and returns a boolean.
 */
package com.meituan.msi.api.component.canvas.imp;

import android.graphics.Canvas;

import com.google.gson.JsonArray;
import com.meituan.msi.api.component.canvas.CanvasContext;

public interface CanvasDrawOperation {
    boolean draw(CanvasContext context, Canvas canvas, JsonArray args);

    String getMethod();
}
