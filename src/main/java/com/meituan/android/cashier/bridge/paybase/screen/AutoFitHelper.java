/*
 * Reads size attributes from a view's XML, rescales them through the ScreenAdapter singleton, and
 * later writes them onto layout params or onto a view. The constructor reads layout width and
 * height, minimum sizes, padding and margins from one TypedArray. readPadding and readMargins let
 * a per-side attribute win over the all-sides one, scaling left and right by the width ratio and
 * top and bottom by the height ratio. Any value absent from the XML stays UNSPECIFIED, and
 * applyLayoutParams, applyPadding and applyToView keep the target's current value for each such
 * field.
 */
package com.meituan.android.cashier.bridge.paybase.screen;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoFitHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(123922044860633158L);
    }

    /**
     * Passed as the default to getLayoutDimension, so a field still holding it after reading means
     * the attribute was absent.
     */
    public static int UNSPECIFIED = Integer.MAX_VALUE;

    /**
     * Pixel values already passed through ScreenAdapter scaling, or UNSPECIFIED when the attribute
     * was absent.
     */
    public int width;
    public int height;
    public int paddingTop;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;
    public int topMargin;
    public int leftMargin;
    public int rightMargin;
    public int bottomMargin;
    public int minWidth;
    public int minHeight;

    /**
     * Everything is read and scaled once, here. Nothing is reread later, so the fields keep the
     * ratios that were in effect when the helper was built.
     */
    public AutoFitHelper(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[] {
                context, attrs
        }, this, changeQuickRedirect, 2312326)) {
            PatchProxy.accessDispatch(new Object[] {
                    context, attrs
            }, this, changeQuickRedirect, 2312326);
            return;
        }
        // Without attrs every field is set to UNSPECIFIED, so apply methods keep existing values.
        if (context == null || attrs == null) {
            width = height = paddingTop = paddingLeft = paddingRight = paddingBottom = UNSPECIFIED;
            topMargin = leftMargin = rightMargin = bottomMargin = minWidth = minHeight = UNSPECIFIED;
            return;
        }

        // Scaling reads the singleton's widthScale and heightScale, so the display metrics must be
        // loaded before readAttributes runs. After its first successful call, init does nothing.
        ScreenAdapter.getInstance().init(context);

        // Positions in this array are the indexes read below: 1 to 5 padding, 6 and 7 layout size,
        // 8 to 12 margins, 13 and 14 minimum sizes. Inserting or reordering an entry shifts every
        // getLayoutDimension index.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] {
                android.R.attr.textSize,
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,
                android.R.attr.layout_width,
                android.R.attr.layout_height,
                android.R.attr.layout_margin,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginTop,
                android.R.attr.layout_marginRight,
                android.R.attr.layout_marginBottom,
                android.R.attr.minWidth,
                android.R.attr.minHeight
        });
        readAttributes(array);
        // The array is recycled as soon as readAttributes returns, so no read method may keep a
        // reference to it.
        array.recycle();
    }

    /**
     * Index 8 is layout_margin and indexes 9 to 12 are left, top, right and bottom. A side given
     * on its own beats the shared margin. Example: layout_margin 20px with only marginTop 8px, a
     * width ratio of 0.96 and a height ratio of 1.5 gives leftMargin round(19.2) = 19 and
     * topMargin 12.
     */
    public final void readMargins(TypedArray array) {
        if (PatchProxy.isSupport(new Object[] {
                array
        }, this, changeQuickRedirect, 3090304)) {
            PatchProxy.accessDispatch(new Object[] {array}, this, changeQuickRedirect, 3090304);
            return;
        }
        // Read once and reused as the fallback for all four sides, with each side scaled on its
        // own axis.
        int m = array.getLayoutDimension(8, UNSPECIFIED);
        leftMargin = array.getLayoutDimension(9, UNSPECIFIED);
        if (isSpecified(leftMargin)) {
            leftMargin = ScreenAdapter.getInstance().scaleWidthDimension(leftMargin);
        } else if (isSpecified(m)) {
            leftMargin = m;
            leftMargin = ScreenAdapter.getInstance()
                                      .scaleWidthDimension(leftMargin);
        }

        rightMargin = array.getLayoutDimension(11, UNSPECIFIED);
        if (isSpecified(rightMargin)) {
            rightMargin = ScreenAdapter.getInstance()
                                       .scaleWidthDimension(rightMargin);
        } else if (isSpecified(m)) {
            rightMargin = m;
            rightMargin = ScreenAdapter.getInstance()
                                       .scaleWidthDimension(rightMargin);
        }

        topMargin = array.getLayoutDimension(10, UNSPECIFIED);
        if (isSpecified(topMargin)) {
            topMargin = ScreenAdapter.getInstance().scaleHeightDimension(topMargin);
        } else if (isSpecified(m)) {
            topMargin = m;
            topMargin = ScreenAdapter.getInstance().scaleHeightDimension(topMargin);
        }

        bottomMargin = array.getLayoutDimension(12, UNSPECIFIED);
        if (isSpecified(bottomMargin)) {
            bottomMargin = ScreenAdapter.getInstance()
                                        .scaleHeightDimension(bottomMargin);
        } else if (isSpecified(m)) {
            bottomMargin = m;
            bottomMargin = ScreenAdapter.getInstance()
                                        .scaleHeightDimension(bottomMargin);
        }
    }

    /**
     * Same fallback rule as readMargins, using indexes 1 to 5. The per-side padding wins;
     * otherwise the shared padding is scaled on that side's axis; otherwise the field stays
     * UNSPECIFIED.
     */
    public final void readPadding(TypedArray array) {
        if (PatchProxy.isSupport(new Object[] {
                array
        }, this, changeQuickRedirect, 2284068)) {
            PatchProxy.accessDispatch(new Object[] {
                    array
            }, this, changeQuickRedirect, 2284068);
            return;
        }
        int p = array.getLayoutDimension(1, UNSPECIFIED);
        // A per-side value of 0 counts as specified, so paddingLeft 0 beats a non-zero shared
        // padding.
        paddingLeft = array.getLayoutDimension(2, UNSPECIFIED);
        if (isSpecified(paddingLeft)) {
            paddingLeft = ScreenAdapter.getInstance()
                                       .scaleWidthDimension(paddingLeft);
        } else if (isSpecified(p)) {
            paddingLeft = p;
            paddingLeft = ScreenAdapter.getInstance()
                                       .scaleWidthDimension(paddingLeft);
        }
        paddingRight = array.getLayoutDimension(4, UNSPECIFIED);
        if (isSpecified(paddingRight)) {
            paddingRight = ScreenAdapter.getInstance()
                                        .scaleWidthDimension(paddingRight);
        } else if (isSpecified(p)) {
            paddingRight = p;
            paddingRight = ScreenAdapter.getInstance()
                                        .scaleWidthDimension(paddingRight);
        }
        paddingTop = array.getLayoutDimension(3, UNSPECIFIED);
        if (isSpecified(paddingTop)) {
            paddingTop = ScreenAdapter.getInstance().scaleHeightDimension(paddingTop);
        } else if (isSpecified(p)) {
            paddingTop = p;
            paddingTop = ScreenAdapter.getInstance().scaleHeightDimension(paddingTop);
        }
        paddingBottom = array.getLayoutDimension(5, UNSPECIFIED);
        if (isSpecified(paddingBottom)) {
            paddingBottom = ScreenAdapter.getInstance()
                                         .scaleHeightDimension(paddingBottom);
        } else if (isSpecified(p)) {
            paddingBottom = p;
            paddingBottom = ScreenAdapter.getInstance()
                                         .scaleHeightDimension(paddingBottom);
        }
    }

    /**
     * Width and minimum width are scaled by the width ratio, and height and minimum height by the
     * height ratio; then padding and margins are filled. Values are scaled only here, so the apply
     * methods write them as stored.
     */
    public void readAttributes(TypedArray array) {
        if (PatchProxy.isSupport(new Object[] {
                array
        }, this, changeQuickRedirect, 9921361)) {
            PatchProxy.accessDispatch(new Object[] {
                    array
            }, this, changeQuickRedirect, 9921361);
            return;
        }
        // A null array leaves every field as it was.
        if (array == null) {
            return;
        }
        width = array.getLayoutDimension(6, UNSPECIFIED);
        if (isSpecified(width)) {
            width = ScreenAdapter.getInstance().scaleWidthDimension(width);
        }
        height = array.getLayoutDimension(7, UNSPECIFIED);
        if (isSpecified(height)) {
            height = ScreenAdapter.getInstance().scaleHeightDimension(height);
        }
        minWidth = array.getLayoutDimension(13, UNSPECIFIED);
        if (isSpecified(minWidth)) {
            minWidth = ScreenAdapter.getInstance().scaleWidthDimension(minWidth);
        }
        minHeight = array.getLayoutDimension(14, UNSPECIFIED);
        if (isSpecified(minHeight)) {
            minHeight = ScreenAdapter.getInstance().scaleHeightDimension(minHeight);
        }

        // padding
        readPadding(array);

        // margins
        readMargins(array);
    }


    /**
     * Scaled width and height are written only into params that hold an exact size. A params.width
     * of WRAP_CONTENT or MATCH_PARENT is kept, whatever the helper read. Margins are written only
     * for MarginLayoutParams, one side at a time.
     */
    public void applyLayoutParams(ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[] {
                params
        }, this, changeQuickRedirect, 12043135)) {
            PatchProxy.accessDispatch(new Object[] {
                    params
            }, this, changeQuickRedirect, 12043135);
            return;
        }
        // Null params are ignored.
        if (params == null) {
            return;
        }

        if (isSpecified(width)) {
            if (params.width != ViewGroup.LayoutParams.WRAP_CONTENT
                    && params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                params.width = width;
            }
        }
        if (isSpecified(height)) {
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT
                    && params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = height;
            }
        }
        // setMargins replaces all four sides, so each unset side is first copied from the params
        // to keep it.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int leftSpace = isSpecified(leftMargin) ? leftMargin : ((ViewGroup.MarginLayoutParams) params).leftMargin;
            int topSpace = isSpecified(topMargin) ? topMargin : ((ViewGroup.MarginLayoutParams) params).topMargin;
            int rightSpace = isSpecified(rightMargin) ? rightMargin
                : ((ViewGroup.MarginLayoutParams) params).rightMargin;
            int bottomSpace = isSpecified(bottomMargin) ? bottomMargin :
                ((ViewGroup.MarginLayoutParams) params).bottomMargin;
            ((ViewGroup.MarginLayoutParams) params).setMargins(leftSpace, topSpace, rightSpace,
                                                               bottomSpace);
        }
    }

    /**
     * Calls setPadding once with all four sides, reusing the view's current padding for any side
     * left UNSPECIFIED. The view is dereferenced, so it must not be null.
     */
    public final void applyPadding(View view) {
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, 3098882)) {
            PatchProxy.accessDispatch(new Object[] {
                    view
            }, this, changeQuickRedirect, 3098882);
            return;
        }
        view.setPadding(isSpecified(paddingLeft) ?
                                paddingLeft : view.getPaddingLeft(),
                        isSpecified(paddingTop) ?
                                paddingTop : view.getPaddingTop(),
                        isSpecified(paddingRight) ?
                                paddingRight : view.getPaddingRight(),
                        isSpecified(paddingBottom) ?
                                paddingBottom : view.getPaddingBottom()
        );
    }

    /**
     * 按屏幕高度缩放文字大小
     */
    public void scaleTextSize(View view) {
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, 15984929)) {
            PatchProxy.accessDispatch(new Object[] {
                    view
            }, this, changeQuickRedirect, 15984929);
            return;
        }
        // Views that are not TextView, such as layouts, keep their text size.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize returns pixels; the scaled pixels are set directly as pixels.
            // Each call scales again, so repeated calls compound.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                           ScreenAdapter.getInstance()
                                        .scaleHeight(tv.getTextSize()));
        }
    }

    /**
     * Fits the view itself, not its layout params: padding first, then text size, then minimum
     * width and height.
     */
    public void applyToView(View view) {
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, 11043955)) {
            PatchProxy.accessDispatch(new Object[] {
                    view
            }, this, changeQuickRedirect, 11043955);
            return;
        }
        applyPadding(view);
        scaleTextSize(view);

        // Only specified minimums are set; an absent one keeps the view's own minimum.
        if (isSpecified(minWidth)) {
            view.setMinimumWidth(minWidth);
        }
        if (isSpecified(minHeight)) {
            view.setMinimumHeight(minHeight);
        }
    }

    /**
     * True for any value other than the sentinel, including zero and negative values.
     */
    public boolean isSpecified(int length) {
        if (PatchProxy.isSupport(new Object[] {
                new Integer(length)
        }, this, changeQuickRedirect, 16569766)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] {
                    new Integer(length)
            }, this, changeQuickRedirect, 16569766);
        }
        return length != UNSPECIFIED;
    }


}
