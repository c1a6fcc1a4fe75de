/*
 * Draws letter section headers over a RecyclerView list of CountryCode items, grouped by each
 * item's getPyFirst value. getItemOffsets reserves headerHeight above the first item of each
 * section. onDrawOver paints a header with a background bar and the letter for each section that
 * has visible items, pinning the topmost header and pushing it up as its section scrolls away. The
 * items list must match the adapter's positions, since positions index straight into it.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.utils.LogUtils2;

import java.util.List;

public class LetterIndexDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Paint backgroundPaint;
    public Context context;
    public int headerHeight;
    /**
     * Indexed by adapter position in all three methods, so it must stay in step with the adapter's
     * data.
     */
    public List<? extends CountryCode> items;
    public int screenHeight;
    public int screenWidth;
    public float textPadding;
    public Paint textPaint;

    static {
        PaladinFacade.recordId(-7569028807392145680L);
    }

    public LetterIndexDecoration(Context context2, List<? extends CountryCode> items2) {
        Object[] objArr = {context2, items2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9963147)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9963147);
            return;
        }
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.headerHeight = 0;
        this.textPadding = 0.0f;
        this.context = context2;
        this.items = items2;
        // The same flag value is used for both background and text paints.
        this.backgroundPaint = new Paint(5);
        this.backgroundPaint.setColor(context2.getResources().getColor(R.color.country_bg));
        this.textPaint = new Paint(5);
        this.textPaint.setColor(context2.getResources().getColor(R.color.color_333333));
        this.textPaint.setTextSize(LogUtils2.toPixels(18, context2.getResources().getDisplayMetrics()));
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.screenWidth = context2.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context2.getResources().getDisplayMetrics().heightPixels;
        // Header bar height, used both as the top offset of section starts and as the height of
        // each drawn header.
        this.headerHeight = (int) LogUtils2.toPixels(36, context2.getResources().getDisplayMetrics());
        this.textPadding = LogUtils2.toPixels(16, context2.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {outRect, view, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12838306)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12838306);
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Position 0 always gets a header, and NO_POSITION (-1) is excluded so that isSectionStart
        // never reads index -1.
        if (position == 0 || (position != RecyclerView.NO_POSITION && isSectionStart(position))) {
            outRect.top = this.headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Object[] objArr = {canvas, parent, state};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14536367)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14536367);
            return;
        }
        super.onDrawOver(canvas, parent, state);
        try {
            // Taken from the state, this is the adapter's item count and limits the lookahead to
            // the next item.
            int itemCount = state.getItemCount();
            // Headers span the RecyclerView's width between its left and right padding.
            float left = (float) (parent.getLeft() + parent.getPaddingLeft());
            float right = (float) (parent.getRight() - parent.getPaddingRight());
            // Visible children are walked top to bottom, and a header is drawn only for the first
            // visible child of each letter run, so at most one header per section is drawn.
            String lastLetter = "";
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);
                // An unattached child returns -1 here and the list lookup throws; the catch below
                // logs that and stops drawing the remaining headers for this frame.
                String currentLetter = this.items.get(position).getPyFirst();
                if (!currentLetter.isEmpty() && !currentLetter.equals(lastLetter)) {
                    int childBottom = view.getBottom();
                    // Keeps the header bottom at least headerHeight, which pins a section's header
                    // to the top while its first visible child has scrolled above that line.
                    int bottom = Math.max(this.headerHeight, view.getTop());
                    int position2 = position + 1;
                    // The header follows the item's bottom only while the next item starts a new letter
                    if (!(position2 >= itemCount || currentLetter.equals(this.items.get(position2).getPyFirst()) || childBottom >= bottom)) {
                        bottom = childBottom;
                    }
                    canvas.drawRect(left, (float) (bottom - this.headerHeight), right, (float) bottom, this.backgroundPaint);
                    Paint.FontMetrics fm = this.textPaint.getFontMetrics();
                    // The baseline centres the font's line height in the bar. With headerHeight
                    // 100, fm.top -40 and fm.bottom 10, the line is 50 tall, the spare (100 - 50)
                    // / 2 = 25, and the baseline is bottom - 25 - 10 = bottom - 35.
                    canvas.drawText(currentLetter, this.textPadding + left, ((float) bottom) - (((float) this.headerHeight) - (fm.bottom - fm.top)) / 2.0f - fm.bottom, this.textPaint);
                }
                // Updated for every child, including ones with an empty letter, so the comparison
                // always uses the child just above.
                lastLetter = currentLetter;
            }
        } catch (Exception e) {
            LogUtils2.logException(e);
        }
    }

    public final boolean isSectionStart(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9950019)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9950019)).booleanValue();
        } else if (position == 0) {
            return true;
        } else {
            // A section starts where an item's letter differs from the previous item's, compared
            // with equals on getPyFirst.
            return !this.items.get(position).getPyFirst().equals(this.items.get(position - 1).getPyFirst());
        }
    }
}
