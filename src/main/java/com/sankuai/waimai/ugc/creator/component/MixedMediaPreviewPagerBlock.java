/*
 * A full-screen, swipeable preview shows a mixed list of images and videos. The outer block sets
 * up a ViewPager whose FragmentPagerAdapter creates one MixedMediaPreviewFragment per item. Each
 * fragment stores its position, the starting position and the item in its arguments, and its
 * MixedMediaPreviewFragmentBlock reads them back to render either a zoomable PhotoView or a
 * VideoPlayer2. On each page change the pager reports 1-based progress and whether the page is a
 * video to the SelectionStateHandler ability. Only the page at the starting position builds its
 * video control with initPlaying true.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentenia.android.sellermp.R;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.ViewUtils;
import com.sankuai.waimai.ugc.components.video.VideoPlayer2;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaData;
import com.sankuai.waimai.ugc.creator.entity.inner.VideoData;
import com.sankuai.waimai.ugc.creator.framework.Ability;
import com.sankuai.waimai.ugc.creator.framework.UgcFragment;
import com.sankuai.waimai.ugc.creator.handler.SelectionStateHandler;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 多合一预览Block
 */
public class MixedMediaPreviewPagerBlock extends CreatorBaseComponent {

    public ViewPager pager;

    /**
     * May be null; the adapter then reports zero pages and page changes report nothing.
     */
    public List<MediaData> mediaList;

    public int initialPosition;

    public MixedMediaPreviewPagerBlock(List<MediaData> mediaList, int initialPosition) {
        this.mediaList = mediaList;
        this.initialPosition = initialPosition;
        // An out-of-range start falls back to the first item, e.g. size 3 with initialPosition 5
        // gives 3 < 6, so it becomes 0; a null list keeps the given value.
        if (mediaList != null && mediaList.size() < this.initialPosition + 1) {//数据异常，默认从第一个开始
            this.initialPosition = 0;
        }
    }

    @Override
    public String getName() {
        return "MixedMediaPreviewPagerBlock";
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.wm_ugc_creator_mixed_media_preview_pager_block, container, false);
    }

    @Override
    public void bindViews(View view) {
        pager = (ViewPager) findViewById(R.id.vp_mixed_media_preview);
        // Keeps one page on each side of the current one alive, so neighbouring fragments and
        // their players stay created while swiping.
        pager.setOffscreenPageLimit(1);
        MediaPagerAdapter adapter = new MediaPagerAdapter(getChildFragmentManager(), mediaList, initialPosition);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(CollectionUtils.isNotEmpty(mediaList)) {
                    // position + 1 makes the count 1-based for display; the action bar subtracts 1
                    // again to get the index it returns.
                    getAbility(SelectionStateHandler.class).onProgressChanged(position + 1, mediaList.size());
                    getAbility(SelectionStateHandler.class).onPageSelected(hasVideoAt(position) ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Mute-button visibility for the starting page is pushed explicitly below; the progress
        // indicator is not updated at this point.
        pager.setCurrentItem(initialPosition);
        getAbility(SelectionStateHandler.class).onPageSelected(hasVideoAt(initialPosition) ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false instead of throwing for a position past the end, e.g. size 2 and position 2
     * gives 3 <= 2, which is false.
     */
    public final boolean hasVideoAt(int position) {
        return CollectionUtils.isNotEmpty(mediaList)
                && position + 1 <= mediaList.size()
                && mediaList.get(position) instanceof VideoData;
    }

    public static class MediaPagerAdapter extends FragmentPagerAdapter {

        public List<MediaData> mediaList;

        public int initialPosition;

        public MediaPagerAdapter(FragmentManager fm, List<MediaData> mediaList, int initialPosition) {
            super(fm);
            this.mediaList = mediaList;
            this.initialPosition = initialPosition;
        }

        @Override
        public Fragment getItem(int position) {
            // Every page receives initialPosition so its fragment can tell whether it is the
            // starting page.
            return MixedMediaPreviewFragment.newInstance(position, initialPosition, mediaList.get(position));
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            return !CollectionUtils.isEmpty(mediaList) ? mediaList.size() : 0;
        }
    }

    /**
     * 某页内容预览View
     */
    public static class MixedMediaPreviewFragmentBlock extends CreatorBaseComponent {

        public PhotoView photoView;
        public VideoPlayer2 videoView;
        public int position;
        public int initialPos;
        public MediaData mediaData;

        public MixedMediaPreviewFragmentBlock(Fragment fragment) {
            super(fragment);
        }

        @Override
        public void onIntentReceived(Intent intent) {
            // The values come from the fragment arguments written by newInstance, not from the
            // intent; the keys must match those used there.
            Bundle args = getFragment().getArguments();
            position = args.getInt("position");
            mediaData = args.getParcelable("mediaData");
            initialPos = args.getInt("initialPos");
        }

        @Override
        public String getName() {
            return "MixedMediaPreviewFragmentBlock";
        }

        /**
         * The same placeholder is used while loading and on load failure, and tapping the photo
         * closes the activity.
         */
        public final PhotoView createPhotoView(ImageData imageData) {
            PhotoView photoView = new PhotoView(getContext());
            photoView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wm_ugc_media_bg));
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewUtils.setLayoutSize(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Picasso.with(getContext()).load(imageData.path)
                    .placeholder(R.drawable.wm_ugc_creator_img_placeholder_rect)
                    .error(R.drawable.wm_ugc_creator_img_placeholder_rect)
                    .into(photoView);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            return photoView;
        }

        public final VideoPlayer2 createVideoView(VideoData videoData, boolean initPlaying) {
            // The control block is registered as an ability of this block and then installed as
            // the player's control panel, so both share it.
            final VideoPlayControlBlock videoPlayControlBlock
                    = new VideoPlayControlBlock((VideoData) mediaData, initPlaying);
            registerAbility(videoPlayControlBlock);

            final VideoPlayer2 videoPlayer2 = new VideoPlayer2(getContext());
            videoPlayer2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wm_ugc_media_bg));
            videoPlayer2.setVideoUrl(videoData.path);
            videoPlayer2.setDisplayMode(0);
            videoPlayer2.setControlPanel(videoPlayControlBlock);

            return videoPlayer2;
        }

        /**
         * Prepares the player when the page becomes active and stops it otherwise; image pages and
         * released players ignore the call.
         */
        public void setVideoActive(boolean active) {
            if (videoView != null){
                if (active) {
                    videoView.prepare();
                } else {
                    videoView.stopPlayer();
                }
            }
        }

        /**
         * Releases the player and clears both view references so a later createView starts from
         * nothing; it runs both on view creation and on destroy.
         */
        public final void releaseVideo() {
            if (videoView != null) {
                videoView.release();
                videoView = null;
            }
            photoView = null;
        }

        @Override
        public void destroyView() {
            // The base teardown runs first, then the player is released.
            super.destroyView();
            releaseVideo();
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            // Any player left from an earlier view is released before a new view is built.
            releaseVideo();

            if (mediaData instanceof ImageData) {
                photoView = createPhotoView((ImageData) mediaData);
                return photoView;
            } else if (mediaData instanceof VideoData) {
                videoView = createVideoView((VideoData) mediaData, initialPos == position);
                return videoView;
            } else {
                // An item that is neither image nor video gets an empty view, so the page still
                // exists in the pager.
                return new View(getContext());
            }
        }
    }

    /**
     * 某页内容的预览Fragment
     */
    public static class MixedMediaPreviewFragment extends UgcFragment {

        /**
         * Null until createBlock runs, which is why setVideoActive checks it.
         */
        public MixedMediaPreviewFragmentBlock contentBlock;

        /**
         * The argument keys here are the ones onIntentReceived reads back.
         */
        public static MixedMediaPreviewFragment newInstance(int position, int initialPosition, MediaData mediaData) {
            MixedMediaPreviewFragment fragment = new MixedMediaPreviewFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putParcelable("mediaData", mediaData);
            args.putInt("initialPos", initialPosition);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void setVideoActive(boolean active){
            if (contentBlock != null){
                contentBlock.setVideoActive(active);
            }
        }

        @Override
        public Ability createBlock() {
            contentBlock = new MixedMediaPreviewFragmentBlock(this);
            return contentBlock;
        }
    }

}
