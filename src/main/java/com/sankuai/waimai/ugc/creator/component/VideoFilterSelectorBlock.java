/*
 * Shows a horizontal strip of filter thumbnails with a strength seek bar, and passes the user's
 * choices to the EditHandler and VideoFilterEffectHandler abilities. onViewCreated builds the seek
 * bar views and the list adapter, so setFilters, moveToNextFilter and the other selection calls
 * rely on it having run first. The nested FilterAdapter owns the item list and the current
 * selection. A row click, or a next/previous step, goes through the adapter's selectItem, which
 * calls back into onFilterSelected on this block. That callback shows or hides the bubble, applies
 * the effect and notifies the effect handler, while seek bar moves send the strength as progress
 * divided by max.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dianping.video.videofilter.gpuimage.GpuImageFilter;
import com.dianping.video.videofilter.gpuimage.GpuImageRenderer;
import com.dianping.video.videofilter.gpuimage.GpuImageTextureFilter;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtimageloader.config.CdnConfigManager;
import com.sankuai.meituan.mtimageloader.config.ImageLoaderConfig;
import com.sankuai.meituan.mtimageloader.loader.ImageLoader;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.DisplayUtils;
import com.sankuai.waimai.foundation.utils.StringUtils;
import com.sankuai.waimai.foundation.utils.ViewUtils;
import com.sankuai.waimai.ugc.creator.ability.videofilter.VideoFilterEffectHandler;
import com.sankuai.waimai.ugc.creator.ability.videofilter.VideoFilterListener;
import com.sankuai.waimai.ugc.creator.ability.videofilter.VideoFilterProvider;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent;
import com.sankuai.waimai.ugc.creator.entity.inner.EffectHolder;
import com.sankuai.waimai.ugc.creator.handler.EditHandler;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.EmptyPicassoTarget;
import com.sankuai.waimai.ugc.creator.widgets.SmoothScrollLinearLayoutManager;
import com.sankuai.waimai.ugc.creator.widgets.round.RoundCornerFrameLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜选择器组件。
 */
public class VideoFilterSelectorBlock extends CreatorBaseComponent implements VideoFilterProvider, VideoFilterListener {
    /**
     * Methods at this level first pass their own numeric id and this field to
     * PatchProxy.isSupport; when that returns true they return PatchProxy.accessDispatch's result
     * instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView bubbleIndicator;
    /**
     * Holds the seek bar and its bubble; hidden while the "none" entry is selected.
     */
    public View bubbleContainer;
    public SeekBar seekBar;
    public RecyclerView filterList;
    /**
     * Created in initFilterList; null until onViewCreated has run.
     */
    public FilterAdapter adapter;

    static {
        PaladinFacade.recordId(8709925592038090098L);
    }

    @Override
    public void moveToNextFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13179912)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13179912);
            return;
        }
        // selectNext leaves the position unchanged at the last item; when it does move, the
        // selection callback into onFilterSelected finishes before the scroll starts.
        int nextPos = adapter.selectNext();
        scrollToPosition(nextPos);
    }

    public void setFilters(List<EffectHolder> filters, Bitmap sourceFrame) {
        if (PatchProxy.isSupport(new Object[]{filters, sourceFrame}, this, changeQuickRedirect, 11449386)) {
            PatchProxy.accessDispatch(new Object[]{filters, sourceFrame}, this, changeQuickRedirect, 11449386);
            return;
        }
        // A null or empty list returns here, so the filters already shown stay in place and the
        // adapter's empty branch is not reached from this method.
        if (CollectionUtils.isEmpty(filters)) {
            return;
        }
        // setItems selects the first item, which calls back into onFilterSelected, so that item's
        // effect is applied at once.
        adapter.setItems(filters, sourceFrame);
    }

    public String getCurrentFilterName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14383519)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14383519);
        }
        // Falls back to "none" when the adapter is not built yet or nothing is selected, so
        // isNoneFilter is also true in those cases.
        if (adapter != null) {
            EffectHolder effectHolder = adapter.getSelectedItem();
            if (effectHolder != null) {
                return effectHolder.getShaderId();
            }
        }
        return "none";
    }

    public boolean isNoneFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8645819)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8645819);
        }
        return "none".equals(getCurrentFilterName());
    }

    public final void updateBubbleVisibility(String shaderName) {
        if (PatchProxy.isSupport(new Object[]{shaderName}, this, changeQuickRedirect, 11135422)) {
            PatchProxy.accessDispatch(new Object[]{shaderName}, this, changeQuickRedirect, 11135422);
            return;
        }
        // For "none" the progress is left as it is; any other filter resets it to 80 each time it
        // is chosen. If the value actually changes, SeekBar calls onProgressChanged, which sends
        // 80/max (0.8 when max is 100) as the strength. In onFilterSelected this runs before
        // applyEffect, so that strength reaches EditHandler before the new filter does.
        if (TextUtils.equals("none", shaderName)) {
            bubbleContainer.setVisibility(View.INVISIBLE);
        } else {
            bubbleContainer.setVisibility(View.VISIBLE);
            seekBar.setProgress(80); // 默认进度 80
        }
    }

    public final void applyEffect(@NonNull EffectHolder item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, 13818358)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, 13818358);
            return;
        }
        // The "none" entry ends editing through onEditDone instead of applying a shader.
        if (TextUtils.equals("none", item.getShaderId())) { // none 特殊处理
            getAbility(EditHandler.class).onEditDone();
        } else {
            // An item with a null effectInfo is selected in the list but causes no EditHandler
            // call.
            if (item.effectInfo != null) {
                // paramValue is reset to the item's default each time it is applied, so a filter
                // chosen again starts from its default value, not from the last slider value.
                item.effectInfo.paramValue = item.getDefaultValue();
                getAbility(EditHandler.class).onFilterApplied(item);
            }
        }
    }

    public final void applyEffectStrength(float progress) {
        if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, 14208311)) {
            PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, 14208311);
            return;
        }

        // progress arrives as a fraction of the seek bar's max; for example, 45 out of 100 arrives
        // as 0.45.
        getAbility(EditHandler.class).onScaleChanged(progress);

    }

    public final void scrollToPosition(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, 16017457)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, 16017457);
            return;
        }
        // Position 0 is never scrolled to, so stepping back to the first item leaves the list
        // where it is.
        if (pos > 0) {
            filterList.smoothScrollToPosition(pos);
        }
    }

    @Override
    public void moveToPreviousFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7939417)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7939417);
            return;
        }
        int previousPos = adapter.selectPrevious();
        scrollToPosition(previousPos);
    }

    /**
     * The adapter's selectItem calls this method, and this method calls selectItem again. The
     * second call sees an item equal to selectedItem and does nothing, which ends the re-entry.
     * After a row click, the click reaches this method, selectItem re-enters it for a new item,
     * and the steps below run in both the inner and the outer call.
     */
    @Override
    public void onFilterSelected(@NonNull EffectHolder item, int position) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, 13905147)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, 13905147);
            return;
        }
        adapter.selectItem(item, position);
        updateBubbleVisibility(item.getShaderId());
        applyEffect(item);
        // Runs on every pass, including for "none", after EditHandler has been updated.
        getAbility(VideoFilterEffectHandler.class).onEffectSelected(item);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{inflater, container}, this, changeQuickRedirect, 12628271)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container}, this, changeQuickRedirect, 12628271);
        }
        // The view is inflated without attaching it; the container only supplies layout params.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.wm_ugc_media_component_video_filter_selector_block), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 8978347)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 8978347);
            return;
        }
        super.onViewCreated(view);
        // Both views must exist before setFilters, because the first selection touches
        // bubbleContainer, seekBar and the adapter.
        initSeekBar();
        initFilterList();

    }

    public final void initFilterList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13359915)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13359915);
            return;
        }
        filterList = (RecyclerView) findView(R.id.rv_video_filters_list);
        // Horizontal, not reversed, so position 0 is the first thumbnail in reading order.
        final LinearLayoutManager layoutManager = new SmoothScrollLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);
        // This block is the adapter's listener, so every adapter selection comes back into
        // onFilterSelected.
        adapter = new FilterAdapter(getContext(), this);
        filterList.setAdapter(adapter);

    }

    public final void initSeekBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 222982)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 222982);
            return;
        }
        bubbleContainer = findView(R.id.fl_bubble_seek_bar_container);
        bubbleIndicator = (TextView) findView(R.id.ugc_edit_video_bar_indicator);
        seekBar = (SeekBar) findView(R.id.ugc_edit_video_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //bubble在seekbar上滑动的时候，跟随thumb动
                //计算中心坐标：
                float ratio = (float) VideoFilterSelectorBlock.this.seekBar.getProgress() / VideoFilterSelectorBlock.this.seekBar.getMax();
                // The ratio comes from the field seekBar, which is the same view as the seekBar
                // parameter, so it matches progress/max.
                int seekBarWith = VideoFilterSelectorBlock.this.seekBar.getWidth();
                int seekBarThumbWidth = VideoFilterSelectorBlock.this.seekBar.getProgressDrawable().getBounds().width();
                // Centres the bubble over the thumb. For example, with progress 80 of 100, a seek
                // bar width of 600, a progress drawable width of 500 and a bubble width of 40:
                // 500*0.8 + (600-500)/2 - 20 = 430 px left margin.
                float xOffset = (float) (seekBarThumbWidth * ratio + (seekBarWith - seekBarThumbWidth) / 2.0f - bubbleIndicator.getWidth() / 2.0);
                setBubbleText(String.valueOf(progress), (int) xOffset);
                // This runs for programmatic changes too (fromUser is ignored), so the reset in
                // updateBubbleVisibility also pushes a strength.
                applyEffectStrength(progress * 1.0f / seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The numeric bubble is shown only while a finger is on the thumb; the container
                // around it is controlled separately by updateBubbleVisibility.
                bubbleIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                bubbleIndicator.setVisibility(View.INVISIBLE);
            }
        });
    }

    public final void setBubbleText(String text, int leftMargin) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(leftMargin)}, this, changeQuickRedirect, 12223498)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(leftMargin)}, this, changeQuickRedirect, 12223498);
            return;
        }
        bubbleIndicator.setText(text);
        // The cast requires the bubble's parent to give it MarginLayoutParams; leftMargin is how
        // the bubble follows the thumb.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bubbleIndicator.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
        bubbleIndicator.setLayoutParams(layoutParams);
    }

    /**
     * Holds a copy of the filter list and the single selected item, and reports selections to the
     * listener; a row's highlight depends on equality with selectedItem.
     */
    public static class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LayoutInflater inflater;
        /**
         * setItems copies into this list, so the caller's list is not kept.
         */
        public List<EffectHolder> items = new ArrayList<>();
        public VideoFilterListener listener;

        /**
         * Starts at 0 while selectedItem is still null; selectNext and selectPrevious step from
         * this index.
         */
        public int selectedPosition = 0;
        public EffectHolder selectedItem;

        public Bitmap sourceFrame;

        public FilterAdapter(Context context, @NonNull VideoFilterListener listener) {
            super();
            if (PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, 8128587)) {
                PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, 8128587);
                return;
            }
            inflater = LayoutInflater.from(context);
            this.listener = listener;
            // Stable ids come from getItemId, which is the item's hashCode.
            setHasStableIds(true);
        }

        public void setItems(@NonNull List<EffectHolder> items, Bitmap sourceFrame) {
            if (PatchProxy.isSupport(new Object[]{items, sourceFrame}, this, changeQuickRedirect, 1557637)) {
                PatchProxy.accessDispatch(new Object[]{items, sourceFrame}, this, changeQuickRedirect, 1557637);
                return;
            }
            // For a non-empty list: store the frame, replace the contents, refresh, then select
            // index 0, which notifies the listener. An empty list only clears the selection and
            // leaves the old items in the list.
            if (!CollectionUtils.isEmpty(items)) {
                this.sourceFrame = sourceFrame;
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
                selectItem(items.get(0), 0);
            } else {
                selectedItem = null;
                selectedPosition = -1;
            }
        }

        public void selectItem(@NonNull EffectHolder item, int position) {
            if (PatchProxy.isSupport(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, 6917813)) {
                PatchProxy.accessDispatch(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, 6917813);
                return;
            }
            // The equality guard skips refresh and callback for the item already selected, which
            // also ends the loop with onFilterSelected.
            if (!item.equals(selectedItem)) {
                selectedItem = item;
                selectedPosition = position;
                // A full refresh lets both the old and the new selected rows change their style.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onFilterSelected(item, selectedPosition);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, 4898812)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, 4898812);
                return;
            }
            EffectHolder item = items.get(position);
            // Selection is decided by equals against selectedItem, not by selectedPosition.
            boolean isSelected = selectedItem.equals(item);
            // isLast is true only for the final index; for 5 items, only position 4.
            holder.bind(item, sourceFrame, position, isSelected, position == getItemCount() - 1, listener);
        }

        @NonNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 14144207)) {
                return (FilterViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, 14144207);
            }
            View view = inflater.inflate(PaladinFacade.recordResult(R.layout.wm_ugc_video_edit_filter_item_layout), parent, false);
            return new FilterViewHolder(view);
        }

        public int selectNext() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10606276)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10606276);
            }
            // There is no wrap-around: with 5 items and index 4 selected, nothing changes and 4 is
            // returned.
            if (selectedPosition + 1 < items.size()) {
                selectItem(items.get(selectedPosition + 1), selectedPosition + 1);
            }
            return selectedPosition;
        }

        public int selectPrevious() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14346228)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14346228);
            }
            // At index 0 nothing changes and 0 is returned.
            if (selectedPosition > 0) {
                selectItem(items.get(selectedPosition - 1), selectedPosition - 1);
            }
            return selectedPosition;
        }

        public EffectHolder getSelectedItem() {
            return selectedItem;
        }


        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3005624)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3005624);
            }
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 14590932)) {
                return (long) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 14590932);
            }
            EffectHolder item = items.get(position);
            // The id is the item's hashCode, so items that are equal share an id.
            return item.hashCode();
        }

    }

    /**
     * Draws one filter row: a label, a thumbnail made from the source frame and the filter icon,
     * and a border and colour that show the selection.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ImageView thumbnail;
        public TextView label;
        public RoundCornerFrameLayout thumbnailContainer;


        /**
         * The item whose label and thumbnail are currently loaded; used to skip reloading on
         * rebind.
         */
        public EffectHolder boundItem;
        public Context context;

        public FilterViewHolder(final View itemView) {
            super(itemView);
            if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, 6048605)) {
                PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, 6048605);
                return;
            }
            context = itemView.getContext();
            thumbnail = (ImageView) itemView.findViewById(R.id.ugc_edit_video_filter_item_img);
            label = (TextView) itemView.findViewById(R.id.ugc_edit_video_filter_item_txt);
            thumbnailContainer = (RoundCornerFrameLayout) itemView.findViewById(R.id.fl_thumbnail_container);

        }

        public void bind(EffectHolder item, Bitmap sourceFrame, int position,
                         boolean isSelected, boolean isLast, @NonNull VideoFilterListener listener) {
            if (PatchProxy.isSupport(new Object[]{item, sourceFrame, new Integer(position),
                    new Byte(isSelected ? (byte) 1 : (byte) 0), new Byte(isLast ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, 15828917)) {
                PatchProxy.accessDispatch(new Object[]{item, sourceFrame, new Integer(position),
                        new Byte(isSelected ? (byte) 1 : (byte) 0), new Byte(isLast ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, 15828917);
                return;
            }
            // Binding stops early when the item is null or the hosting activity is no longer
            // alive.
            if (item == null || !ActivityUtils.isActivityAlive(context)) {
                return;
            }
            if (isLast) {

                // Only the last row gets this call, with 0 as the third margin argument and
                // Integer.MIN_VALUE for the others.
                ViewUtils.setMargins(itemView, Integer.MIN_VALUE, Integer.MIN_VALUE, 0, Integer.MIN_VALUE);
            }
            // Each selection refreshes every row, so this check keeps thumbnails from being loaded
            // or rendered again when the same item is rebound.
            if (!item.equals(boundItem)) {
                boundItem = item;
                label.setText(item.getIconText());
                // The "none" entry shows the unfiltered source frame.
                if (TextUtils.equals("none", item.getShaderId())) { // none 滤镜特殊处理，显示原图
                    thumbnail.setImageBitmap(sourceFrame);
                } else if (!StringUtils.isEmptyOrNull(item.getIconPicUrl())) {
                    // Picasso is used when CdnConfigManager has no context; otherwise the request
                    // goes through ImageLoader.
                    if (CdnConfigManager.getContext() == null) {
                        Picasso.with(context).load(item.getIconPicUrl()).into(new EmptyPicassoTarget() {
                            @Override
                            public void onBitmapLoaded(Bitmap filterBg, Picasso.LoadedFrom from) {
                                if (!ActivityUtils.isActivityAlive(context)) {
                                    return;
                                }
                                // The downloaded icon becomes the texture of a
                                // GpuImageTextureFilter, and the source frame is rendered through
                                // it, so the thumbnail previews this filter on the actual video
                                // frame.
                                GpuImageRenderer gpuImageRenderer = new GpuImageRenderer(context);
                                GpuImageFilter gpuImageFilter = new GpuImageTextureFilter();
                                gpuImageFilter.setBitmap(filterBg);
                                gpuImageRenderer.setFilter(gpuImageFilter);

                                Bitmap outputFilterBg = gpuImageRenderer.renderBitmap(sourceFrame);
                                thumbnail.setImageBitmap(outputFilterBg);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                // If the download fails, the unfiltered source frame is shown.
                                thumbnail.setImageBitmap(sourceFrame);
                            }
                        });
                    } else {
                        ImageLoader.getInstance().with(context).load(item.getIconPicUrl())
                                .into(new ImageLoaderConfig.ImageLoadCallback() {
                                });
                    }
                } else {
                    // With no icon URL, the unfiltered source frame is shown.
                    thumbnail.setImageBitmap(sourceFrame);
                }
            }

            // Styling runs on every bind, even when boundItem is unchanged, because the selection
            // can change without the item changing; exceptions here are only printed.
            try {
                if (isSelected) {
                    // A selected row gets a 1 dp border, and its label gets the same opaque ARGB
                    // colour as the border.
                    thumbnailContainer.setBorderWidth(DisplayUtils.dip2px(context, 1.0f));
                    thumbnailContainer.setBorderColor(0xffffcc33);
                    label.setTextColor(0xffffcc33);

                } else {
                    // An unselected row gets a 0 dp border and a white label.
                    thumbnailContainer.setBorderWidth(DisplayUtils.dip2px(context, 0.0f));
                    label.setTextColor(0xffffffff);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is replaced on each bind, so it holds the item and position from the
            // latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFilterSelected(item, position);
                }
            });
        }
    }
}
