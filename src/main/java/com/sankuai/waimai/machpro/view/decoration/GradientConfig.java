/*
 * Immutable gradient settings made only through two factories: withAngle sets the angle flag and
 * leaves direction 0, and withDirection clears the flag and leaves angle 0. Readers must therefore
 * check isAngleBased before trusting either value.
 */
package com.sankuai.waimai.machpro.view.decoration;

/**
 * A linear gradient fill: colours with optional stop positions, running either at an angle (degrees)
 * or towards an edge direction (as computeEdgeGradientPoints numbers them).
 */
public class GradientConfig {
    private final boolean angleBased;
    private final float angle;
    private final int direction;
    private final int[] colors;
    private final float[] positions;

    /**
     * Private, so every config comes from withAngle or withDirection.
     */
    private GradientConfig(boolean angleBased, float angle, int direction, int[] colors, float[] positions) {
        this.angleBased = angleBased;
        this.angle = angle;
        this.direction = direction;
        // Both arrays are stored and later returned without copying, so changing one after
        // construction changes this config too.
        this.colors = colors;
        this.positions = positions;
    }

    public static GradientConfig withAngle(float angle, int[] colors, float[] positions) {
        return new GradientConfig(true, angle, 0, colors, positions);
    }

    public static GradientConfig withDirection(int direction, int[] colors, float[] positions) {
        return new GradientConfig(false, 0, direction, colors, positions);
    }

    public boolean isAngleBased() {
        return angleBased;
    }

    public float getAngle() {
        return angle;
    }

    public int getDirection() {
        return direction;
    }

    public int[] getColors() {
        return colors;
    }

    /** Stop positions from 0 to 1, or null for evenly spread colours. */
    public float[] getPositions() {
        return positions;
    }
}
