/*
 * A four-column grid whose adapter reads the items list; loadAlbum fills that list from AlbumQuery
 * off the main thread and gives the same rows to the AlbumController. Thumbnails are decoded on
 * every bind on the Jarvis executor and set only while the cell still shows that item. Selection
 * lives in the controller, which each setAlbumConfig replaces, and its callback follows
 * itemCallback whichever setter runs first. A tap either goes to onMediaItemClicked or toggles
 * selection.
 */
package com.meituan.android.elsa.clipper.album.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.android.elsa.clipper.album.AlbumCategory;
import com.meituan.android.elsa.clipper.album.AlbumConfig;
import com.meituan.android.elsa.clipper.album.AlbumController;
import com.meituan.android.elsa.clipper.album.AlbumItem;
import com.meituan.android.elsa.clipper.album.AlbumQuery;
import com.meituan.android.elsa.clipper.album.AlbumSelectMode;
import com.meituan.android.elsa.clipper.album.ItemSelectMode;
import com.meituan.android.elsa.clipper.config.ClipperConfig2;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册网格：按AlbumConfig查询媒体并展示缩略图，点击选中/取消或直接回调点击
 */
public class AlbumUiView extends FrameLayout {
    private static final int COLUMNS = 4;
    /**
     * Only the 500 newest items are loaded; nothing loads more.
     */
    private static final int PAGE_SIZE = 500;

    public final RecyclerView recyclerView;
    /**
     * Changed only on the main thread, where the adapter reads it.
     */
    public final List<AlbumItem> items = new ArrayList<>();
    public AlbumItemCallback itemCallback;
    public AlbumConfig albumConfig;
    public AlbumController albumController;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AlbumUiView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        recyclerView.setAdapter(new ItemAdapter());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemCallback(AlbumItemCallback callback) {
        this.itemCallback = callback;
        if (albumController != null) {
            albumController.callback = callback;
        }
    }

    public void setAlbumConfig(AlbumConfig config) {
        this.albumConfig = config;
        // The album's token is the one transformUrl reads media with.
        ClipperConfig2.privacyToken = config == null ? null : config.privacyToken;
        // Each call makes a new controller, so earlier picks are dropped; loadAlbum gives its rows
        // to whichever controller exists when they arrive.
        albumController = new AlbumController(config);
        albumController.callback = itemCallback;
    }

    public AlbumController getAlbumController() {
        return albumController;
    }

    /** 后台查询，结果在主线程展示；目录为空时回调onAlbumDirEmpty */
    public void loadAlbum() {
        // Captured now, so a later setAlbumConfig doesn't change this query.
        final AlbumConfig config = albumConfig;
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<AlbumCategory> categories = new ArrayList<>();
                AlbumSelectMode mode = config == null || config.albumSelectMode == null ? AlbumSelectMode.All : config.albumSelectMode;
                // A null config or mode means All.
                categories.add(mode == AlbumSelectMode.Video ? AlbumCategory.Video : mode == AlbumSelectMode.Image ? AlbumCategory.Image : AlbumCategory.All);
                final List<AlbumItem> result = new AlbumQuery(getContext(), config == null ? null : config.privacyToken)
                        .query("-1", false, categories, 0, PAGE_SIZE, Collections.<String>emptyList(), true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced on the main thread because the adapter reads it
                        // there.
                        items.clear();
                        items.addAll(result);
                        if (albumController != null) {
                            albumController.setItems(result);
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        if (result.isEmpty() && itemCallback != null) {
                            itemCallback.onAlbumDirEmpty();
                        }
                    }
                });
            }
        });
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // A square cell a quarter of the grid wide; before the first layout the width is 0, so
            // the height wraps its content.
            int size = parent.getWidth() / COLUMNS;
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final AlbumItem item = items.get(position);
            final ImageView image = (ImageView) holder.itemView;
            // Clears the recycled view's old picture and tags it with this item's key for the
            // check below.
            image.setImageBitmap(null);
            image.setTag(item.key());
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Width is a quarter of the view, at least 1; nothing is cached, so every bind
                    // decodes again.
                    final Bitmap thumbnail = item.thumbnail(Math.max(1, getWidth() / COLUMNS));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Drops a thumbnail whose view has since been bound to another item.
                            if (item.key().equals(image.getTag())) {
                                image.setImageBitmap(thumbnail);
                            }
                        }
                    });
                }
            });
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Otherwise a tap unselects a picked item, or else tries to pick it, which the
                    // controller may refuse with no notice.
                    if (albumConfig != null && albumConfig.itemSelectMode == ItemSelectMode.ClickSelectMode) {
                        if (itemCallback != null) {
                            itemCallback.onMediaItemClicked(item);
                        }
                    } else if (albumController != null && !albumController.unselectMedia(item.key())) {
                        albumController.selectMedia(item.key());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
