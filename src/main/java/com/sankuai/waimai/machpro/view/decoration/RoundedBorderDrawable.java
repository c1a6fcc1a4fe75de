package com.sankuai.waimai.machpro.view.decoration;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;

/**
 * A drawable that supports rounded corners, a configurable border and an optional
 * linear gradient or solid color fill.
 *
 * <p>Key features include:
 * <ul>
 *   <li>Configurable border width, style, color and edges</li>
 *   <li>Per-corner radius customization</li>
 *   <li>Linear gradients with an arbitrary angle or an edge-based direction</li>
 *   <li>Path caching via the {@link #pathDirty} flag</li>
 *   <li>Outline generation when all corners share one radius</li>
 * </ul>
 */
public class RoundedBorderDrawable extends Drawable {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-8561628164913730674L);
    }

    /**
     * Border configuration decoration.
     */
    public BorderDecoration border;

    /**
     * Radius last applied to all corners at once.
     */
    public float cornerRadius;

    /**
     * Top-left corner radius.
     */
    public float topLeftRadius;

    /**
     * Bottom-left corner radius.
     */
    public float bottomLeftRadius;

    /**
     * Top-right corner radius.
     */
    public float topRightRadius;

    /**
     * Bottom-right corner radius.
     */
    public float bottomRightRadius;

    /**
     * Current gradient configuration.
     */
    public GradientConfig gradient;

    /**
     * Shader used for gradient rendering.
     */
    public Shader gradientShader;

    /**
     * Corner radii array for rounded rect path.
     * Order: [topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft]
     */
    public float[] cornerRadii;

    /**
     * Radii used for the border path when no corner is rounded.
     */
    public float[] borderCornerRadii;

    /**
     * Bounds rectangle.
     */
    public RectF bounds;

    /**
     * Outline rectangle for outline generation.
     */
    public Rect outlineRect;

    /**
     * Inset radii of the last built border path.
     */
    public float[] insetRadii;

    /**
     * Whether the drawable should render the border.
     */
    public boolean borderEnabled;

    /**
     * Path for fill operation.
     */
    public Path fillPath;

    /**
     * Path for border stroke operation.
     */
    public Path borderPath;

    /**
     * Path for clipping operations.
     */
    public Path clipPath;

    /**
     * Dirty flag to indicate path needs regeneration.
     */
    public boolean pathDirty;

    public Paint borderPaint;

    public Paint fillPaint;


    /**
     * Angle is in degrees with 0 pointing up: the shader runs from (points[0], points[1]) to
     * (points[2], points[3]) and rotates clockwise. Both ends sit on the box edges, mirrored
     * through the centre. For example, width 100, height 100 and 45 degrees give atan(1) = 45
     * degrees, so the first branch yields (0, 100) to (100, 0), a bottom-left to top-right
     * diagonal.
     */
    public static float[] computeGradientEndpoints(float angleDegrees, float width, float height) {
        float[] points = new float[4];
        float angle = (float) (angleDegrees * (Math.PI / 180));

        // These are the angles at which the gradient line meets a corner. Below atan(w/h) from
        // vertical, the start point lies on the bottom edge. Past it, the start point lies on the
        // left edge.
        float angleDegAtan1 = (float) Math.atan(height / width);
        float angleDegAtan2 = (float) Math.atan(width / height);

        // Negative angles also land here. They produce a start x beyond the half-width.
        if (angle <= angleDegAtan2) {
            points[0] = (float) ((width - Math.tan(angle) * height) / 2);
            points[1] = height;
            points[2] = width - points[0];
            points[3] = 0;
        } else if (angle < Math.PI / 2) {
            points[0] = 0;
            points[1] = (float) ((height + width * Math.tan(Math.PI / 2 - angle)) / 2);
            points[2] = width;
            points[3] = height - points[1];
        } else if (angle == Math.PI / 2) {
            points[0] = 0;
            points[1] = 0;
            points[2] = width;
            points[3] = 0;
        } else if (angle <= Math.PI - angleDegAtan2) {
            points[0] = 0;
            points[1] = (float) ((height - width * Math.tan(angle - Math.PI / 2)) / 2);
            points[2] = width;
            points[3] = height - points[1];
        } else if (angle < Math.PI) {
            points[0] = (float) ((width - height * Math.tan(Math.PI - angle)) / 2);
            points[1] = 0;
            points[2] = width - points[0];
            points[3] = height;
        } else if (angle == Math.PI) {
            points[0] = 0;
            points[1] = 0;
            points[2] = 0;
            points[3] = height;
        } else if (angle <= Math.PI + angleDegAtan2) {
            points[0] = (float) ((width + Math.tan(angle - Math.PI) * height) / 2);
            points[1] = 0;
            points[2] = width - points[0];
            points[3] = height;
        } else if (angle < 3 * Math.PI / 2) {
            points[0] = width;
            points[1] = (float) ((height - width * Math.tan(3 * Math.PI / 2 - angle)) / 2);
            points[2] = 0;
            points[3] = height - points[1];
        } else if (angle == 3 * Math.PI / 2) {
            points[0] = width;
            points[1] = 0;
            points[2] = 0;
            points[3] = 0;
        } else if (angle <= 3 * Math.PI / 2 + angleDegAtan1) {
            points[0] = width;
            points[1] = (float) ((height + width * Math.tan(angle - 3 * Math.PI / 2)) / 2);
            points[2] = 0;
            points[3] = height - points[1];
        } else if (angle < 2 * Math.PI) {
            points[0] = (float) ((width + height * Math.tan(2 * Math.PI - angle)) / 2);
            points[1] = height;
            points[2] = width - points[0];
            points[3] = 0;
        } else {
            points[0] = 0;
            points[1] = height;
            points[2] = 0;
            points[3] = 0;
        }

        return points;
    }


    /**
     * Edge codes 1 to 8 pick a fixed start and end. For example, 1 runs (0,0) to (0,height) and 3
     * runs (width,0) to (0,0). Any other code leaves all four points at zero.
     */
    public static float[] computeEdgeGradientPoints(int edges, float width, float height) {
        float[] points = {0, 0, 0, 0};

        switch (edges) {
            case 1:
                points[3] = height;
                break;
            case 2:
                points[0] = width;
                points[3] = height;
                break;
            case 3:
                points[0] = width;
                break;
            case 4:
                points[0] = width;
                points[1] = height;
                break;
            case 5:
                points[1] = height;
                break;
            case 6:
                points[2] = width;
                points[1] = height;
                break;
            case 7:
                points[2] = width;
                break;
            case 8:
                points[2] = width;
                points[3] = height;
                break;
        }

        return points;
    }

    /**
     * The radius arrays start at zero, so the drawable is square-cornered until a radius setter
     * runs. The border is rendered by default.
     */
    public RoundedBorderDrawable() {
        cornerRadii = new float[8];
        borderCornerRadii = new float[8];
        bounds = new RectF();
        outlineRect = new Rect();
        insetRadii = new float[8];
        borderEnabled = true;
        fillPath = new Path();
        borderPath = new Path();
        clipPath = new Path();
    }

    /**
     * Draws the filled area of the drawable, including gradient support.
     *
     * @param canvas The canvas to draw on
     */
    public final void drawFill(Canvas canvas) {
        // Nothing is drawn until setBackgroundColor or setGradient has created the paint.
        if (fillPaint != null) {
            if (gradientShader != null) {
                // The shader is handed to the paint once per path rebuild. The paint keeps it on
                // later draws until setGradient or setBackgroundColor resets the paint.
                fillPaint.setShader(gradientShader);
            }
            canvas.drawPath(fillPath, fillPaint);
            gradientShader = null;
        }
    }


    /**
     * Draws the border stroke around the drawable based on current border settings.
     *
     * @param canvas The canvas to draw on
     */
    public void drawBorder(Canvas canvas) {
        if (border != null && borderPaint != null) {
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    /**
     * Gets or creates the border decoration for this drawable.
     *
     * @return The border decoration configuration
     */
    public BorderDecoration getBorder() {
        // Every call rebuilds the border paint from the current decoration, so settings read here
        // reflect the latest border values.
        if (border == null) {
            border = new BorderDecoration(this);
        }
        updateBorderPaint();
        return border;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Rebuild paths if needed
        if (pathDirty) {
            // The flag is cleared before the rebuild, so each draw rebuilds at most once.
            pathDirty = false;
            updatePath();
        }
        // Draw fill
        drawFill(canvas);

        // Draw border only when enabled
        if (borderEnabled) {
            drawBorder(canvas);
        }
    }

    /**
     * Creates the dash path effect for the current border style.
     *
     * @return DashPathEffect for styles 2 and 3, or null otherwise
     */
    public final PathEffect createDashPathEffect() {
        if (border == null) {
            return null;
        }

        // The border width value selects the style: 1 is solid, 2 and 3 are dashed. getRadius is
        // the stroke width. For example, stroke 4 gives 4-on/4-off dashes for style 2 and
        // 12-on/12-off for style 3.
        switch (border.getBorderWidth()) {
            case 2:
                return new DashPathEffect(new float[]{border.getRadius(), border.getRadius(), border.getRadius(), border.getRadius()}, 0);
            case 3:
                return new DashPathEffect(new float[]{3 * border.getRadius(), 3 * border.getRadius(), 3 * border.getRadius(), 3 * border.getRadius()}, 0);
            case 1:
            default:
                return null;
        }
    }


    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // The drawable reports opaque whatever its colors or corners. setAlpha and setColorFilter
        // have no effect.
        return PixelFormat.OPAQUE;
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        // A round-rect outline is only possible when all corners share one radius.
        if (isUniformRadius()) {
            // The outline uses the unshrunk bounds and the shared radius, not the border-inset
            // values.
            outline.setRoundRect(outlineRect, cornerRadii[0]);
        } else {
            super.getOutline(outline);
        }
    }

    /**
     * Checks if all corner radii are the same (uniform).
     *
     * @return true if all corners have equal radius
     */
    public boolean isUniformRadius() {
        for (float r : cornerRadii) {
            if (r != cornerRadii[0]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks the path as dirty, forcing regeneration on next draw.
     * <p>
     * Call this method when border properties have changed.
     */
    public void invalidateBorder() {
        // Update paint but don't regenerate path here
        updateBorderPaint();
        // The path is only marked for rebuild, not rebuilt here. This requires a border to exist,
        // since updateBorderPaint reads it.
        pathDirty = true;
        invalidateSelf();
    }

    /**
     * No invalidateSelf here: the change appears on the next draw triggered elsewhere.
     */
    public void clearBorder() {
        border = null;
        borderPaint = null;
        pathDirty = true;
    }

    /**
     * Sets the same radius for all corners.
     *
     * @param radius Corner radius in pixels
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        // Writes all eight radius slots. getOutline and isUniformRadius read this array.
        Arrays.fill(cornerRadii, radius);
        pathDirty = true;
        invalidateSelf();
    }

    /**
     * Sets the gradient used to fill the drawable.
     *
     * @param gradient The gradient configuration, or null to clear it
     */
    public void setGradient(GradientConfig gradient) {
        this.gradient = gradient;
        if (gradient == null) {
            this.gradientShader = null;
        }
        pathDirty = true;
        if (this.fillPaint == null) {
            this.fillPaint = new Paint();
        }
        // Reset clears any color set by setBackgroundColor, so a gradient and a solid color are
        // mutually exclusive.
        this.fillPaint.reset();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        invalidateSelf();
    }

    /**
     * Sets the bottom-left border corner radius of background itself.
     */
    public void setBottomLeftRadius(float radius) {
        this.bottomLeftRadius = radius;
        // Slots 6 and 7 are the x and y radii of the bottom-left corner in Path.addRoundRect
        // order.
        cornerRadii[6] = radius;
        cornerRadii[7] = radius;
        pathDirty = true;
        invalidateSelf();
    }

    /**
     * Sets the top-left border corner radius of background itself.
     */
    public void setTopLeftRadius(float radius) {
        this.topLeftRadius = radius;
        cornerRadii[0] = radius;
        cornerRadii[1] = radius;
        pathDirty = true;
        invalidateSelf();
    }

    /**
     * Sets the bottom-right border corner radius of background itself.
     */
    public void setBottomRightRadius(float radius) {
        this.bottomRightRadius = radius;
        cornerRadii[4] = radius;
        cornerRadii[5] = radius;
        pathDirty = true;
        invalidateSelf();
    }

    /**
     * Sets the top-right border corner radius of background itself.
     */
    public void setTopRightRadius(float radius) {
        this.topRightRadius = radius;
        cornerRadii[2] = radius;
        cornerRadii[3] = radius;
        pathDirty = true;
        invalidateSelf();
    }

    /**
     * Sets the background color of the drawable.
     *
     * @param color The color to set
     */
    public void setBackgroundColor(int color) {
        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        // The path is marked dirty so the fill path is populated on the next rebuild, now that a
        // fill paint exists.
        pathDirty = true;
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        bounds.set(left, top, right, bottom);
        outlineRect.set(left, top, right, bottom);
        // No invalidateSelf: paths are rebuilt lazily on the next draw.
        pathDirty = true;
    }

    /**
     * Updates the border paint with current border configuration.
     */
    public void updateBorderPaint() {
        // border must be non-null here. Every caller reaches this after a border is set.
        if (borderPaint == null) {
            borderPaint = new Paint();
        }
        borderPaint.reset();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(border.getRadius());
        borderPaint.setColor(border.getColor());
        borderPaint.setPathEffect(createDashPathEffect());
    }

    /**
     * Regenerates drawing paths based on current bounds, border, and corner radii.
     * <p>
     * Creates separate paths for fill, border and clipping, and sets up the gradient shader.
     * </p>
     */
    public final void updatePath() {
        // Build inset bounds for border
        RectF insetBounds = new RectF(bounds);
        float inset = 0;
        // A stroke is centred on its path, so half the stroke width is moved inward to keep it
        // inside the bounds. For example, bounds 0..100 with stroke 4 give an inset rectangle of
        // 2..98.
        if (hasBorder() && border.isAllEdgesEnabled()) {
            inset = border.getRadius() * 0.5f;
            insetBounds.left += border.getRadius() * 0.5f;
            insetBounds.top += border.getRadius() * 0.5f;
            insetBounds.right -= border.getRadius() * 0.5f;
            insetBounds.bottom -= border.getRadius() * 0.5f;
        }

        // Calculate inset radii
        float[] currentRadii = new float[8];
        // Radii shrink by the same inset and clamp at 0, so the stroke's outer edge follows the
        // requested curve. For example, radius 10 and stroke 4 give 8. With no rounded corner, the
        // array stays all zero.
        if (hasNonZeroRadius()) {
            currentRadii[0] = Math.max(cornerRadii[0] - inset, 0);
            currentRadii[1] = Math.max(cornerRadii[1] - inset, 0);
            currentRadii[2] = Math.max(cornerRadii[2] - inset, 0);
            currentRadii[3] = Math.max(cornerRadii[3] - inset, 0);
            currentRadii[4] = Math.max(cornerRadii[4] - inset, 0);
            currentRadii[5] = Math.max(cornerRadii[5] - inset, 0);
            currentRadii[6] = Math.max(cornerRadii[6] - inset, 0);
            currentRadii[7] = Math.max(cornerRadii[7] - inset, 0);
        }

        // Build fill path
        fillPath.reset();
        if (fillPaint != null) {
            // The fill is stroked up to the border only when a full border is drawn
            if (!hasBorder() || !border.isAllEdgesEnabled()) {
                fillPaint.setStrokeWidth(0);
            } else {
                // With a full border, the fill is stroked as wide as the border so it reaches
                // under the stroke and leaves no gap at the antialiased edge.
                fillPaint.setStrokeWidth(border.getRadius());
            }
            fillPath.addRoundRect(insetBounds, currentRadii, Path.Direction.CW);
        }

        // Set gradient shader if present
        if (gradient != null) {
            float[] points;

            if (gradient.isAngleBased()) {
                // The gradient spans the full bounds, not the inset rectangle, with coordinates
                // measured from the origin.
                points = computeGradientEndpoints(gradient.getAngle(), bounds.width(), bounds.height());
            } else {
                points = computeEdgeGradientPoints(gradient.getDirection(), bounds.width(), bounds.height());
            }

            gradientShader = new LinearGradient(points[0], points[1], points[2], points[3], gradient.getColors(), gradient.getPositions(), Shader.TileMode.CLAMP);
        }

        // Build border path
        if (hasBorder()) {
            borderPath.reset();
            // This shares the array with currentRadii, not a copy.
            insetRadii = currentRadii;

            // If has corner radius, use rounded rect for the entire border
            float[] borderRadii = borderCornerRadii;
            if (hasNonZeroRadius()) {
                borderRadii = insetRadii;
            }

            if (border.isAllEdgesEnabled()) {
                borderPath.addRoundRect(insetBounds, borderRadii, Path.Direction.CW);
            } else {
                // Draw each enabled edge as a line plus the adjoining halves of its corner arcs
                float radius = border.getRadius() * 0.5f;

                // Left edge
                if (border.isEdge1Enabled()) {
                    // The x position is half a stroke from 0, not from bounds.left, so edge lines
                    // assume bounds start at the origin.
                    borderPath.moveTo(border.getRadius() * 0.5f, insetRadii[0]);
                    borderPath.lineTo(border.getRadius() * 0.5f, bounds.bottom - insetRadii[7]);
                    // Each edge adds only the 45-degree half of each adjoining corner arc, so two
                    // neighbouring enabled edges together form the full 90-degree corner.
                    borderPath.addArc(new RectF(radius, radius, insetRadii[0] * 2 - radius, insetRadii[0] * 2 - radius), 180, 45);
                    borderPath.addArc(new RectF(radius, bounds.bottom - insetRadii[7] * 2 + radius, insetRadii[7] * 2 - radius, bounds.bottom - radius), 135, 45);
                }
                // Bottom edge
                if (border.isEdge4Enabled()) {
                    borderPath.moveTo(insetRadii[7], bounds.bottom - border.getRadius() * 0.5f);
                    borderPath.lineTo(bounds.right - insetRadii[4], bounds.bottom - border.getRadius() * 0.5f);
                    borderPath.addArc(new RectF(radius, bounds.bottom - insetRadii[7] * 2 + radius, insetRadii[7] * 2 - radius, bounds.bottom - radius), 90, 45);
                    borderPath.addArc(new RectF(bounds.right - insetRadii[4] * 2 + radius, bounds.bottom - insetRadii[4] * 2 + radius, bounds.right - radius, bounds.bottom - radius), 45, 45);
                }
                // Top edge
                if (border.isEdge3Enabled()) {
                    borderPath.moveTo(insetRadii[0], border.getRadius() * 0.5f);
                    borderPath.lineTo(bounds.right - insetRadii[2], border.getRadius() * 0.5f);
                    borderPath.addArc(new RectF(radius, radius, insetRadii[0] * 2 - radius, insetRadii[0] * 2 - radius), 225, 45);
                    borderPath.addArc(new RectF(bounds.right - insetRadii[2] * 2 + radius, radius, bounds.right - radius, insetRadii[2] * 2 - radius), 270, 45);
                }
                // Right edge
                if (border.isEdge2Enabled()) {
                    borderPath.moveTo(bounds.right - border.getRadius() * 0.5f, insetRadii[2]);
                    borderPath.lineTo(bounds.right - border.getRadius() * 0.5f, bounds.bottom - insetRadii[4]);
                    borderPath.addArc(new RectF(bounds.right - insetRadii[2] * 2 + radius, radius, bounds.right - radius, insetRadii[2] * 2 - radius), 315, 45);
                    borderPath.addArc(new RectF(bounds.right - insetRadii[4] * 2 + radius, bounds.bottom - insetRadii[4] * 2 + radius, bounds.right - radius, bounds.bottom - radius), 0, 45);
                }
            }
        }

        // Build clip path
        clipPath.reset();
        if (hasNonZeroRadius()) {
            // The clip uses the unshrunk bounds and the original radii, matching the outer edge of
            // the border.
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        } else {
            clipPath.addRect(bounds, Path.Direction.CW);
        }
    }

    /**
     * Gets the clipping path built by the last path update.
     *
     * @return Clipping path
     */
    public Path getClipPath() {
        return clipPath;
    }

    /**
     * Checks if the drawable has an active border.
     *
     * @return true if border exists and has non-zero width
     */
    public final boolean hasBorder() {
        return border != null && border.getRadius() > 0;
    }

    /**
     * Sets whether the border should be rendered.
     *
     * @param visible true to render the border, false to skip border rendering
     */
    public void setBorderVisible(boolean visible) {
        this.borderEnabled = visible;
    }

    /**
     * Checks if any corner radius is non-zero.
     *
     * @return true if any corner has rounded radius
     */
    public final boolean hasNonZeroRadius() {
        // This is true if any radius was ever set positive, including the uniform radius set by
        // setCornerRadius.
        return cornerRadius > 0 || topLeftRadius > 0 || bottomLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0;
    }
}
