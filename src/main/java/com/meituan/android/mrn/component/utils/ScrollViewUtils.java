/*
 * Helpers over Android view trees for React Native screens. canScrollVertically adds a
 * RecyclerView check that reports no scrolling when the first or last visible item sits flush
 * against the padded edge and every item beyond it takes no layout space; otherwise it falls back
 * to the view's own answer, using getItemViewAt and isVisibleWithHeight along the way.
 * findNestedScrollingChild searches depth-first for a nested-scrolling RecyclerView or
 * ReactScrollView, steered by testID prefixes. Parent walks find a containing Fragment, its
 * FragmentManager or the ReactRootView. getDescendantRect maps a child's bounds into an ancestor's
 * coordinates through a matrix from transformToAncestor, using per-thread scratch objects.
 */
package com.meituan.android.mrn.component.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.scroll.ReactScrollView;
import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 滚动控件工具类
 */
public final class ScrollViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-thread scratch RectF and Matrix reused by mapRectToGroup so each call avoids allocation;
     * each thread gets its own instance, created on first use.
     */
    public static final ThreadLocal<RectF> rectLocal = new ThreadLocal<>();
    public static final ThreadLocal<Matrix> matrixLocal = new ThreadLocal<>();

    /**
     * 判断一个控件是否能进行上下滚动。如果是系统的RecyclerView则进行额外的判断
     *
     * @param majorSwipe true时对RecyclerView进行额外的判断
     */
    public static boolean canScrollVertically(View view, int direction, boolean majorSwipe) {
        if (PatchProxy.isSupport(new Object[]{view, direction, new Byte(majorSwipe ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10333431)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, direction, new Byte(majorSwipe ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10333431);
        }
        if (view == null) {
            return false;
        }

        //majorSwipe为false时直接使用控件自身的判断
        if (!majorSwipe) {
            return view.canScrollVertically(direction);
        }

        // Only a RecyclerView gets the extra check; any other view, and any RecyclerView whose
        // conditions below do not all match, ends at the plain canScrollVertically at the bottom.
        if (view instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) view;

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // A negative direction asks about scrolling up; zero and positive directions both take
            // the downward branch.
            if (direction < 0) {
                int firstVisiblePosition = -1;
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] firstVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];

                    staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                    // For a staggered grid only the first span's entry is used; for any other
                    // layout manager the position stays -1 and the check is skipped.
                    firstVisiblePosition = firstVisiblePositions[0];
                }

                // Position 0 is excluded because no item precedes it, so the default check
                // decides.
                if (firstVisiblePosition > 0) {
                    View firstVisibleItemView = getItemViewAt(recyclerView, firstVisiblePosition);
                    if (firstVisibleItemView != null) {
                        if (firstVisibleItemView.getTop() >= 0) {
                            final int paddingTop = recyclerView.getPaddingTop();

                            Object layoutParam = firstVisibleItemView.getLayoutParams();

                            // The first visible item is flush with the content top when its top
                            // equals its top margin plus the padding: paddingTop 16 and topMargin
                            // 8 need a top of 24.
                            if (layoutParam instanceof ViewGroup.MarginLayoutParams
                                    && firstVisibleItemView.getTop() - ((ViewGroup.MarginLayoutParams) layoutParam).topMargin - paddingTop == 0) {
                                //首个可见的item贴顶时：向前查找，若之前的item都不占据布局空间，则不能再向上滚动
                                for (int prePosition = firstVisiblePosition - 1; prePosition >= 0; prePosition--) {
                                    // Walks back to position 0. A missing view holder, or any item
                                    // with height or margins, defers to the default answer, and
                                    // false is returned only if none is found.
                                    View preItemView = getItemViewAt(recyclerView, prePosition);
                                    if (preItemView == null) {
                                        FLog.d("canScrollVertically", String.format("命中首个可见Item的前1个Item不占据布局空间" +
                                                "但之前的Item获取为空case! firstVisiblePosition: %s, preIndex: %s", firstVisiblePosition, prePosition));
                                        return view.canScrollVertically(direction);
                                    } else {
                                        if (isVisibleWithHeight(preItemView)) {
                                            FLog.d("canScrollVertically", String.format("命中首个可见Item的前1个Item不占据布局空间" +
                                                            "但之前的Item占据布局空间case! firstVisiblePosition: %s, preIndex: %s",
                                                    firstVisiblePosition, prePosition));
                                            return view.canScrollVertically(direction);
                                        }
                                    }
                                }

                                FLog.d("canScrollVertically", String.format("命中首个可见Item的前面所有Item不占据布局" +
                                        "空间case! firstVisiblePosition: %s", firstVisiblePosition));
                                return false;
                            }
                        }
                    }
                }
            } else {
                int lastVisiblePosition = -1;
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] lastVisiblePositions = new int[staggeredGridLayoutManager.getSpanCount()];

                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                    // For a staggered grid only the last span's entry is used.
                    lastVisiblePosition = lastVisiblePositions[staggeredGridLayoutManager.getSpanCount() - 1];
                }

                // This reads the adapter's item count, so the branch expects an adapter to be
                // attached; the last adapter item is excluded because nothing follows it.
                if (lastVisiblePosition >= 0 && lastVisiblePosition < recyclerView.getAdapter().getItemCount() - 1) {
                    View lastVisibleItemView = getItemViewAt(recyclerView, lastVisiblePosition);
                    if (lastVisibleItemView != null) {
                        final int commonHeightSumWithBottom = lastVisibleItemView.getBottom();

                        if (recyclerView.getHeight() - commonHeightSumWithBottom >= 0) {
                            Object layoutParam = lastVisibleItemView.getLayoutParams();

                            final int paddingBottom = recyclerView.getPaddingBottom();
                            if (layoutParam instanceof ViewGroup.MarginLayoutParams) {
                                int visibleItemBottomMargin = ((ViewGroup.MarginLayoutParams) layoutParam).bottomMargin;
                                // The item is flush with the bottom when the height minus its
                                // bottom, bottom margin and padding is zero: height 1000, item
                                // bottom 972, margin 4 and paddingBottom 24.
                                if (recyclerView.getHeight() - commonHeightSumWithBottom - visibleItemBottomMargin - paddingBottom == 0) {
                                    //末尾可见的item贴底时：向后查找，若之后的item都不占据布局空间，则不能再向下滚动
                                    for (int preIndex = lastVisiblePosition + 1; preIndex <= recyclerView.getAdapter().getItemCount() - 1; preIndex++) {
                                        // Scans every later adapter position with the same rules
                                        // as the upward loop.
                                        View preLastVisibleItemView = getItemViewAt(recyclerView, preIndex);
                                        if (preLastVisibleItemView == null) {
                                            FLog.d("canScrollVertically", String.format("命中最后可见Item的下1个Item不占据布局空间" +
                                                    "但之后的Item获取为空! lastVisiblePosition: %s, preIndex: %s", lastVisiblePosition, preIndex));
                                            return view.canScrollVertically(direction);
                                        } else {
                                            if (isVisibleWithHeight(preLastVisibleItemView)) {
                                                FLog.d("canScrollVertically", String.format("命中最后可见Item的下1个Item不占据布局空间" +
                                                                "但之后的Item占据布局空间case! lastVisiblePosition: %s, preIndex: %s",
                                                        lastVisiblePosition, preIndex));
                                                return view.canScrollVertically(direction);
                                            }
                                        }
                                    }

                                    FLog.d("canScrollVertically", String.format("命中最后可见Item的之后所有Item不占据布" +
                                            "局空间case! lastVisiblePosition: %s", lastVisiblePosition));
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        return view.canScrollVertically(direction);
    }

    /**
     * 查找可嵌套滚动的子View
     */
    public static View findNestedScrollingChild(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 1525884)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 1525884);
        }
        // The react_test_id tag is lowercased, so the prefix checks below ignore case; a missing
        // or non-String tag matches neither prefix.
        Object testID = view.getTag(R.id.react_test_id);
        String testIDStr = "";
        if (testID instanceof String) {
            testIDStr = ((String) testID).toLowerCase();
        }
        //testID以nestedscroll.target开头时直接作为目标返回
        if (testIDStr.startsWith("nestedscroll.target")) {
            FLog.i("findNestedScrollingChild", "testId match white list return:" + testIDStr);
            // A target-prefixed view is returned whatever its type or nested scrolling state.
            return view;
        }

        // Only RecyclerView or ReactScrollView views with nested scrolling enabled qualify. A blacklisted one
        // is skipped, but its children are still searched.
        if (ViewCompat.isNestedScrollingEnabled(view) && (view instanceof RecyclerView || view instanceof ReactScrollView)) {
            //testID以nestedscroll.black开头时跳过该View，继续查找子View
            if (!testIDStr.startsWith("nestedscroll.black")) {
                return view;
            }
            FLog.i("findNestedScrollingChild", "testId match black list continue:" + testIDStr);
        }
        // Children are searched in index order after the view itself, and the first match found at
        // any depth wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = findNestedScrollingChild(group.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    public static Fragment findContainingFragment(FragmentManager fm, View childView) {
        if (PatchProxy.isSupport(new Object[]{fm, childView}, null, changeQuickRedirect, 16502545)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{fm, childView}, null, changeQuickRedirect, 16502545);
        }

        Fragment fragment = null;

        View view = childView;
        // Starts from the parent, never the child itself, and asks fm for a fragment by each
        // ancestor's id until one matches or the parent is no longer a View; a null fm returns
        // null at once.
        while (view != null && fm != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                break;
            }

            fragment = fm.findFragmentById(view.getId());
            if (fragment != null) {
                break;
            }
        }

        return fragment;
    }

    public static ReactRootView findReactRootView(View reactView) {
        if (PatchProxy.isSupport(new Object[]{reactView}, null, changeQuickRedirect, 9345688)) {
            return (ReactRootView) PatchProxy.accessDispatch(new Object[]{reactView}, null, changeQuickRedirect, 9345688);
        }
        View v = reactView;
        // The starting view itself counts; null is returned once the parent chain leaves the View
        // hierarchy without finding a ReactRootView.
        while (!(v instanceof ReactRootView)) {
            ViewParent outter = v.getParent();
            if (outter instanceof View) {
                v = (View) outter;
            } else {
                return null;
            }
        }
        return (ReactRootView) v;
    }

    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        if (PatchProxy.isSupport(new Object[]{parent, descendant, out}, null, changeQuickRedirect, 13470719)) {
            PatchProxy.accessDispatch(new Object[]{parent, descendant, out}, null, changeQuickRedirect, 13470719);
            return;
        }

        // out starts as the descendant's own bounds in its local coordinates and is then mapped
        // into parent's coordinates.
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        mapRectToGroup(parent, descendant, out);
    }

    public static FragmentManager getFragmentManager(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 57084)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 57084);
        }

        if (view == null) {
            return null;
        }

        FragmentManager fm = null;

        Context context = view.getContext();
        // Inside React Native the context is a ThemedReactContext, so the Activity comes from
        // getCurrentActivity. A plain FragmentActivity context is used directly, and any other
        // context, or an Activity that is not a FragmentActivity, gives null.
        if (context instanceof ThemedReactContext) {
            Activity activity = ((ThemedReactContext) context).getCurrentActivity();
            if (activity instanceof FragmentActivity) {
                fm = ((FragmentActivity) activity).getSupportFragmentManager();
            }
        } else if (context instanceof FragmentActivity) {
            fm = ((FragmentActivity) context).getSupportFragmentManager();
        }

        if (fm == null) {
            return null;
        }

        // A view hosted inside a fragment gets that fragment's child FragmentManager; otherwise
        // the activity's manager is returned.
        Fragment fragment = findContainingFragment(fm, view);
        if (fragment != null) {
            return fragment.getChildFragmentManager();
        }

        return fm;
    }

    public static View getItemViewAt(RecyclerView view, int index) {
        if (PatchProxy.isSupport(new Object[]{view, index}, null, changeQuickRedirect, 15156844)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view, index}, null, changeQuickRedirect, 15156844);
        }

        if (view == null || index < 0) {
            return null;
        }

        // This returns null when no view holder is laid out for that adapter position, for example
        // an item scrolled out of view, and canScrollVertically then falls back to the default
        // check.
        RecyclerView.ViewHolder viewHolder = view.findViewHolderForAdapterPosition(index);

        return viewHolder != null ? viewHolder.itemView : null;
    }

    public static boolean isVisibleWithHeight(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 2852046)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 2852046);
        }

        //GONE时不可见，但VISIBLE|INVISIBLE都会占据布局空间
        if (view == null || view.getVisibility() == View.GONE) {
            return false;
        }

        Object layoutParam = view.getLayoutParams();

        int margin = 0;
        if (layoutParam instanceof ViewGroup.MarginLayoutParams) {
            margin = ((ViewGroup.MarginLayoutParams) layoutParam).topMargin + ((ViewGroup.MarginLayoutParams) layoutParam).bottomMargin;
        }

        // Margins count too, so an item of height 0 with topMargin 8 still takes space, while
        // height 0 with no margins returns false; INVISIBLE items are measured like VISIBLE ones.
        return view.getHeight() + margin > 0;
    }

    public static void transformToAncestor(ViewParent ancestor, View view, Matrix m) {
        if (PatchProxy.isSupport(new Object[]{ancestor, view, m}, null, changeQuickRedirect, 5320100)) {
            PatchProxy.accessDispatch(new Object[]{ancestor, view, m}, null, changeQuickRedirect, 5320100);
            return;
        }

        // Recursion reaches the child of ancestor first, so each level pre-multiplies its own
        // offset after its parents' transforms, and the final matrix maps view-local points to
        // ancestor coordinates. Each intermediate parent's scroll is subtracted, but not the
        // ancestor's own.
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof View && viewParent != ancestor) {
            View vp = (View) viewParent;
            transformToAncestor(ancestor, vp, m);
            m.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }

        // Example: B, with left 10, top 20 and scrollY 100, holds view C at left 5, top 300; the
        // chain is T(10,20), then T(0,-100), then T(5,300), so C's (0,0) maps to (15,220).
        m.preTranslate(view.getLeft(), view.getTop());

        // A rotation, scale or translation set on the view is applied last, nearest its local
        // coordinates.
        if (!view.getMatrix().isIdentity()) {
            m.preConcat(view.getMatrix());
        }
    }

    public static void mapRectToGroup(ViewGroup parent, View descendant, Rect out) {
        if (PatchProxy.isSupport(new Object[]{parent, descendant, out}, null, changeQuickRedirect, 3943956)) {
            PatchProxy.accessDispatch(new Object[]{parent, descendant, out}, null, changeQuickRedirect, 3943956);
            return;
        }

        // The matrix must start as identity because transformToAncestor only pre-multiplies onto
        // it.
        Matrix matrix = matrixLocal.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrixLocal.set(matrix);
        } else {
            matrix.reset();
        }

        transformToAncestor(parent, descendant, matrix);
        RectF rectF = rectLocal.get();
        if (rectF == null) {
            rectF = new RectF();
            rectLocal.set(rectF);
        }

        rectF.set(out);
        matrix.mapRect(rectF);
        // Adds 0.5 and truncates, rounding non-negative edges to the nearest pixel: 12.5 gives 13
        // and 12.4 gives 12.
        out.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f), (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }
}
