/*
 * Album block of the creator flow. onAbilityReady queries MediaStore on a background task, groups
 * the rows into an all-media entry plus one entry per folder, and shows the first. showDirectory
 * copies one entry into collection, the list the grid adapter reads. Taps go to onMediaClicked:
 * images toggle in selectedImages, which the adapter reads for its order numbers and the next
 * button for its count, while a video leaves at once for the clip page. initViews must run before
 * showDirectory or openDirectories, since both use titleView.
 */
package com.sankuai.waimai.ugc.creator.ability.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.privacy.interfaces.Privacy;
import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.foundation.utils.log.LogUtils2;
import com.sankuai.waimai.ugc.creator.ability.album.directory.DirectoryPopupWindow;
import com.sankuai.waimai.ugc.creator.base.BaseAbility;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaCollection;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.utils.ActivityUtils;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;
import com.sankuai.waimai.ugc.creator.utils.VideoDataUtils;
import com.sankuai.waimai.ugc.creator.utils.task.BaseAsyncTask;
import com.sankuai.waimai.ugc.creator.utils.task.TaskRunner;
import com.sankuai.waimai.ugc.creator.widgets.SafeClickListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album: the device's images and videos (as the session's media type allows), newest first.
 * Images are picked up to the session's count and go on to the media preview; a video goes to
 * the clip page. The title names the directory shown and opens the list of directories.
 */
public class AlbumAbility extends BaseAbility {
    /**
     * Request code shared by the clip page and the media preview, so results of both come back
     * under the same code.
     */
    public static final int REQUEST_CODE_ALBUM = 1002;

    /**
     * The media now in the grid, replaced each time a directory is shown; the adapter reads its
     * mediaList directly.
     */
    public final MediaCollection collection = new MediaCollection();
    /**
     * Kept in tap order, which gives each selected thumbnail its number; it is not cleared when
     * another directory is shown.
     */
    public final ArrayList<ImageData> selectedImages = new ArrayList<>();
    public RecyclerView mediaList;
    public TextView nextButton;
    public final MediaAdapter adapter = new MediaAdapter();
    /** All media first, then one directory per folder. */
    public final List<MediaCollection> directories = new ArrayList<>();
    public TextView titleView;
    public DirectoryPopupWindow directoryPopup;

    public AlbumAbility(Fragment fragment) {
        super(fragment);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{"Storage.read"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.wm_ugc_media_ability_album_block, container, false);
    }

    @Override
    public void initViews(View view) {
        mediaList = (RecyclerView) findViewById(R.id.rv_album_media);
        // Four thumbnails per row.
        mediaList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mediaList.setAdapter(adapter);
        nextButton = (TextView) findViewById(R.id.tv_album_next);
        nextButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                previewSelected();
            }
        });
        // The selection is empty here, so the next button starts hidden.
        updateNextButton();
        titleView = (TextView) findViewById(R.id.tv_album_title);
        titleView.setText(session != null ? session.getAlbumTitle() : "");
        titleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openDirectories();
            }
        });
    }

    @Override
    public void onAbilityReady() {
        final Context context = getContext();
        // Without a session the type is 0, which lists both images and videos, and the token is
        // empty.
        final int mediaType = session != null ? session.getMediaType() : 0;
        final String token = session != null ? session.getPermissionToken() : "";
        TaskRunner.execute(new BaseAsyncTask<List<MediaData>>() {
            @Override
            public List<MediaData> runInBackground() {
                // Runs off the main thread; context and mediaType were read beforehand, so the
                // query needs nothing from the fragment.
                return queryMedia(context, mediaType, token);
            }

            @Override
            public void onResult(List<MediaData> result) {
                // A result arriving after the activity is gone is dropped instead of touching dead
                // views.
                if (!ActivityUtils.isActivityAlive(getActivity()) || result == null) {
                    return;
                }
                // Replaces any earlier list, then shows entry 0, the all-media entry.
                directories.clear();
                directories.addAll(groupByDirectory(result, session != null ? session.getAlbumTitle() : ""));
                showDirectory(0);
            }
        });
    }

    /** All media first, named by the album title, then one directory per folder in the order of its newest media. */
    public static List<MediaCollection> groupByDirectory(List<MediaData> media, String allTitle) {
        MediaCollection all = new MediaCollection();
        all.setCategory(allTitle);
        // LinkedHashMap keeps folders in first-seen order; since rows come newest first, each
        // folder sits where its newest media appeared. For example, rows A/1, B/2, A/3 give [all:
        // 1,2,3], [A: 1,3], [B: 2].
        Map<String, MediaCollection> folders = new LinkedHashMap<>();
        for (MediaData data : media) {
            all.addMedia(data);
            File folder = new File(data.path).getParentFile();
            // A path with no parent is grouped under the key "", with title and category both "".
            String key = folder == null ? "" : folder.getPath();
            MediaCollection directory = folders.get(key);
            if (directory == null) {
                directory = new MediaCollection();
                // The title holds the folder's full path and the category its bare name, which
                // showDirectory puts in the title view.
                directory.setTitle(key);
                directory.setCategory(folder == null ? "" : folder.getName());
                folders.put(key, directory);
            }
            directory.addMedia(data);
        }
        List<MediaCollection> result = new ArrayList<>();
        result.add(all);
        result.addAll(folders.values());
        return result;
    }

    /** Shows the media of one directory and names it in the title. */
    public final void showDirectory(int position) {
        // A position out of range leaves the grid as it is.
        if (position < 0 || position >= directories.size()) {
            return;
        }
        MediaCollection directory = directories.get(position);
        // Copied into collection rather than pointed at, so the directory entries stay whole while
        // the grid changes.
        collection.clear();
        for (MediaData data : directory.getMediaList()) {
            collection.addMedia(data);
        }
        adapter.notifyDataSetChanged();
        titleView.setText(directory.getCategory());
    }

    /** The list of directories rises above the title; choosing one closes it and shows that directory. */
    public final void openDirectories() {
        if (directories.isEmpty()) {
            return;
        }
        // The popup and its listener are made once and reused on later opens.
        if (directoryPopup == null) {
            directoryPopup = new DirectoryPopupWindow(getContext());
            directoryPopup.setListener(new DirectoryPopupWindow.OnDirectoryClickListener() {
                @Override
                public void onDirectorySelected(int position) {
                    directoryPopup.dismiss();
                    showDirectory(position);
                }
            });
        }
        // The list is handed over on every open, so a reload since the last open shows up.
        directoryPopup.showDirectories(directories);
        int[] location = new int[2];
        titleView.getLocationInWindow(location);
        // With bottom gravity, the y offset counts up from the window's bottom, so root height
        // minus the title's top puts the popup's bottom at the title's top: root 2000 and title
        // top 300 give 1700.
        directoryPopup.showAtLocation(titleView, Gravity.BOTTOM | Gravity.START, 0,
                titleView.getRootView().getHeight() - location[1]);
    }

    /** Media type 1 lists only images, 2 only videos, anything else both. */
    public static List<MediaData> queryMedia(Context context, int mediaType, String token) {
        List<MediaData> result = new ArrayList<>();
        String selection;
        // Filters on the media type column: one type for 1 or 2, and both types with IN otherwise.
        if (mediaType == 1) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mediaType == 2) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    + "," + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")";
        }
        // The reads below depend on this order: 0 path, 1 media type, 2 size, 3 width, 4 height, 5
        // date added, 6 duration.
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION};
        // The resolver comes from Privacy with the session token; rows are sorted newest first,
        // and the cursor closes when the block ends.
        try (Cursor cursor = Privacy.createContentResolver(context, token).query(MediaStore.Files.getContentUri("external"),
                projection, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC")) {
            // A null cursor skips the loop, giving an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone from disk are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                File file = new File(path);
                if (cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    // MediaStore keeps DATE_ADDED in seconds, so it is multiplied by 1000 to give
                    // milliseconds; the duration column is passed on as read.
                    result.add(new VideoData(path, path, cursor.getInt(2), cursor.getInt(3), cursor.getInt(4),
                            file.getName(), null, cursor.getLong(5) * 1000, cursor.getLong(6), path));
                } else {
                    result.add(new ImageData(path, path, cursor.getInt(2), cursor.getInt(3), cursor.getInt(4),
                            file.getName(), null, cursor.getLong(5) * 1000));
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the rows read so far are still returned.
            LogUtils2.logException(e);
        }
        return result;
    }

    /** An image toggles in the selection; a video opens the clip page. */
    public final void onMediaClicked(MediaData data) {
        // A video never joins the selection and goes straight to the clip page with itself as
        // input.
        if (data instanceof VideoData) {
            Bundle params = new Bundle();
            params.putParcelable("input_media_data", data);
            RouterUtils.openPageForResult(getActivity(), "VIDEO_CLIP_PAGE", params, REQUEST_CODE_ALBUM);
            return;
        }
        ImageData image = (ImageData) data;
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else if (session == null || session.getMaxPicCount() <= 0 || selectedImages.size() < session.getMaxPicCount()) {
            // The item id is set only when an image is added.
            image.itemId = VideoDataUtils.getItemId(image.localIdentifier);
            selectedImages.add(image);
        } else {
            // The toast carries the maximum; returning here skips the refresh, since nothing
            // changed.
            showFormattedToast("最多选择%d张图片", session.getMaxPicCount());
            return;
        }
        // The whole grid refreshes because removing one image renumbers every later one.
        adapter.notifyDataSetChanged();
        updateNextButton();
        // A copy is handed over, so later taps do not change the list already given.
        showImages(new ArrayList<>(selectedImages));
    }

    public final void previewSelected() {
        // Nothing happens while no image is selected.
        if (selectedImages.isEmpty()) {
            return;
        }
        Bundle params = new Bundle();
        params.putParcelableArrayList("media_data", new ArrayList<MediaData>(selectedImages));
        RouterUtils.openPageForResult(getActivity(), "MEDIA_PREVIEW_PAGE", params, REQUEST_CODE_ALBUM);
    }

    public final void updateNextButton() {
        if (nextButton != null) {
            nextButton.setVisibility(selectedImages.isEmpty() ? View.GONE : View.VISIBLE);
            // The label carries the count in parentheses, e.g. 3 selected images show 3.
            nextButton.setText("下一步(" + selectedImages.size() + ")");
        }
    }

    public class MediaAdapter extends RecyclerView.Adapter<MediaHolder> {
        @Override
        public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MediaHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wm_ugc_media_album_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MediaHolder holder, int position) {
            // Reads the shown directory's copy in collection, not the directory entry itself.
            final MediaData data = collection.mediaList.get(position);
            Picasso.with(holder.itemView.getContext()).load(new File(data.path)).centerCrop()
                    .resize(200, 200).into(holder.thumbnail);
            // Index -1 means a video or an unselected image; the mark shows for selected images
            // and for every video.
            int selectedIndex = data instanceof ImageData ? selectedImages.indexOf(data) : -1;
            holder.mark.setVisibility(selectedIndex >= 0 || data instanceof VideoData ? View.VISIBLE : View.GONE);
            if (data instanceof VideoData) {
                long seconds = ((VideoData) data).videoDuration / 1000;
                // Shows the duration in ms as m:ss, e.g. 75000 ms is 75 s, shown as 1:15.
                holder.mark.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
            } else {
                // Shows the 1-based tap order, e.g. index 0 shows 1.
                holder.mark.setText(String.valueOf(selectedIndex + 1));
            }
            // Each bind sets a new listener bound to this row's media, so recycled rows act on
            // what they now show.
            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    onMediaClicked(data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return collection.mediaList.size();
        }
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView mark;

        public MediaHolder(View itemView) {
            super(itemView);
            // Looks both views up once per holder, so binding does not search the layout again.
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_album_item_thumbnail);
            mark = (TextView) itemView.findViewById(R.id.tv_album_item_mark);
        }
    }
}
