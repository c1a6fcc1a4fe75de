/*
 * Draws a vertical column of index strings and turns touches into selection of the string under
 * the finger. onSizeChanged splits the height into 27 equal rows and centres the list vertically
 * through topOffset, and setIndexList recomputes that offset and redraws. onDraw and onTouchEvent
 * both work from itemHeight and topOffset, so each row is drawn and hit-tested in the same place.
 * Selection and release are reported through LetterListener.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引View
 */

public class LetterIndexView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Paint textPaint;
    //总共显示多少字母
    public List<String> indexList;
    //View宽度，高度
    public int viewWidth;
    public int viewHeight;

    /**
     * Height of one row, viewHeight / 27 no matter how many strings are listed; it is 0 until the
     * first size change.
     */
    public float itemHeight;

    //整个View的Y坐标（头部空白开始）
    public float topOffset;
    //首字母发生变化的监听器
    public LetterListener letterListener;

    static {
        PaladinFacade.recordId(152399950478437135L);
    }

    public LetterIndexView(Context context) {
        this(context, null);
        Object[] os = {context};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 8722369)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 8722369);
        }
    }

    public LetterIndexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Object[] os = {context, attrs};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 698213)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 698213);
            return;
        }
        viewWidth = 0;
        viewHeight = 0;
        itemHeight = 0.0f;
        topOffset = 0.0f;
        indexList = new ArrayList<>();
        initPaint();
    }

    /**
     * Returns the height of the glyph bounding box from getTextBounds, not the font's line height;
     * onDraw uses it to centre each string in its row.
     */
    public final float measureTextHeight(String text) {
        Object[] os = {text};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13631732)) {
            return (float) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13631732);
        }
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public final float measureTextWidth(String text) {
        Object[] os = {text};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4003709)) {
            return (float) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4003709);
        }
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * Must run before onDraw or the measure helpers, which read textPaint; the text size is 14
     * passed through LogUtils2.spToPx.
     */
    public final void initPaint() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13411056)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13411056);
            return;
        }
        textPaint = new Paint();
        textPaint.setTextSize(LogUtils2.spToPx(14, getResources().getDisplayMetrics()));
        textPaint.setColor(getResources().getColor(R.color.color_333333));
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] os = {canvas};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1092358)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1092358);
            return;
        }
        super.onDraw(canvas);

        if (indexList.isEmpty()) {
            return;
        }
        if (canvas != null) {
            for (int i = 0; i < indexList.size(); i++) {
                String letter = indexList.get(i);
                // The baseline sits half a row plus half the glyph height below the row top. With
                // itemHeight 20, a glyph height of 10, topOffset 220 and i = 1, y = 10 + 5 + 20 +
                // 220 = 255; x centres the glyph width in viewWidth.
                canvas.drawText(letter, viewWidth / 2.0f - measureTextWidth(letter) / 2.0f, itemHeight / 2.0f + measureTextHeight(letter) / 2.0f + itemHeight * i + topOffset, textPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        Object[] os = {new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4363714)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4363714);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // A height of 540 gives rows of 20; five strings take 100, so topOffset is (540 - 100) / 2
        // = 220.
        itemHeight = viewHeight / 27.0f;
        //设置Top开始位置，使字母列表垂直居中
        topOffset = (viewHeight - itemHeight * indexList.size()) / 2.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] os = {event};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1217376)) {
            return (boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1217376);
        }
        switch (event.getAction()) {
            // A tap selects the letter under the finger, and so does each move.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                //手指当前触中的数组index
                int pos = (int) ((y - topOffset) / itemHeight);
                if (pos >= 0 && pos < indexList.size()) {
                    if (letterListener != null) {
                        letterListener.onLetterSelected(indexList.get(pos));
                    }
                }
                break;
            }
            // Cancel and finger-up are handled alike: both end the selection through onCancel.
            case MotionEvent.ACTION_CANCEL:
                // 触摸被取消
                if (letterListener != null) {
                    letterListener.onCancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手指离开屏幕
                if (letterListener != null) {
                    letterListener.onCancel();
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the down, move and up events of a gesture coming to
        // this view.
        return true;
    }

    public void setIndexList(List<String> indexList) {
        Object[] os = {indexList};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 6924740)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 6924740);
            return;
        }
        // The list is kept as given, not copied. Before the first size change viewHeight and
        // itemHeight are 0, so topOffset becomes 0 until onSizeChanged sets it.
        this.indexList = indexList;
        //重新计算Top开始位置
        topOffset = (viewHeight - itemHeight * indexList.size()) / 2.0f;
        invalidate();
    }

    public void setOnLetterListener(LetterListener listener) {
        this.letterListener = listener;
    }

    /**
     * onLetterSelected can fire many times in one gesture, once for each down or move event inside
     * a row, including repeats of the same string.
     */
    public interface LetterListener {
        void onLetterSelected(String letter);

        void onCancel();
    }
}
