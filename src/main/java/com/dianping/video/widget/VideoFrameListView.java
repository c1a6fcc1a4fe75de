/*
 * Builds a video thumbnail list: a NoFlingRecyclerView driven by FrameLinearLayoutManager, with an
 * optional selection overlay inflated from a ViewStub. The three-argument constructor, reached
 * from the one-argument one, sets defaults and calls initViews, which fixes the list height at
 * 55dp and the thumb size at 40dp. setStyle(2) inflates a single-frame overlay, and setStyle(3)
 * inflates a segment overlay whose edges are inset by thumbFillWidth, so that width must be set
 * before style 3 is chosen. Each method except the plain setters first asks PatchProxy and, when a
 * replacement is registered, dispatches to it instead of running the rest of its body.
 */
package com.dianping.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.b1;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.dianping.video.util.DisplayUtils;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoFrameListView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NoFlingRecyclerView recyclerView;
    public FrameLinearLayoutManager layoutManager;
    /**
     * Height in px given to the list by initViews (55dp). setupSegmentOverlay reads it to size the
     * overlay, so initViews must have run first.
     */
    public int listHeight;
    public OnScrollListener onScrollListener;
    public int selectedIndex;
    public int thumbSize;
    public Bitmap holderImageBitmap;
    public int maxDuration;
    public int scrollOffset;
    public int style;
    /**
     * Pixel inset for the segment overlay's side pieces and lines. It defaults to 0 and is read
     * only when setupSegmentOverlay runs, so later changes do not move an already inflated
     * overlay.
     */
    public int thumbFillWidth;
    public FrameFetchListener frameFetchListener;

    static {
        PaladinFacade.recordId(-6539986192425284219L);
    }

    public VideoFrameListView(Context context) {
        // Delegation means the defaults and initViews have already run before the PatchProxy check
        // below, so a dispatch here runs after full setup.
        this(context, null, 0);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15199061)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15199061);
    }

    /**
     * Style 2 path: it inflates the frame overlay and pushes the list down 5dp, and it sizes no
     * overlay views, unlike the segment path.
     */
    public final void setupFrameOverlay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6938348)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6938348);
            return;
        }
        setOverlayView(PaladinFacade.recordResult(R.layout.video_frame_list_select_frame));
        setTopMargin(DisplayUtils.dipToPx(getContext(), 5.0f));
    }

    public final void setupSegmentOverlay() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14708092)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14708092);
            return;
        }
        // 2dp is subtracted from every inset below. For example, thumbFillWidth 120px at 3x
        // density gives 120 - 6 = 114px.
        int dipToPx = DisplayUtils.dipToPx(getContext(), 2.0f);
        setOverlayView(PaladinFacade.recordResult(R.layout.video_frame_list_select_segment));
        setTopMargin(DisplayUtils.dipToPx(getContext(), 5.0f));
        // These lookups work only after setOverlayView has inflated the segment layout. The
        // overlay is made 10dp taller than the list, e.g. 165 + 30 = 195px at 3x density.
        View findViewById = findViewById(R.id.video_select_segment_overlay);
        ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
        layoutParams.height = this.listHeight + DisplayUtils.dipToPx(getContext(), 10.0f);
        findViewById.setLayoutParams(layoutParams);
        // Both side margin views get width thumbFillWidth - 2dp, and the left and right segment
        // views get that same value as their outer margin.
        View findViewById2 = findViewById(R.id.video_select_left_margin);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById2.getLayoutParams();
        layoutParams2.width = this.thumbFillWidth - dipToPx;
        findViewById2.setLayoutParams(layoutParams2);
        View findViewById3 = findViewById(R.id.video_select_right_margin);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) findViewById3.getLayoutParams();
        layoutParams3.width = this.thumbFillWidth - dipToPx;
        findViewById3.setLayoutParams(layoutParams3);
        View findViewById4 = findViewById(R.id.video_segment_left);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) findViewById4.getLayoutParams();
        layoutParams4.leftMargin = this.thumbFillWidth - dipToPx;
        findViewById4.setLayoutParams(layoutParams4);
        View findViewById5 = findViewById(R.id.video_segment_right);
        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) findViewById5.getLayoutParams();
        layoutParams5.rightMargin = this.thumbFillWidth - dipToPx;
        findViewById5.setLayoutParams(layoutParams5);
        // The top and bottom lines are inset by the same amount on both sides, matching the side
        // pieces.
        View findViewById6 = findViewById(R.id.video_select_top_line);
        RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) findViewById6.getLayoutParams();
        int i = this.thumbFillWidth;
        layoutParams6.leftMargin = i - dipToPx;
        layoutParams6.rightMargin = i - dipToPx;
        findViewById6.setLayoutParams(layoutParams6);
        View findViewById7 = findViewById(R.id.video_select_bottom_line);
        RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) findViewById7.getLayoutParams();
        int i2 = this.thumbFillWidth;
        layoutParams7.leftMargin = i2 - dipToPx;
        layoutParams7.rightMargin = i2 - dipToPx;
        findViewById7.setLayoutParams(layoutParams7);
    }

    public final void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10836304)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10836304);
            return;
        }
        // Inflating with this as root attaches the inflated views as children, so the findViewById
        // calls here and in setOverlayView search that tree.
        LayoutInflater.from(getContext()).inflate(PaladinFacade.recordResult(R.layout.video_frame_list_view), this);
        recyclerView = (NoFlingRecyclerView) findViewById(R.id.ugc_select_frame_thumb_list);
        // The manager is kept in a field, and G2(0) is applied before it is attached to the list.
        FrameLinearLayoutManager frameLinearLayoutManager = new FrameLinearLayoutManager(getContext());
        this.layoutManager = frameLinearLayoutManager;
        frameLinearLayoutManager.G2(0);
        recyclerView.setLayoutManager(this.layoutManager);
        this.thumbSize = DisplayUtils.dipToPx(getContext(), 40.0f);
        this.listHeight = DisplayUtils.dipToPx(getContext(), 55.0f);
        // The cast assumes the list's parent is a RelativeLayout; setTopMargin makes the same
        // assumption.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = this.listHeight;
        recyclerView.setLayoutParams(layoutParams);
        // Each of these four item animator calls receives 0L. The item animator must be a b1 for
        // the cast that follows.
        recyclerView.getItemAnimator().v(0L);
        recyclerView.getItemAnimator().y(0L);
        recyclerView.getItemAnimator().w(0L);
        recyclerView.getItemAnimator().z(0L);
        ((b1) recyclerView.getItemAnimator()).U(false);
    }

    /**
     * ViewStub.inflate removes the stub from the hierarchy, so this method, and through it
     * setStyle(2) or setStyle(3), is meant to run once per instance. A later call's findViewById
     * would not find the stub.
     */
    public void setOverlayView(@LayoutRes int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15314746)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15314746);
            return;
        }
        ViewStub viewStub = (ViewStub) findViewById(R.id.ugc_select_frame_overlay);
        viewStub.setLayoutResource(i);
        viewStub.inflate();
    }

    /**
     * Radius in px. Zero or a negative value returns without touching any outline set earlier.
     */
    public void setRadius(final int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6168512)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6168512);
        } else if (i <= 0) {
        } else {
            this.recyclerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override // android.view.ViewOutlineProvider
                public void getOutline(View view, Outline outline) {
                    // Reads the list's size each time the outline is requested, so it follows
                    // later resizes. For example, a 300x165 list with i = 8 gives a rect from
                    // (0,0) to (300,165) with 8px corners.
                    outline.setRoundRect(0, 0, VideoFrameListView.this.recyclerView.getWidth(), VideoFrameListView.this.recyclerView.getHeight(), i);
                }
            });
            // Without this, the outline would only shape shadows, and children would still draw
            // into the corners.
            this.recyclerView.setClipToOutline(true);
        }
    }

    public void setStyle(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13568465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13568465);
            return;
        }
        // Stored before branching; values other than 2 and 3, including the default 1, add no
        // overlay.
        this.style = i;
        if (i == 2) {
            setupFrameOverlay();
        } else if (i != 3) {
        } else {
            setupSegmentOverlay();
        }
    }

    /**
     * Changes only the list's top margin; both overlay setups pass 5dp.
     */
    public void setTopMargin(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2721926)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2721926);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.recyclerView.getLayoutParams();
        layoutParams.topMargin = i;
        this.recyclerView.setLayoutParams(layoutParams);
    }

    public VideoFrameListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Object[] objArr = {context, attributeSet, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A dispatched call returns before the defaults and initViews, leaving recyclerView and
        // layoutManager null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16059294)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16059294);
            return;
        }
        // These starting values are set before initViews so the list is built with thumbFillWidth
        // 0 and style 1.
        this.selectedIndex = -1;
        this.maxDuration = 1000;
        this.scrollOffset = 0;
        this.thumbFillWidth = 0;
        this.style = 1;
        initViews();
    }

    /**
     * Inner, not static: the outer VideoFrameListView is captured and passed to PatchProxy along
     * with the context.
     */
    public class FrameLinearLayoutManager extends LinearLayoutManager {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Starts true; while it stays true, l() defers to LinearLayoutManager.
         */
        public boolean scrollEnabled;

        public FrameLinearLayoutManager(Context context) {
            super(context);
            Object[] objArr = {VideoFrameListView.this, context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14460888)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14460888);
                return;
            }
            this.scrollEnabled = true;
        }

        @Override // android.support.v7.widget.LinearLayoutManager
        public boolean l() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7664685)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7664685)).booleanValue();
            }
            // A false scrollEnabled forces false whatever the base returns; otherwise the base
            // value passes through.
            return this.scrollEnabled && super.l();
        }

        @Override // android.support.v7.widget.LinearLayoutManager
        public int y1(int i, RecyclerView.t tVar, RecyclerView.State state) {
            Object[] objArr = {new Integer(i), tVar, state};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 65125)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 65125)).intValue();
            }
            // Adds no logic beyond the PatchProxy hook.
            return super.y1(i, tVar, state);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1993337)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1993337);
            return;
        }
        // Only forwards to RelativeLayout; the listeners and the holder bitmap stay referenced.
        super.onDetachedFromWindow();
    }

    public void setFrameFetchListener(FrameFetchListener frameFetchListener) {
        this.frameFetchListener = frameFetchListener;
    }

    public void setHolderImageBitmap(Bitmap bitmap) {
        this.holderImageBitmap = bitmap;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Must be called before setStyle(3) for the inset to take effect.
     */
    public void setThumbFillWidth(int i) {
        this.thumbFillWidth = i;
    }

    public interface FrameFetchListener {
    }

    public interface OnScrollListener {
    }
}
