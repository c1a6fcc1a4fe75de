/*
 * Backs a script-driven swiper: a FrameLayout holding an MPViewPager whose RecyclerView adapter
 * asks the script side, through dispatchEvent, for the item count, cell types, cell creation and
 * cell updates. updateAttribute configures the pager and appends page transformers, and the JS
 * methods reloadData and scrollToItem drive it. In infinite mode with more than one item, the
 * adapter reports 400 copies of the real items and starts 30 copies in, and every position sent to
 * script is reduced back with a modulo. A touch listener sends willScrollToItem when a drag turns
 * toward a neighbour, and a scroll-state callback sends didScrollToItem once for each newly
 * settled index.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.machpro.MachProConfig;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.swiper.SwiperCellContainer;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.util.ErrorReporter;
import com.sankuai.waimai.machpro.util.MPLog;

import java.util.Set;

public class MPSwiperComponentV2 extends MPComponent<FrameLayout> {
    public CellAdapter adapter;
    public MPViewPager viewPager;
    /**
     * Holds an adapter index, not a real index, and starts at -1 so the first settled index,
     * including 0, is reported.
     */
    public int lastDispatchedIndex;
    public boolean listenWillScrollTo;
    public boolean listenDidScrollTo;
    /**
     * Mirrors the "infinite" attribute; the adapter reads it through infiniteOf on every
     * getItemCount call.
     */
    public boolean infinite;
    public CompositePageTransformer pageTransformer;

    public final void addListeners() {
        // Every scroll state change tries a didScrollToItem event, and lastDispatchedIndex keeps
        // repeats out.
        viewPager.registerOnPageChangeCallback(new MPViewPager.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                dispatchDidScroll();
            }
        });
        viewPager.getRecyclerView().setOnTouchListener(
                new View.OnTouchListener() {
                    // -1: towards the previous item, 1: towards the next item, 0: no movement
                    private int lastDirection = 0;
                    // -1 means no down point is known yet; the first ACTION_MOVE then uses its own
                    // coordinates as the down point.
                    private int downX = -1;
                    private int downY = -1;

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getActionMasked();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                lastDirection = 0;
                                downX = (int) event.getRawX();
                                downY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int curY = (int) event.getRawY();
                                int curX = (int) event.getRawX();
                                if (downY == -1 || downX == -1) {
                                    downY = curY;
                                    downX = curX;
                                }
                                int direction = 0;
                                // Orientation 0 is horizontal, matching the "direction" attribute.
                                // A finger moving right or down is heading toward the previous
                                // item (-1).
                                if (viewPager.getOrientation() == 0) {
                                    if (curX > downX) {
                                        direction = -1;
                                    } else if (curX < downX) {
                                        direction = 1;
                                    }
                                } else {
                                    if (curY > downY) {
                                        direction = -1;
                                    } else if (curY < downY) {
                                        direction = 1;
                                    }
                                }
                                // Direction is measured from the down point, so a steady drag
                                // sends one event. For example, from item 5, dragging left gives
                                // target 6. Reversing past the down point gives target 4. Landing
                                // exactly on it gives direction 0, which also counts as a change
                                // and reports item 5.
                                if (direction != lastDirection) {
                                    lastDirection = direction;
                                    int target = viewPager.getCurrentItem() + direction;
                                    // At either end the out-of-range neighbour is skipped, for
                                    // example target -1 when dragging back from item 0.
                                    if (target >= 0 && target < viewPager.getAdapter().getItemCount()) {
                                        dispatchWillScroll(target);
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                lastDirection = 0;
                                downX = -1;
                                downY = -1;
                                break;
                        }
                        // Returning false leaves the touch to the RecyclerView, so paging still
                        // works.
                        return false;
                    }
                }
        );
    }

    public MPSwiperComponentV2(MPContext context) {
        super(context);
        lastDispatchedIndex = -1;
    }

    @Override
    public FrameLayout createView() {
        // addListeners must run after the pager exists. The pager starts centered (1) and
        // horizontal (0) until attributes change it.
        FrameLayout result = new FrameLayout(mMachContext.getContext());
        adapter = new CellAdapter();

        viewPager = new MPViewPager(mMachContext.getContext());
        addListeners();
        viewPager.setAdapter(adapter);
        viewPager.setAlignmentType(1);
        viewPager.setOrientation(0);

        // A single composite is installed once, so later attributes can append transformers
        // without replacing the pager's transformer.
        pageTransformer = new CompositePageTransformer();
        viewPager.setPageTransformer(pageTransformer);
        viewPager.getRecyclerView().setSwiperComponentV2(this);
        result.addView(viewPager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return result;
    }

    public final void dispatchDidScroll() {
        int currentIndex = viewPager.getCurrentItem();
        // The comparison uses adapter indices. In infinite mode, landing on another copy of the
        // same real item still counts as new. lastDispatchedIndex only advances while
        // listenDidScrollTo is on.
        if (listenDidScrollTo && currentIndex != -1 && lastDispatchedIndex != currentIndex && adapter != null) {
            lastDispatchedIndex = currentIndex;
            MachArray param = new MachArray();
            param.add(adapter.toRealPosition(currentIndex));
            dispatchEvent("didScrollToItem", param);
        }
    }

    /**
     * target is an adapter index; script receives the real index, for example 92 becomes 2 with
     * three items.
     */
    public void dispatchWillScroll(int target) {
        if (listenWillScrollTo && adapter != null) {
            MachArray param = new MachArray();
            param.add(adapter.toRealPosition(target));
            dispatchEvent("willScrollToItem", param);
        }
    }

    @Override
    public void onAttachToParent() {
        super.onAttachToParent();
        // The start scroll is posted, so it runs after attaching completes.
        scrollToStartPosition();
    }

    @Keep
    @JSMethod(methodName = "reloadData")
    public void reloadData() {
        try {
            if (adapter != null) {
                // notifyDataSetChanged makes the adapter ask script again for the count, types and
                // cells. The following call then moves an infinite pager back to the page offset.
                adapter.notifyDataSetChanged();
                scrollToStartPosition();
            }
        } catch (Exception e) {
            MPLog.error("MPSwiperComponentV2 Exception : | " + e.getMessage());
        }
    }

    @Keep
    @JSMethod(methodName = "scrollToItem")
    public void scrollToItem(int index, boolean animated) {
        // index is a real position. In infinite mode with more than one item it is shifted by the
        // page offset into the repeated adapter range; otherwise it is used as it is.
        if (adapter != null && viewPager != null && index >= 0 && index < adapter.getRealItemCount()) {
            // getPageOffset uses the count cached by the last getItemCount call. With three items,
            // index 2 becomes 2 + 90 = 92.
            int offset = infinite && adapter.getRealItemCount() > 1 ? adapter.getPageOffset() : 0;
            viewPager.setCurrentItem(index + offset, animated);
        }
    }

    @Override
    public void updateAttribute(String propertyName, Object value) {
        if (TextUtils.isEmpty(propertyName)) {
            return;
        }
        switch (propertyName) {
            case "itemSpace":
                // Each update appends another transformer, and earlier ones stay in the composite
                // and keep running.
                pageTransformer.addTransformer(new OffsetPageTransformer((int) ErrorReporter.parseDimension(value)));
                break;
            case "unselectedScale":
                pageTransformer.addTransformer(new ScalePageTransformer(ErrorReporter.parseFloat(value)));
                break;
            case "alignment":
                // Any value other than "start" or "center" leaves the alignment unchanged.
                if ("start".equals(ErrorReporter.parseString(value, ""))) {
                    viewPager.setAlignmentType(0);
                } else if ("center".equals(ErrorReporter.parseString(value, ""))) {
                    viewPager.setAlignmentType(1);
                }
                break;
            case "autoPlay":
                viewPager.getRecyclerView().setAutoPlay(ErrorReporter.parseBoolean(value));
                break;
            case "scrollable":
                boolean scrollable = ErrorReporter.parseBoolean(value);
                viewPager.setUserInputEnabled(scrollable);
                break;
            case "interval":
                viewPager.getRecyclerView().setInterval(ErrorReporter.parseInt(value));
                break;
            case "direction":
                String direction = ErrorReporter.parseString(value, "");
                if (direction.equals("vertical")) {
                    viewPager.setOrientation(1);
                } else if (direction.equals("horizontal")) {
                    viewPager.setOrientation(0);
                }
                break;
            case "infinite":
                boolean oldInfinite = infinite;
                infinite = ErrorReporter.parseBoolean(value);
                // Work happens only on an actual change. Turning infinite off also reloads, so the
                // adapter drops from 400 copies to the real count and re-posts the start scroll.
                if (oldInfinite != infinite) {
                    viewPager.setInfinite(infinite);
                    scrollToStartPosition();
                    if (!infinite) {
                        reloadData();
                    }
                }
                break;
            case "listenDidScrollTo":
                listenDidScrollTo = ErrorReporter.parseBoolean(value);
                break;
            case "listenWillScrollTo":
                listenWillScrollTo = ErrorReporter.parseBoolean(value);
                break;
            default:
                super.updateAttribute(propertyName, value);
                break;
        }
    }

    public final void scrollToStartPosition() {
        // Posting defers the move to a later main-thread pass. By then the adapter has been
        // re-queried, and infinite is read at run time, not at post time.
        ErrorReporter.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // For five items the pager jumps to 150, which maps to real item 0 with 30 copies
                // of room behind it.
                if (infinite && adapter != null && viewPager != null && adapter.getRealItemCount() > 1) {
                    viewPager.setCurrentItem(adapter.getPageOffset(), false);
                }
                // Runs in both modes, so listeners learn the initial index even when no scroll
                // happened.
                dispatchDidScroll();
            }
        });
    }

    public boolean isInfinite() {
        return infinite;
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {
        /**
         * Matches the uniqueID sent to script in createCell; it stays -1 until onCreateViewHolder
         * assigns it.
         */
        public int uniqueId;

        public CellViewHolder(View itemView) {
            super(itemView);
            uniqueId = -1;
        }
    }

    public class CellAdapter extends RecyclerView.Adapter<CellViewHolder> {
        public int nextTypeId;
        public ArrayMap<String, Integer> typeIds;
        public int uniqueCounter;
        /**
         * Caches the real count from the most recent getItemCount call; getRealItemCount and
         * getPageOffset read this cache.
         */
        public int itemCount;

        public CellAdapter() {
            typeIds = new ArrayMap<>();
        }

        public final void dispatchUpdateCell(int uniqueId, int position) {
            MachMap param = new MachMap();
            param.put("uniqueID", uniqueId);
            param.put("index", position);
            MachArray args = new MachArray();
            args.add(param);
            dispatchEvent("updateCell", args);
        }

        public final int toRealPosition(int adapterPosition) {
            // A zero cache triggers a fresh query first. For example, with four items, position
            // 123 maps to 3. With no items the result is 0.
            if (itemCount == 0) {
                getItemCount();
            }
            if (itemCount != 0) {
                return adapterPosition % itemCount;
            } else {
                return 0;
            }
        }

        public final String getTypeName(int viewType) {
            // Reverse lookup by linear scan; an id with no name gives "".
            Set<String> keys = this.typeIds.keySet();
            for (String key : keys) {
                if (viewType == typeIds.get(key)) {
                    return key;
                }
            }
            return "";
        }


        @Override
        public void onBindViewHolder(CellViewHolder holder, int position) {
            // Exactly one of onBindViewHolder and onViewAttachedToWindow sends updateCell: bind
            // when verboseLog is off, attach when it is on.
            if (!MachProConfig.getInstance().verboseLog) {
                dispatchUpdateCell(holder.uniqueId, toRealPosition(position));
            }
        }

        @Override
        public int getItemCount() {
            // Each call asks script again. With three items in infinite mode the result is 1200,
            // while a single item is never repeated.
            itemCount = ErrorReporter.parseInt(dispatchEvent("itemCount", null));
            // In infinite mode the real items are repeated 400 times
            return infiniteOf(MPSwiperComponentV2.this) && itemCount > 1 ? itemCount * 400 : itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            MachArray param = new MachArray();
            param.add(toRealPosition(position));
            String cellType = ErrorReporter.parseString(dispatchEvent("cellType", param), "");
            if (TextUtils.isEmpty(cellType)) {
                return 0;
            } else {
                Integer id = typeIds.get(cellType);
                if (id == null) {
                    id = nextTypeId;
                    typeIds.put(cellType, id);
                    ++nextTypeId;
                }
                return id;
            }
        }

        @Override
        public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The counter is incremented first, so the first cell gets id 1. Script receives
            // createCell before the container view is built.
            ++uniqueCounter;

            MachMap param = new MachMap();
            param.put("type", getTypeName(viewType));
            param.put("uniqueID", uniqueCounter);
            MachArray args = new MachArray();
            args.add(param);
            dispatchEvent("createCell", args);

            SwiperCellContainer container = SwiperCellContainer.create();
            // Each cell container gets the pager instance.
            container.setViewPager(pagerOf(MPSwiperComponentV2.this));
            View view = container.getView();

            CellViewHolder holder = new CellViewHolder(view);
            holder.uniqueId = uniqueCounter;
            return holder;
        }

        @Override
        public void onViewAttachedToWindow(CellViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            if (MachProConfig.getInstance().verboseLog) {
                // Uses the holder's current adapter position, which may differ from the one it was
                // bound at.
                int adapterPosition = holder.getAdapterPosition();
                dispatchUpdateCell(holder.uniqueId, toRealPosition(adapterPosition));
            }
        }

        public int getRealItemCount() {
            return itemCount;
        }

        // Start position used in infinite mode
        public int getPageOffset() {
            // With five items this is 150, which keeps 30 copies before the start and 369 after it
            // within the 400.
            return itemCount * 30;
        }
    }

    /**
     * Static accessor the inner adapter uses to read the outer component's infinite flag.
     */
    private static boolean infiniteOf(MPSwiperComponentV2 instance) {
        return instance.infinite;
    }

    /**
     * Static accessor through which the adapter hands the outer pager to each cell container.
     */
    private static MPViewPager pagerOf(MPSwiperComponentV2 instance) {
        return instance.viewPager;
    }
}
