/*
 * Feeds a RecyclerView with share targets: each ShareItem becomes a cell with an icon, a name and,
 * when the context is a ShareActivity, a short bubble text placed over the icon. The constructor
 * stores the list and rewrites item labels from the activity's bubble texts. onCreateViewHolder
 * inflates cells whose width depends on the adapt-width flag, and onBindViewHolder fills them,
 * wires click and press feedback, and reports the shown items once through the report listener.
 * Most methods first ask PatchProxy whether a replacement is registered under their numeric id
 * and, if so, dispatch to it and return without running the body below.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DensityUtil;
import com.sankuai.android.share.common.util.DeviceUtil2;
import com.sankuai.android.share.util.ShareLogger;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SharePanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to PatchProxy on each guarded call to decide whether the method body is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public List<ShareItem> itemList;
    public OnItemClickListener itemClickListener;
    /**
     * Only checked for being non-empty as a gate for labels and bubbles; its entries are never
     * read here.
     */
    public HashMap<String, String> shareNameMap;
    /**
     * Flips from false to true on the first bind and keeps the item report to a single call per
     * adapter.
     */
    public AtomicBoolean isReported;
    /**
     * Read when holders are created and on every bind; false forces each cell root to wrap its
     * content.
     */
    public boolean isAdaptWidth;
    public OnItemsReportListener onItemsReportListener;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-9046535208138543714L);
    }

    public SharePanelAdapter(Context context, List<ShareItem> list, HashMap<String, String> hashMap, boolean adaptWidth) {
        Object[] args = {context, list, hashMap, new Byte(adaptWidth ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7072028)) {
            PatchProxy.accessDispatch(args, this, redirect, 7072028);
            return;
        }
        // Starts false so that the first bind can send the report.
        this.isReported = new AtomicBoolean(false);
        this.context = context;
        this.itemList = list;
        this.shareNameMap = hashMap;
        this.isAdaptWidth = adaptWidth;
        // Runs after the context is stored because it checks it, and before any bind, so cells
        // already show the rewritten labels.
        translateNames(list, hashMap);
    }

    private void onItemClick(ShareItem shareItem, View view) {
        Object[] args = {shareItem, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, 14951948)) {
            // The listener is optional; clicks that arrive before setOnItemClickListener are
            // dropped.
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(shareItem);
            }
        } else {
            PatchProxy.accessDispatch(args, this, redirect, 14951948);
        }
    }

    /**
     * Dims the item while it is pressed and restores it on release or cancel.
     */
    public static boolean onItemTouch(RecyclerView.ViewHolder holder, View view, MotionEvent motionEvent) {
        Object[] args = {holder, view, motionEvent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 594477)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 594477)).booleanValue();
        }
        int action = motionEvent.getAction();
        // Move events leave the alpha unchanged.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                holder.itemView.setAlpha(1.0f);
            }
        } else {
            holder.itemView.setAlpha(0.5f);
        }
        // Returning false leaves the event to the view, so its click listener still fires after
        // the alpha change.
        return false;
    }

    public final ShareItem getItem(int i) {
        Object[] args = {new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5798887)) {
            return (ShareItem) PatchProxy.accessDispatch(args, this, redirect, 5798887);
        }
        // Out-of-range positions, such as -1 or any index when the list is null (count 0), yield
        // null instead of throwing.
        if (i < 0 || i >= getItemCount()) {
            return null;
        }
        return this.itemList.get(i);
    }

    public final void translateNames(List<ShareItem> list, HashMap<String, String> hashMap) {
        Object[] args = {list, hashMap};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10796524)) {
            PatchProxy.accessDispatch(args, this, redirect, 10796524);
            return;
        }
        // Does nothing unless the list and map are both non-empty and the context is a
        // ShareActivity; only the map's emptiness matters.
        if (list != null && !list.isEmpty() && hashMap != null && !hashMap.isEmpty() && (this.context instanceof ShareActivity)) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    ShareItem shareItem = list.get(i);
                    if (shareItem != null) {
                        String bubbleText = ((ShareActivity) this.context).getBubbleText(shareItem.getType());
                        // Only non-empty texts of at most three characters replace the label, e.g.
                        // "abc" is used while "abcd" leaves the label as it was.
                        if (!TextUtils.isEmpty(bubbleText) && bubbleText.length() <= 3) {
                            shareItem.setLabel(bubbleText);
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Object[] args = {holder, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16187546)) {
            PatchProxy.accessDispatch(args, this, redirect, 16187546);
            return;
        }
        // Other holder types are left untouched and get no touch listener.
        if (!(holder instanceof ShareItemViewHolder)) {
            return;
        }
        ShareItemViewHolder shareItemViewHolder = (ShareItemViewHolder) holder;
        final ShareItem item = getItem(i);
        if (item != null) {
            // Icon source order: target URL, then for type 262144 the description loaded as an
            // image URL, then the item's drawable, then getPosition as a resource id. Both URL
            // loads show the same default drawable while loading and on error.
            if (item.hasTargetUrl()) {
                Picasso.with(shareItemViewHolder.icon.getContext()).load(item.getTargetUrl()).centerCrop().placeholder(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.share_ic_base_share_default)).error(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.share_ic_base_share_default)).into(shareItemViewHolder.icon);
            } else if (item.getType() == 262144 && !TextUtils.isEmpty(item.getDescription())) {
                Picasso.with(shareItemViewHolder.icon.getContext()).load(item.getDescription()).centerCrop().placeholder(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.share_ic_base_share_default)).error(com.meituan.android.paladin.PaladinFacade.recordResult(R.drawable.share_ic_base_share_default)).into(shareItemViewHolder.icon);
            } else if (item.getIcon() != null) {
                shareItemViewHolder.icon.setImageDrawable(item.getIcon());
            } else {
                shareItemViewHolder.icon.setImageResource(item.getPosition());
            }
            // For type 262144 a non-empty package name is shown instead of the item name.
            if (item.getType() == 262144 && !TextUtils.isEmpty(item.getPackageName())) {
                shareItemViewHolder.nameView.setText(item.getPackageName());
            } else {
                shareItemViewHolder.nameView.setText(item.getName());
            }
            // In adapt-width mode the inflated width is kept; otherwise the root wraps its
            // content.
            if (!this.isAdaptWidth) {
                holder.itemView.findViewById(R.id.share_item_root).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Replaced on every bind so a recycled cell always reports the item of its latest
            // bind.
            shareItemViewHolder.itemView.setOnClickListener(view -> onItemClick(item, view));
            // The exposure of the panel items is reported only once per adapter.
            if (this.isReported.compareAndSet(false, true) && this.onItemsReportListener != null) {
                Context context = this.context;
                if (context instanceof ShareActivity) {
                    // With a ShareActivity the activity's whole item list is reported, not this
                    // adapter's list.
                    this.onItemsReportListener.onItemsReported(((ShareActivity) context).getShareItemList());
                    ShareLogger.log("分享面板MV-ShareActivity方式上报MV");
                } else {
                    this.onItemsReportListener.onItemsReported(this.itemList);
                    ShareLogger.log("分享面板MV-ShareFragment方式上报MV");
                }
            }
            Context context = this.context;
            if (context instanceof ShareActivity) {
                // Starts hidden on every bind because a recycled cell may still show a previous
                // bubble; INVISIBLE keeps its space in the layout.
                shareItemViewHolder.bubbleView.setVisibility(View.INVISIBLE);
                final String bubbleText = ((ShareActivity) context).getBubbleText(item.getType());
                if (this.shareNameMap != null && !this.shareNameMap.isEmpty() && !TextUtils.isEmpty(bubbleText)) {
                    shareItemViewHolder.bubbleView.setText(bubbleText);
                    // The text width is only known after a layout pass, so the check waits for it;
                    // the listener removes itself after its first callback on either branch.
                    shareItemViewHolder.bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The bubble is shown only when its text fits into 32dp; it is then centered over the icon.
                            int width = shareItemViewHolder.bubbleView.getLayout().getWidth();
                            // The limit is 32dp, e.g. 96px at 3x density. A fitting bubble also
                            // writes its text into the item's label at the bound position.
                            if (width > 0 && width <= DensityUtil.dip2px(SharePanelAdapter.this.context, 32.0f)) {
                                SharePanelAdapter.this.itemList.get(i).setLabel(bubbleText);
                            }
                            if (width > 0 && width <= DensityUtil.dip2px(SharePanelAdapter.this.context, 32.0f)) {
                                shareItemViewHolder.bubbleView.setVisibility(View.VISIBLE);
                                int bubbleWidth = shareItemViewHolder.bubbleView.getWidth();
                                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shareItemViewHolder.bubbleView.getLayoutParams();
                                // Shifts the bubble so its center lands 15dp from its original
                                // left edge; for example with 15dp at 3x density (45px) and a 40px
                                // wide bubble, the margin grows by 45 - 20 = 25px. The shift is
                                // applied to the margin the view had before its first shift, kept
                                // in the view's tag, so rebinding does not move it further.
                                Object baseMargin = shareItemViewHolder.bubbleView.getTag();
                                // On the first shift the original margin is stored in the tag;
                                // later binds read it back instead of the already shifted value.
                                if (!(baseMargin instanceof Integer)) {
                                    baseMargin = layoutParams.leftMargin;
                                    shareItemViewHolder.bubbleView.setTag(baseMargin);
                                }
                                layoutParams.leftMargin = (Integer) baseMargin + DensityUtil.dip2px(SharePanelAdapter.this.context, 15.0f) - (bubbleWidth / 2);
                                shareItemViewHolder.bubbleView.setLayoutParams(layoutParams);
                                shareItemViewHolder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                return;
                            }
                            // A zero width or a text wider than 32dp leaves the bubble hidden.
                            shareItemViewHolder.bubbleView.setVisibility(View.INVISIBLE);
                            shareItemViewHolder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }
        // Set even when the item is null, so every bound ShareItemViewHolder gets press feedback.
        holder.itemView.setOnTouchListener((view, motionEvent) -> onItemTouch(holder, view, motionEvent));
    }

    /**
     * Returns the adapter's own list object, so changes to it show in the panel after a notify
     * call.
     */
    public List<ShareItem> getItems() {
        return this.itemList;
    }

    @Override
    public int getItemCount() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8887921)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 8887921)).intValue();
        }
        List<ShareItem> list = this.itemList;
        if (list != null) {
            // A null list counts as empty.
            return list.size();
        }
        return 0;
    }

    /**
     * Only holders created and binds done after this call see the new value; existing cells keep
     * their width.
     */
    public void setAutoWidth(boolean adaptWidth) {
        this.isAdaptWidth = adaptWidth;
    }

    public void setReportListener(OnItemsReportListener onItemsReportListener) {
        this.onItemsReportListener = onItemsReportListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] args = {viewGroup, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Inflates without attaching to the parent, which RecyclerView does itself, and passes the
        // current adapt-width flag to the holder.
        return PatchProxy.isSupport(args, this, redirect, 15405120) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(args, this, redirect, 15405120) : new ShareItemViewHolder(LayoutInflater.from(this.context).inflate(com.meituan.android.paladin.PaladinFacade.recordResult(R.layout.share_griditem_base_share), viewGroup, false), this.isAdaptWidth);
    }

    public static class ShareItemViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ImageView icon;
        public TextView nameView;
        /**
         * Taken from DeviceUtil2 once, when the holder is created.
         */
        public boolean scaleEnabled;
        public TextView bubbleView;

        public ShareItemViewHolder(View view, boolean adaptWidth) {
            super(view);
            Object[] args = {view, new Byte(adaptWidth ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 16567312)) {
                PatchProxy.accessDispatch(args, this, redirect, 16567312);
                return;
            }
            boolean scale = DeviceUtil2.isScaleEnabled();
            this.scaleEnabled = scale;
            this.icon = (ImageView) view.findViewById(R.id.share_image);
            this.nameView = (TextView) view.findViewById(R.id.share_name);
            this.bubbleView = (TextView) view.findViewById(R.id.share_shareBubbleTextView);
            if (scale) {
                // Shrink the icon and its spacing slightly.
                ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) this.icon.getLayoutParams();
                // Casting truncates, e.g. a 50px icon becomes 48px and a 45px icon becomes 43px.
                iconParams.width = (int) (iconParams.width * 0.96f);
                iconParams.height = (int) (iconParams.height * 0.96f);
                this.icon.setLayoutParams(iconParams);
                ConstraintLayout.LayoutParams nameParams = (ConstraintLayout.LayoutParams) this.nameView.getLayoutParams();
                // The 6dp gap under the icon is scaled too, e.g. 18px at 3x density becomes 17px.
                nameParams.topMargin = (int) (DensityUtil.dip2px(this.nameView.getContext(), 6.0f) * 0.96f);
                this.nameView.setLayoutParams(nameParams);
                // The fixed cell width is applied only when scaling is on and adapt-width is off.
                if (adaptWidth) {
                    return;
                }
                ((LinearLayout.LayoutParams) ((ConstraintLayout) view.findViewById(R.id.linearLayout)).getLayoutParams()).width = DensityUtil.dip2px(view.getContext(), 62.0f);
            }
        }
    }

    /**
     * Receives the tapped item; the view is not passed on.
     */
    public interface OnItemClickListener {
        void onItemClick(ShareItem shareItem);
    }

    /**
     * Receives the list of items shown in the panel, once per adapter.
     */
    public interface OnItemsReportListener {
        void onItemsReported(List<ShareItem> list);
    }
}
