/*
 * Maps a style name to the matching percent setter of a YogaNode: width and height, margins on
 * four edges and position on four edges; names it does not know change nothing.
 */
package com.sankuai.waimai.machpro.util;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;

/**
 * Writes style values into a Yoga node by their style name.
 */
public final class YogaNodeUtils {

    private YogaNodeUtils() {
    }

    /** Sets a size, margin or position given in percent; both camelCase and dashed margin names are read. */
    public static void setPercentValue(YogaNode node, float percent, String name) {
        // A null name throws NullPointerException, since a string switch calls hashCode on it.
        switch (name) {
            case "width":
                // Yoga reads percent on a 0 to 100 scale, so 50 here is half the parent's width.
                node.setWidthPercent(percent);
                break;
            case "height":
                node.setHeightPercent(percent);
                break;
            case "marginLeft":
            case "margin-left":
                node.setMarginPercent(YogaEdge.LEFT, percent);
                break;
            case "marginRight":
            case "margin-right":
                node.setMarginPercent(YogaEdge.RIGHT, percent);
                break;
            case "marginTop":
            case "margin-top":
                node.setMarginPercent(YogaEdge.TOP, percent);
                break;
            case "marginBottom":
            case "margin-bottom":
                node.setMarginPercent(YogaEdge.BOTTOM, percent);
                break;
            // Position names have no dashed form, so only these single words match.
            case "left":
                node.setPositionPercent(YogaEdge.LEFT, percent);
                break;
            case "right":
                node.setPositionPercent(YogaEdge.RIGHT, percent);
                break;
            case "top":
                node.setPositionPercent(YogaEdge.TOP, percent);
                break;
            case "bottom":
                node.setPositionPercent(YogaEdge.BOTTOM, percent);
                break;
            // Any other name, such as padding or margin-start, is ignored.
            default:
                break;
        }
    }
}
