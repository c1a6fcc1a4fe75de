/*
 * Adapts Android view measurement to Yoga layout. The Yoga node's data holds the View, the Yoga
 * width and height modes are mapped to MeasureSpec modes, and the measured size is packed back
 * into Yoga's output.
 */
package com.sankuai.waimai.machpro.view;

import android.view.View;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;

public class ViewMeasureFunction implements YogaMeasureFunction {
    public final int measureSpecFor(YogaMeasureMode mode) {
        // UNDEFINED, and any other mode, map to UNSPECIFIED.
        if (mode == YogaMeasureMode.AT_MOST) {
            return View.MeasureSpec.AT_MOST;
        } else if (mode == YogaMeasureMode.EXACTLY) {
            return View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.UNSPECIFIED;
    }

    @Override
    public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
        View view = (View) node.getData();
        // Null data and MPNativeView instances are reported as 0x0 without calling measure.
        if (view == null || view instanceof MPNativeView) {
            return YogaMeasureOutput.make(0, 0);
        }
        // Float sizes are truncated to int, so 99.9 becomes 99.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) width, measureSpecFor(widthMode)), View.MeasureSpec.makeMeasureSpec((int) height, measureSpecFor(heightMode)));
        return YogaMeasureOutput.make(view.getMeasuredWidth(), view.getMeasuredHeight());

    }
}
