/*
 * Builds a column-major 4×4 matrix that scales and shifts the full-screen quad so a chosen
 * rectangle fills a view of viewWidth×viewHeight. Screen mode gives the rectangle in pixels by
 * offset and target size; VR mode gives it by left, right, bottom and top as fractions of the
 * view. Setters only store values; updateMatrix rebuilds from identity and only when isReady
 * holds.
 */
package com.kwai.player.render;

import android.opengl.Matrix;

public class ProjectionMatrix
{
    private int offsetX;
    private int offsetY;
    private int targetWidth;
    private int targetHeight;
    private float left;
    private float right;
    private float bottom;
    private float top;

    private float[] matrix = new float[16];

    private int viewWidth;
    private int viewHeight;

    private boolean vrMode;

    public boolean getVrMode()
    {
        return vrMode;
    }

    public ProjectionMatrix()
    {
        Matrix.setIdentityM(matrix, 0);
    }

    public void setVrMode(boolean vrMode)
    {
        this.vrMode = vrMode;
    }

    public void setViewSize(int viewWidth, int viewHeight)
    {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setOffsetX(int x)
    {
        offsetX = x;
    }

    public void setOffsetY(int y)
    {
        offsetY = y;
    }

    public void setTargetWidth(int w)
    {
        targetWidth = w;
    }

    public void setTargetHeight(int h)
    {
        targetHeight = h;
    }

    public void setLeft(float left)
    {
        this.left = left;
    }

    public void setRight(float right)
    {
        this.right = right;
    }

    public void setBottom(float bottom)
    {
        this.bottom = bottom;
    }

    public void setTop(float top)
    {
        this.top = top;
    }

    public boolean isReady()
    {
        if (getVrMode()) {
            // These checks keep updateMatrix from dividing by a zero span or target size.
            return (top - bottom != 0 && right - left != 0);
        } else {
            return targetWidth != 0 && targetHeight != 0;
        }
    }

    private void updateVrMatrix()
    {
        int newW = (int)Math.floor(viewWidth * (right - left));
        int newH = (int)Math.floor(viewHeight * (top - bottom));
        int left_ = (int)Math.floor(left * viewWidth);
        int bottom_ = (int)Math.floor(bottom * viewHeight);

        // Example: view 1000×800 with left 0, right 0.5, bottom 0, top 1 gives newW 500, newH 800
        // and tran_x -250, so x scales by 2 and shifts by 1, stretching the quad's left half
        // across the view.
        float tran_x = left_ + (newW - viewWidth) * 0.5f;
        float tran_y = bottom_ + (newH - viewHeight) * 0.5f;

        scaleMatrix(matrix, viewWidth * 1.f / newW, viewHeight * 1.f / newH);
        translateMatrix(matrix, -2.f * tran_x / newW, 2.f * tran_y / newH);
    }

    private void updateScreenMatrix()
    {
        float sx = viewWidth * 1.f / targetWidth;
        float sy = viewHeight * 1.f / targetHeight;
        scaleMatrix(matrix, sx, sy);

        // Example: view 1000×1000, target 500×500 and zero offsets give scale 2 on both axes, tx 1
        // and ty -1.
        float tx = -2.f * (offsetX + (targetWidth - viewWidth) * 0.5f)  / targetWidth;
        float ty = 2.f * (offsetY + (targetHeight - viewHeight) * 0.5f) / targetHeight;
        translateMatrix(matrix, tx, ty);
    }

    public float[] getMatrix()
    {
        return matrix;
    }

    public void updateMatrix()
    {
        if (!isReady()) {
            return;
        }

        Matrix.setIdentityM(matrix, 0);
        if (getVrMode()) {
            updateVrMatrix();
        } else {
            updateScreenMatrix();
        }
    }

    /**
     * Writes the translation entries directly, so these offsets are in clip units and the scale
     * set before does not apply to them.
     */
    public static void translateMatrix(float[] m, float x, float y)
    {
        m[12] += x;
        m[12 + 1] += y;
    }

    public static void scaleMatrix(float[] m, float x, float y)
    {
        m[0] *= x;
        m[4 + 1] *= y;
    }
}
