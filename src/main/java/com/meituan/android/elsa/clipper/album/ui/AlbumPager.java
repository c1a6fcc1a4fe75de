/*
 * Horizontal pager that shows one AlbumCategoryView per album category and keeps their
 * page-selected flags in step. setCategories and the callback setters must run before setUpPages,
 * which copies those references into each page as it builds it. Later setter calls do not reach
 * existing pages. Swipes and external onPageChanged calls both mark only the new page as selected
 * and update currentPosition. Item selection callbacks refresh every page, posting to the main
 * thread when called from elsewhere.
 */
package com.meituan.android.elsa.clipper.album.ui;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.elsa.clipper.album.AlbumCategory;
import com.meituan.android.elsa.clipper.album.AlbumConfig;
import com.meituan.android.elsa.clipper.album.AlbumDir;
import com.meituan.android.elsa.clipper.album.AlbumItem;
import com.meituan.android.elsa.clipper.album.AlbumPropertyInterface;
import com.meituan.android.elsa.clipper.album.AlbumSelectRecorder;
import com.meituan.android.elsa.clipper.album.ItemSelectMode;
import com.meituan.android.elsa.clipper.utils.LogUtils2;
import com.meituan.android.paladin.PaladinFacade;

import java.util.ArrayList;
import java.util.List;

public class AlbumPager extends ViewPager implements PageChangedCallback, AlbumItemCallback {

    static {
        PaladinFacade.recordId(7911655115928020463L);
    }

    public final Context context;

    public AlbumEmptyCallback albumEmptyCallback;
    public AlbumItemCallback albumItemCallback;
    public AlbumSelectRecorder albumSelectRecorder;
    public AlbumPropertyInterface albumPropertyInterface;
    public PageChangedCallback pageChangedCallback;
    public ScrollToEndListener scrollToEndListener;

    public AlbumConfig albumConfig;
    /**
     * Must be set before setUpPages. Its size fixes the page count and the offscreen limit.
     */
    public List<AlbumCategory> categories;
    /**
     * Created by setUpPages. The item callbacks, onPageChanged, showAllCategories and setAlbumDir
     * all index or iterate it, so setUpPages must run first.
     */
    public List<AlbumCategoryView> categoryViews;

    /**
     * Index of the page currently flagged as selected, starting at 0. The next page change clears
     * this page's flag.
     */
    public int currentPosition;

    public AlbumPager(@NonNull Context context) {
        this(context, null);
    }

    public AlbumPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Single item updates cause no page refresh here.
     */
    @Override
    public void onItemUpdated(AlbumItem item) {

    }

    @Override
    public void onItemSelected(View view, AlbumItem item, int position) {
        // Every page is refreshed, including offscreen pages kept alive by the offscreen limit, so
        // selection marks stay consistent on all tabs.
        for (AlbumCategoryView categoryView : categoryViews) {
            refreshCategory(categoryView);
        }
    }

    @Override
    public void onItemUnselected(View view, AlbumItem item, int position) {
        for (AlbumCategoryView categoryView : categoryViews) {
            refreshCategory(categoryView);
        }
    }

    @Override
    public void onSelectionChanged() {
        // In SelectStateMode a general selection change refreshes nothing. The per-item callbacks
        // above still refresh.
        if (albumConfig.itemSelectMode == ItemSelectMode.SelectStateMode) {
            return;
        }
        for (AlbumCategoryView categoryView : categoryViews) {
            refreshCategory(categoryView);
        }
    }

    @Override
    public void onPageChanged(PageChangedCallback pageChangedCallback, int position) {
        // Moves to the requested page, then moves the selected flag. For example, tab 2 tapped
        // while on page 0 clears view 0, flags view 2 and stores 2.
        setCurrentItem(position);
        categoryViews.get(currentPosition).setPageSelected(false);
        categoryViews.get(position).setPageSelected(true);
        currentPosition = position;
    }

    public void setAlbumItemCallback(AlbumItemCallback itemCallback) {
        this.albumItemCallback = itemCallback;
    }

    public void setAlbumPropertyInterface(AlbumPropertyInterface propertyInterface) {
        this.albumPropertyInterface = propertyInterface;
    }

    public void setCategories(List<AlbumCategory> categories) {
        this.categories = categories;
    }

    public void setPageChangedCallback(PageChangedCallback pageChangedCallback) {
        this.pageChangedCallback = pageChangedCallback;
    }

    public void setAlbumSelectRecorder(AlbumSelectRecorder recorder) {
        this.albumSelectRecorder = recorder;
    }

    public void setAlbumEmptyCallback(AlbumEmptyCallback callback) {
        this.albumEmptyCallback = callback;
    }

    public void setOnScrollToEndListener(ScrollToEndListener listener) {
        this.scrollToEndListener = listener;
    }

    public void setUpPages(AlbumConfig config) {
        this.albumConfig = config;

        // A new list on each call, so calling setUpPages again builds a fresh set of page views.
        categoryViews = new ArrayList<>();

        // 共用一个回收池
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // View type 0 keeps up to 9 recycled item views. All pages share this one pool, so those 9
        // serve every category together, not 9 per page.
        recycledViewPool.setMaxRecycledViews(0, 9); // 缓存数量
        for (AlbumCategory category : categories) {
            // Each page gets the max duration and select mode from the config, plus the recorder
            // and property interface set earlier. They are passed as null if those setters were
            // not called.
            AlbumCategoryView categoryView = new AlbumCategoryView(context, config.maxDuration, category, config.itemSelectMode, albumSelectRecorder, albumPropertyInterface);
            categoryView.setOnItemSelectListener(albumItemCallback);
            categoryView.setOnScrollToEndListener(scrollToEndListener);
            categoryView.setAlbumEmptyCallback(albumEmptyCallback);
            categoryView.setRecycledViewPool(recycledViewPool); // 设置回收池
            // initialize runs only after the listeners and the shared pool are attached.
            categoryView.initialize();
            categoryViews.add(categoryView);
        }

        // Keeps every page alive. With 3 categories the limit is 2, so switching tabs never
        // destroys a page. ViewPager raises any value below 1 to 1, including the 0 from a single
        // category.
        setOffscreenPageLimit(categories.size() - 1);
        // The adapter hands out the prebuilt views instead of creating them. destroyItem only
        // detaches a view, and instantiateItem reattaches the same instance with its state intact.
        setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(categoryViews.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                AlbumCategoryView view = categoryViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the view itself as the key, so identity comparison is
                // enough.
                return view == object;
            }
        });

        h(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // The external callback hears of the swipe first. Then the page flags move the
                // same way as in onPageChanged.
                if (pageChangedCallback != null) {
                    pageChangedCallback.onPageChanged(AlbumPager.this, pos);
                }
                categoryViews.get(currentPosition).setPageSelected(false);
                categoryViews.get(pos).setPageSelected(true);
                currentPosition = pos;
                LogUtils2.log("AlbumPager", "scroll pager to:" + pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public void showAllCategories() {
        for (AlbumCategoryView categoryView : categoryViews) {
            // reload touches views, so it runs directly on the main thread and is posted to this
            // view's queue otherwise. Posted reloads run after this method returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                categoryView.reload();
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        categoryView.reload();
                    }
                });
            }
        }
    }

    /**
     * Applies the same main-thread rule to refresh, which every item and selection callback uses.
     */
    public final void refreshCategory(final AlbumCategoryView categoryView) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            categoryView.refresh();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    categoryView.refresh();
                }
            });
        }
    }

    public void setAlbumDir(AlbumDir albumDir) {
        for (AlbumCategoryView categoryView : categoryViews) {
            categoryView.setAlbumDir(albumDir);
        }
        // albumDir must not be null, because its name is read for the log after every page has
        // received it.
        LogUtils2.log("AlbumPager", "set album:" + albumDir.getName());
    }
}
