/*
 * Sizes an icon's layout node from its size prop, so the layout engine treats the icon as a
 * square. The measure function set in the constructor resolves the stored size into whole pixels
 * and reports that value as both width and height. It uses fontSize for rem units. The result is
 * zero when the icon type is not an IconType constant or the size is a percentage string. Each
 * prop setter stores its value, then marks the node updated and dirty so the next layout pass
 * measures again. Both measure and computePixelSize write pixelSize.
 */
package com.meituan.msc.mmpviews.icon;

import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.android.msc.yoga.YogaMeasureOutput;
import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;

import javax.annotation.Nullable;

public class MSCIconShadowNode extends MPLayoutShadowNode {
    static {
        PaladinFacade.recordId(9025460473116985571L);
    }

    /**
     * Last resolved size, truncated to int; each measure or computePixelSize call overwrites it.
     */
    public int pixelSize;
    public String iconType;
    /**
     * Raw size prop, kept unresolved; stays null until setSize runs, and resolveSize then returns
     * the default.
     */
    public Dynamic sizeValue;
    /**
     * Base for rem sizes; it is 0 until setFontSize runs, so "2rem" resolves to 0 until then.
     */
    public double fontSize;

    /**
     * Returns true if the string contains any character other than digits, signs or a decimal point.
     */
    public static boolean hasUnitSuffix(String sizeString) {
        // Null or empty counts as no suffix; an empty size string then fails Double.parseDouble in
        // resolveSize and falls back to the default.
        if (sizeString == null || sizeString.isEmpty()) {
            return false;
        }
        int length = sizeString.length();
        for (int i = 0; i < length; ++i) {
            char current = sizeString.charAt(i);
            // Scientific notation such as "1e3" contains 'e', so it counts as a suffix and
            // resolveSize returns the default for it.
            if (!Character.isDigit(current) && current != '+' && current != '-' && current != '.') {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the size prop (number, rem, vw/vh, px/rpx) into pixels; invalid or negative values fall back to the default size.
     */
    public static double resolveSize(Dynamic sizeValue, double fontSize, ReactContext reactContext) {
        // Default size of 14 converted to pixels; every null, negative, unparsable or unrecognised
        // input returns this value.
        double result = PixelUtil.toPixelFromFloat(14.0F);
        if (sizeValue != null && !sizeValue.isNull()) {
            if (sizeValue.getType() == ReadableType.String) {
                final String sizeString = sizeValue.asString();
                // Rem is checked first and multiplies fontSize directly, with no further pixel
                // conversion: "1.5rem" with fontSize 20 gives 30.
                if (sizeString.endsWith("rem")) {
                    final String floatString = sizeString.substring(0, sizeString.length() - 3);
                    try {
                        double sizeFloat = Double.parseDouble(floatString);
                        if (sizeFloat < 0) {
                            return result;
                        }
                        return fontSize * sizeFloat;
                    } catch (NumberFormatException e) {
                        return result;
                    }
                }
                // Viewport units take a percentage of the screen dimension: "50vw" on a
                // 1080-pixel-wide screen gives 0.01 * 50 * 1080 = 540.
                if (sizeString.endsWith("vw") || sizeString.endsWith("vh")) {
                    final String floatString = sizeString.substring(0, sizeString.length() - 2);
                    try {
                        double sizeFloat = Double.parseDouble(floatString);
                        if (sizeFloat < 0) {
                            return result;
                        }
                        if (sizeString.endsWith("vw")) {
                            return 0.01 * sizeFloat
                                * ScreenUtils.getScreenWidth(reactContext.getRuntimeDelegate().getCurrentActivity(),
                                    reactContext.getRuntimeDelegate().getAppId());
                        }
                        return 0.01 * sizeFloat
                            * ScreenUtils.getScreenHeight(reactContext.getRuntimeDelegate().getCurrentActivity(),
                                reactContext.getRuntimeDelegate().getAppId());
                    } catch (NumberFormatException e) {
                        return result;
                    }
                }
                // Plain numeric strings such as "24" are converted like Number props; malformed
                // ones such as "1.2.3" throw on parsing and return the default.
                if (!hasUnitSuffix(sizeString)) {
                    try {
                        double sizeFloat = Double.parseDouble(sizeString);
                        if (sizeFloat < 0) {
                            return result;
                        }
                        return PixelUtil.toPixelFromDouble(sizeFloat);
                    } catch (NumberFormatException e) {
                        return result;
                    }
                }
                // Percentage sizes resolve to 0; isValidSizeType also rejects them, so measure
                // reports 0 even if this value changes.
                if (sizeString.endsWith("%")) {
                    return 0;
                } else if (sizeString.endsWith("px") || sizeString.endsWith("rpx")) {
                    // px and rpx are converted by DynamicConverter from the original Dynamic, not
                    // from the trimmed string; only the sign is checked here.
                    double sizeFloat = DynamicConverter.getPixelValue(sizeValue);
                    if (sizeFloat < 0) {
                        return result;
                    }
                    return sizeFloat;
                } else {
                    return result;
                }
            } else if (sizeValue.getType() == ReadableType.Number) {
                // Numbers go through the same pixel conversion as unitless strings, so 24 and "24"
                // give the same size.
                double sizeFloat = PixelUtil.toPixelFromDouble(sizeValue.asDouble());
                if (sizeFloat < 0) {
                    return result;
                }
                return sizeFloat;
            } else {
                return result;
            }
        }
        return result;
    }

    /**
     * Enum.valueOf needs an exact, case-sensitive constant name; a null iconType throws
     * NullPointerException, which is caught and also yields false.
     */
    public final boolean isValidSizeType() {
        try {
            Enum.valueOf(MSCIconView.IconType.class, iconType);
        } catch (IllegalArgumentException | NullPointerException e) {
            return false;
        }
        return sizeValue == null || sizeValue.getType() != ReadableType.String || !sizeValue.asString().endsWith("%");
    }

    public final void requestRelayout() {
        markUpdated();
        dirty();
    }

    public YogaMeasureFunction measureFunction = new YogaMeasureFunction() {
        @Override
        public long measure(YogaNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
            // The cast truncates, so a resolved 30.7 becomes 30.
            pixelSize = (int) resolveSize(sizeValue, fontSize, getThemedContext());
            if (!isValidSizeType()) {
                pixelSize = 0;
            }
            // Incoming width, height and measure modes are ignored; the icon is always square at
            // pixelSize.
            return YogaMeasureOutput.make(pixelSize, pixelSize);
        }
    };

    public MSCIconShadowNode() {
        setMeasureFunction(measureFunction);
    }

    @ReactProp(name = "size")
    public void setSize(@Nullable Dynamic size) {
        // Resolution is deferred to measure time, so a later fontSize change still affects a rem
        // size.
        this.sizeValue = size;
        markUpdated();
        dirty();
    }

    @ReactProp(name = "type")
    public void setType(@Nullable Dynamic type) {
        // Non-string or missing types become "", which Enum.valueOf rejects, so measure then
        // reports 0.
        if (type != null && type.getType() == ReadableType.String) {
            iconType = type.asString();
        } else {
            iconType = "";
        }
        markUpdated();
        dirty();
    }

    @ReactProp(name = "fontSize")
    public void setFontSize(double fontSize) {
        // An unchanged value returns early without marking the node dirty, which avoids a needless
        // re-measure.
        if (this.fontSize == fontSize) {
            return;
        }
        this.fontSize = fontSize;
        markUpdated();
        dirty();
    }

    public double computePixelSize() {
        // Same resolution as measure but without the type check, so this can be nonzero for an
        // invalid icon type.
        pixelSize = (int) resolveSize(sizeValue, fontSize, getThemedContext());
        return pixelSize;
    }
}
