/*
 * Keeps pinned (sticky) header views in step with a linear layout by hooking several superclass
 * callbacks and handing the attached children to a StickyHeaderHelper. The helper, decorator and
 * listener are shared fields; I0 creates the helper, so it is null until the first I0, and every
 * other callback checks it before use. collectStickyViews finds the sticky children by matching
 * each attached child's adapter position against the keys of stickyProvider.getStickyInfos(). The
 * views are refreshed after B1 or z1 return a nonzero amount, after Z0, and on I0; n1 removes the
 * sticky views and K0 passes the detach on to the helper.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.modules.page.render.MSCRenderConfig;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickyLinearLayoutManager extends MSCLinearLayoutManager {

    public StickyHeaderHelper stickyHelper;
    public StickyDecorator decorator;

    /**
     * Only copied into the helper when I0 creates one, so setting it after that does not reach an
     * existing helper.
     */
    @Nullable
    public StickyListener listener;
    /**
     * Like listener, read only when the helper is created in I0.
     */
    public int initialStickyIndex = RecyclerView.NO_POSITION;
    public StickyViewProvider stickyProvider;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(7605094128562043258L);
    }

    public StickyLinearLayoutManager(Context context, StickyViewProvider stickyProvider) {
        this(context, VERTICAL, false, stickyProvider);
    }

    public StickyLinearLayoutManager(Context context, int orientation, boolean reverseLayout, StickyViewProvider stickyProvider) {
        super(context, orientation, reverseLayout);
        this.stickyProvider = stickyProvider;
    }

    @Override
    public void A1(int position) {
        super.G2(position, 0);
    }

    @Override
    public int B1(int dy, RecyclerView.t recycler, RecyclerView.State state) {
        int ret = 0;
        // Exceptions from the parent are logged and swallowed, and ret stays 0.
        try {
            ret = super.B1(dy, recycler, state);
        } catch (Throwable e) {
            MSCLogger.logError("[StickyLinearLayoutManager@scrollVerticallyBy]", e);
        }
        // A zero result, including one after a caught exception, skips the sticky refresh.
        if (Math.abs(ret) > 0 && stickyHelper != null) {
            stickyHelper.updateStickyViews(e2(), collectStickyViews(), decorator);
        }
        return ret;
    }

    @Override
    public void I0(final RecyclerView view) {
        // When G() is true, an existing helper is kept and reset on each attach. Otherwise any old
        // helper is reset, its sticky views are removed and a new helper is built.
        if (MSCRenderConfig.G()) {
            decorator = new StickyDecorator(view);
            if (stickyHelper == null) {
                stickyHelper = new StickyHeaderHelper(view, stickyProvider);
                stickyHelper.setStickyIndex(initialStickyIndex);
                stickyHelper.setStickyListener(listener);
            }
            stickyHelper.reset();
            stickyHelper.updateLayoutInfo(u2());
            if (stickyProvider.getStickyInfos().size() > 0) {
                // Posted to the view, so the update runs on a later pass of the UI thread, not
                // within this call.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        stickyHelper.updateStickyViews(e2(), collectStickyViews(), decorator);
                    }
                });
            }
            super.I0(view);
            return;
        }
        decorator = new StickyDecorator(view);
        if (stickyHelper != null) {
            stickyHelper.reset();
            stickyHelper.removeStickyViews();
        }
        stickyHelper = new StickyHeaderHelper(view, stickyProvider);
        stickyHelper.setStickyIndex(initialStickyIndex);
        stickyHelper.setStickyListener(listener);
        if (stickyProvider.getStickyInfos().size() > 0) {
            // Unlike the posted update in the other branch, this runs synchronously, before
            // super.I0.
            refreshSticky();
        }
        super.I0(view);
    }

    @Override
    public void K0(RecyclerView view, RecyclerView.t recycler) {
        // The helper is null if I0 never ran.
        if (stickyHelper != null) {
            stickyHelper.onDetached();
        }
        super.K0(view, recycler);
    }

    // Collects the attached children whose adapter position is registered as sticky.
    public final List<StickyHeaderHelper.StickyItem> collectStickyViews() {
        List<StickyHeaderHelper.StickyItem> headerViews = new ArrayList<>();
        // Compares every attached child with every sticky entry. Because map keys are unique, each
        // child is added at most once, in child-index order.
        for (int i = 0; i < K(); i++) {
            View child = J(i);
            int pos = i0(child);
            for (Map.Entry<Integer, StickyViewInfo> entry : stickyProvider.getStickyInfos().entrySet()) {
                // The Integer key is unboxed, so this compares values, not references.
                if (entry.getKey() == pos) {
                    StickyHeaderHelper.StickyItem item = new StickyHeaderHelper.StickyItem();
                    item.position = pos;
                    item.view = child;
                    headerViews.add(item);
                }
            }
        }
        return headerViews;
    }

    @Override
    public int z1(int dx, RecyclerView.t recycler, RecyclerView.State state) {
        int ret = super.z1(dx, recycler, state);
        if (Math.abs(ret) > 0 && stickyHelper != null) {
            stickyHelper.updateStickyViews(e2(), collectStickyViews(), decorator);
        }
        return ret;
    }

    @Override
    public void Z0(RecyclerView.t recycler, RecyclerView.State state) {
        super.Z0(recycler, state);
        // After Z0, layout info and sticky views are both recomputed.
        if (stickyHelper != null) {
            refreshSticky();
        }
    }

    /**
     * Needs a non-null stickyHelper; callers check this first. Layout info is updated before the
     * views, so the view update works from the current u2() value.
     */
    public final void refreshSticky() {
        stickyHelper.updateLayoutInfo(u2());
        stickyHelper.updateStickyViews(e2(), collectStickyViews(), decorator);
    }

    @Override
    public void n1(RecyclerView.t recycler) {
        super.n1(recycler);
        if (stickyHelper != null) {
            // Runs after super.n1 has handled the recycler.
            stickyHelper.removeStickyViews();
        }
    }

    /**
     * Passed to the helper in I0 as the receiver of pin and release callbacks.
     */
    public interface StickyListener {
        void onHeaderPinned(View v, int position);

        void onHeaderReleased(View v, int position);
    }
}
