/*
 * Registers the "MSCMovableView" component and maps page props onto a MoveableView. The x and y
 * props are not applied at once: they are stored in manager fields with pending flags and applied
 * together in onAfterUpdateTransaction, which then clears the flags and calls applyUpdates.
 * Because these fields belong to the manager, they are shared by every view it manages and only
 * hold values from one view's update until that update ends. The scale props turn boolean, number
 * or other prop types into a float before passing it on.
 */
package com.meituan.msc.mmpviews.moveable;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DynamicParser;
import com.meituan.msc.uimanager.ThemedReactContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

@ReactModule(name = "MSCMovableView")
public class MPMoveViewManager extends MPShellDelegateViewGroupManager<MoveableView> {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-557065295261595602L);
    }

    public double translationX;
    public double translationY;
    public boolean hasPendingX = false;
    public boolean hasPendingY = false;

    @Override
    @NonNull
    public String getName() {
        return "MSCMovableView";
    }

    @Override
    @NonNull
    public MoveableView createViewInstance(@NonNull ThemedReactContext context) {
        return new MoveableView(context);
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull MoveableView view) {
        super.onAfterUpdateTransaction(view);

        // Both axes in one update use the combined setter. For example, an update with only y=50
        // calls only setTranslationPositionY.
        if (hasPendingX && hasPendingY) {
            view.setTranslationPosition(translationX, translationY);
        } else if (hasPendingX) {
            view.setTranslationPositionX(translationX);
        } else if (hasPendingY) {
            view.setTranslationPositionY(translationY);
        }

        // Cleared so the next update of any view does not apply these values again.
        hasPendingX = false;
        hasPendingY = false;
        // Called even when no position prop arrived.
        view.applyUpdates();
    }

    @ReactProp(name = "disabled")
    public void setDisabled(MoveableView view, Dynamic disabled) {
        // A missing or unreadable value leaves the view enabled.
        boolean pDisabled = DynamicParser.getBoolean(disabled, false);
        view.setDisabled(pDisabled);
    }

    @ReactProp(name = "scale")
    public void setScale(MoveableView view, Dynamic enable) {
        // A missing or unreadable value turns scaling off; for animation below the default is
        // true.
        boolean scaleEnable = DynamicParser.getBoolean(enable, false);
        view.setScaleEnable(scaleEnable);
    }

    @ReactProp(name = "animation")
    public void setAnimation(MoveableView view, Dynamic animation) {
        boolean animationEnable = DynamicParser.getBoolean(animation, true);
        view.setAnimationEnable(animationEnable);
    }

    @ReactProp(name = "movableDirection")
    public void setDirection(MoveableView moveableView, String direction) {
        moveableView.setDirection(direction);
    }

    @ReactProp(name = "x")
    public void setX(MoveableView view, Dynamic x) {
        // Converted to pixels with the view's context; the fallback is 0.
        translationX = DynamicParser.getPixels(view.getContext(), x, 0);
        hasPendingX = true;
    }

    @ReactProp(name = "y")
    public void setY(MoveableView view, Dynamic y) {
        translationY = DynamicParser.getPixels(view.getContext(), y, 0);
        hasPendingY = true;
    }

    @ReactProp(name = "scaleValue")
    public void setScaleValue(MoveableView moveableView, Dynamic scaleValue) {
        float pScaleValue;
        // true gives 1.0, and false gives Float.MIN_VALUE, the smallest positive float, not a
        // negative one. A number falls back to 1, and any other type becomes Float.MAX_VALUE.
        if (scaleValue.getType() == ReadableType.Boolean) {
            pScaleValue = scaleValue.asBoolean() ? 1.0f : Float.MIN_VALUE;
        } else if (scaleValue.getType() == ReadableType.Number) {
            pScaleValue = (float) DynamicParser.getDouble(scaleValue, 1d);
        } else {
            pScaleValue = Float.MAX_VALUE;
        }
        moveableView.setScaleValue(pScaleValue);
    }

    @ReactProp(name = "scaleMax")
    public void setScaleMax(MoveableView moveableView, Dynamic scaleMax) {
        float pScaleMax;
        if (scaleMax.getType() == ReadableType.Boolean) {
            // Booleans map to 1 or 0. For numbers, 25 becomes 10, 3 stays 3 and 0.05 becomes 0;
            // other types give 0.
            pScaleMax = scaleMax.asBoolean() ? 1.0f : 0.0f;
        } else if (scaleMax.getType() == ReadableType.Number) {
            pScaleMax = (float) DynamicParser.getDouble(scaleMax, 10d);

            // values above 10 are capped, values below 0.1 become 0
            if (pScaleMax > 10) {
                pScaleMax = 10;
            } else if (pScaleMax < 0.1f) {
                pScaleMax = 0;
            }
        } else {
            pScaleMax = 0;
        }

        moveableView.setMaxScale(pScaleMax);
    }

    @ReactProp(name = "scaleMin")
    public void setScaleMin(MoveableView moveableView, Dynamic scaleMin) {
        float pScaleMin;
        if (scaleMin.getType() == ReadableType.Boolean) {
            // Results are always within [0.1, 10]: false gives 0.1, true gives 1, 0.05 becomes
            // 0.1, 12 becomes 10, and other types give 0.1.
            pScaleMin = scaleMin.asBoolean() ? 1.0f : 0.1f;
        } else if (scaleMin.getType() == ReadableType.Number) {
            pScaleMin = (float) DynamicParser.getDouble(scaleMin, 0.1f);

            if (pScaleMin > 10) {
                pScaleMin = 10;
            } else if (pScaleMin < 0.1f) {
                pScaleMin = 0.1f;
            }

        } else {
            pScaleMin = 0.1f;
        }
        moveableView.setMinScale(pScaleMin);
    }

}
