/*
 * Builds a media picking page with a bottom tab bar that switches between an album, video capture
 * and photo capture fragment. onIntentReceived turns the intent's mediaType and sourceType into
 * the ordered tab codes in tabTypes (1 album, 2 video, 3 photo) and one MediaOption per code in
 * tabData. onViewCreated then builds the TabLayout from tabData. Tab selection calls
 * switchFragment, which swaps the cached child fragment into the container. Image selection and
 * WmMediaActivity can hide the bar, and events are forwarded to whichever child is current.
 */
package com.sankuai.waimai.business.ugc.media;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.CollectionUtils;
import com.sankuai.waimai.foundation.utils.DisplayUtils;
import com.sankuai.waimai.foundation.utils.ViewUtils;
import com.sankuai.waimai.ugc.creator.ability.album.AlbumAbilityFragment;
import com.sankuai.waimai.ugc.creator.ability.camera.CameraAbilityFragment;
import com.sankuai.waimai.ugc.creator.ability.camera.VideoCaptureAbilityFragment;
import com.sankuai.waimai.ugc.creator.base.CreatorBaseComponent;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.entity.inner.MediaOption;
import com.sankuai.waimai.ugc.creator.framework.UgcFragment;
import com.sankuai.waimai.ugc.creator.framework.event.CodedEvent;
import com.sankuai.waimai.ugc.creator.handler.ImageSelectHandler;
import com.sankuai.waimai.ugc.creator.utils.PageReporter;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体选择页：底部 tab 在相册、拍视频、拍照之间切换。
 */
public class MediaTabFragment
        extends CreatorBaseComponent
        implements ImageSelectHandler {

    // 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The MEDIA_TYPE values are compared with the intent's mediaType extra. They are separate from
     * the tab codes stored in tabTypes.
     */
    private static final int MEDIA_TYPE_ALL = 0;

    private static final int MEDIA_TYPE_PHOTO_ONLY = 1;

    private static final int MEDIA_TYPE_VIDEO_ONLY = 2;

    /**
     * The SOURCE_TYPE values are compared with the intent's sourceType extra. Album being 1 here
     * matches the album tab code only by value.
     */
    private static final int SOURCE_TYPE_ALL = 0;

    private static final int SOURCE_TYPE_CAMERA = 2;

    private static final int SOURCE_TYPE_ALBUM = 1;

    /**
     * This holds the child fragment last committed into the container. switchFragment reads it to
     * decide what to hide or remove, and onEvent forwards events to it.
     */
    public UgcFragment currentFragment;

    // 根据 intent 中的 mediaType / sourceType 决定显示的 tab 类型
    public int[] tabTypes;

    /**
     * tabData runs parallel to tabTypes: index i of each describes tab position i.
     * MediaOption.sourceType holds the tab code, and sourceUrl holds the tab title.
     */
    public List<MediaOption> tabData;

    public FragmentManager fragmentManager;

    public TabLayout tabLayout;

    public TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * These are created lazily by getFragmentFor, one instance per tab kind, and reused on every
     * later switch.
     */
    public AlbumAbilityFragment albumFragment;

    public CameraAbilityFragment photoFragment;

    public VideoCaptureAbilityFragment videoFragment;

    static {
        PaladinFacade.recordId(-4511512996343323294L);
    }

    public MediaTabFragment() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5491389)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5491389);
            return;
        }
        // This is the default order: all three tabs, with album first. It is only set when the
        // patch hook does not take the constructor.
        tabTypes = new int[] { 1, 2, 3 };
        tabData = new ArrayList<>();
    }

    @Override
    public void onIntentReceived(Intent intent) {
        Object[] args = {intent};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15784356)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15784356);
            return;
        }
        // The session's values are the fallbacks when the intent lacks these extras.
        int mediaType = RouterUtils.getIntExtra(intent, "mediaType", this.session.getMediaType());
        int sourceType = RouterUtils.getIntExtra(intent, "sourceType", session.getSourceType());
        // A combination not matched below, such as sourceType 3 or mediaType 5, leaves tabTypes as
        // it was, which is all three tabs unless this method ran before. For example, sourceType 2
        // with mediaType 0 gives {3, 2}: photo first, then video, and no album.
        if (sourceType == SOURCE_TYPE_ALL) {
            if (mediaType == MEDIA_TYPE_ALL) {
                tabTypes = new int[] { 1, 2, 3 };
            } else if (mediaType == MEDIA_TYPE_PHOTO_ONLY) {
                tabTypes = new int[] { 1, 3 };
            } else if (mediaType == MEDIA_TYPE_VIDEO_ONLY) {
                tabTypes = new int[] { 1, 2 };
            }
        } else if (sourceType == SOURCE_TYPE_ALBUM) {
            tabTypes = new int[] { 1 };
        } else if (sourceType == SOURCE_TYPE_CAMERA) {
            if (mediaType == MEDIA_TYPE_ALL) {
                tabTypes = new int[] { 3, 2 };
            } else if (mediaType == MEDIA_TYPE_PHOTO_ONLY) {
                tabTypes = new int[] { 3 };
            } else if (mediaType == MEDIA_TYPE_VIDEO_ONLY) {
                tabTypes = new int[] { 2 };
            }
        }
        // tabData is rebuilt from scratch so that it stays the same length and order as tabTypes.
        // Tab positions index both of them.
        this.tabData.clear();
        for (int tabType : tabTypes) {
            MediaOption option = new MediaOption();
            option.sourceType = tabType;
            option.sourceUrl = getTabTitle(tabType);
            tabData.add(option);
        }
    }

    /**
     * Maps a tab option to its fragment, creating it on first use so that returning to a tab
     * reuses the same instance. It returns null for a null option or an unknown code, and
     * switchFragment then does nothing.
     */
    public final UgcFragment getFragmentFor(MediaOption option) {
        Object[] args = {option};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15905200)) {
            return (UgcFragment) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15905200);
        }
        if (option != null) {
            if (option.sourceType == 1) {
                if (albumFragment == null) {
                    albumFragment = AlbumAbilityFragment.newInstance();
                }
                return albumFragment;
            } else if (option.sourceType == 2) {
                if (videoFragment == null) {
                    videoFragment = VideoCaptureAbilityFragment.newInstance();
                }
                return videoFragment;
            } else if (option.sourceType == 3) {
                if (photoFragment == null) {
                    photoFragment = CameraAbilityFragment.newInstance();
                }
                return photoFragment;
            }
        }
        return null;
    }

    /**
     * Applies the selected or unselected look to a tab's custom view. It must stay in step with
     * the same styling that initTabLayout applies while it builds the tabs. Tabs without a custom
     * view are left alone.
     */
    public final void updateTabStyle(TabLayout.Tab tab, boolean isTabSelected) {
        Object[] args = {tab, Byte.valueOf(isTabSelected ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11427696)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11427696);
            return;
        }
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_tab_title);
            ImageView ivIndicator = (ImageView) tabView.findViewById(R.id.iv_tab_indicator);
            if (isTabSelected) {
                // 选中样式
                tvTitle.setTextColor(0xFFffffff);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvTitle.getPaint().setFakeBoldText(true);
                ivIndicator.setVisibility(View.VISIBLE);
            } else {
                // 非选中样式
                tvTitle.setTextColor(0x80ffffff);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvTitle.getPaint().setFakeBoldText(false);
                // INVISIBLE rather than GONE keeps the indicator's space, so the title does not
                // shift when the selection moves.
                ivIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Builds the bottom bar from tabData, so it shows whatever onIntentReceived produced before
     * the view was created. The listener is registered before the tabs are added. Adding the first
     * tab as selected therefore selects it, which calls switchFragment(0) and shows its fragment
     * during setup.
     */
    public final void initTabLayout() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13769893)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13769893);
            return;
        }
        tabLayout = (TabLayout) findView(R.id.bottom_tab);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                updateTabStyle(tab, true);
                switchFragment(position);
                // tabTypes[position] is valid because tabs are added in tabData order, which
                // mirrors tabTypes. Only the photo and video tabs are reported, and selecting the
                // first tab during setup reports too when it is one of them.
                if (tabTypes[position] == 3) {
                    PageReporter.reportPhotoTabClick(getContext());
                } else if (tabTypes[position] == 2){
                    PageReporter.reportVideoTabClick(getContext());
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        for (int i = 0; i < tabData.size(); i++) {
            boolean selected = i == 0;
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(PaladinFacade.recordResult(R.layout.wm_ugc_media_bottom_tab_item));
            // The title text is set only after addTab, so styling that runs on selection during
            // addTab has no text yet. For that reason the loop below sets the style again
            // explicitly.
            tabLayout.addTab(tab, selected);

            MediaOption option = tabData.get(i);
            View tabView = tab.getCustomView();
            TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_tab_title);
            ImageView ivIndicator = (ImageView) tabView.findViewById(R.id.iv_tab_indicator);
            tvTitle.setText(option.sourceUrl);
            // The video tab, whose title is longer, gets a 48dp size and the others get 32dp,
            // passed with AT_MOST.
            ViewUtils.setLayoutSize(tabView, option.sourceType == 2 ? DisplayUtils.dip2px(getContext(), 48) :
                            DisplayUtils.dip2px(getContext(), 32),
                    View.MeasureSpec.AT_MOST);
            if (selected) {
                // 选中样式
                tvTitle.setTextColor(0xFFffffff);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvTitle.getPaint().setFakeBoldText(true);
                ivIndicator.setVisibility(View.VISIBLE);
            } else {
                // 非选中样式
                tvTitle.setTextColor(0x80ffffff);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvTitle.getPaint().setFakeBoldText(false);
                ivIndicator.setVisibility(View.INVISIBLE);
            }
        }

        // Decided by tabTypes.length: with a single tab there is nothing to switch to, so the bar
        // is removed from the layout.
        if (hasMultipleTabs()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5384723)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5384723);
            return;
        }
        super.onDestroyView();
        // Detaches the listener so the TabLayout no longer calls into this component once its view
        // is gone.
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
    }

    public void setTabVisibility(int visibility) {
        Object[] args = {Integer.valueOf(visibility)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11759580)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11759580);
            return;
        }
        // Does nothing before initTabLayout has set tabLayout, and does nothing with one tab, so a
        // single-tab bar stays GONE even when VISIBLE is requested.
        if (tabLayout != null && hasMultipleTabs()) {
            tabLayout.setVisibility(visibility);
        }
    }

    /**
     * Puts the fragment for the tab at position into ability_fragment_container. The album
     * fragment is only hidden and shown again, so it stays added with its state. The camera and
     * video fragments are removed when leaving and added again, using the same cached instance.
     * For example, album to photo hides album and adds photo; photo back to album removes photo
     * and shows the already-added album.
     */
    public final void switchFragment(int position) {
        Object[] args = {Integer.valueOf(position)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9456866)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9456866);
            return;
        }
        MediaOption currentOption = tabData.get(position);
        UgcFragment targetFragment = getFragmentFor(currentOption);
        if (null == targetFragment) {
            return;
        }
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment instanceof AlbumAbilityFragment) {
            transaction.hide(currentFragment);
        } else if (currentFragment != null) {
            transaction.remove(currentFragment);
        }

        if (targetFragment instanceof AlbumAbilityFragment && targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.ability_fragment_container, targetFragment);
        }
        transaction.commit();
        // Running the transaction at once means the container already matches currentFragment when
        // this method returns.
        fragmentManager.executePendingTransactions();
        currentFragment = targetFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        Object[] args = {inflater, container};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10465951)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10465951);
        }
        // The inflated view is not attached to container here (attachToRoot false).
        return inflater.inflate(PaladinFacade.recordResult(R.layout.wm_ugc_media_activity_new), container,
                false);
    }

    @Override
    public void releaseResources() {
        Object[] args = {};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3721842)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3721842);
            return;
        }
        // After the base release, PageReporter.initPageCommon is given the current activity.
        super.releaseResources();
        PageReporter.initPageCommon(getActivity());
    }

    public final String getTabTitle(int tabType) {
        Object[] args = {Integer.valueOf(tabType)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 812866)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 812866);
        }
        switch (tabType) {
            case 1:
                return "相册";
            case 2:
                return "拍视频";
            case 3:
                return "拍照";
            default:
                // Any code other than 1, 2 or 3 gets an empty title.
                return "";
        }
    }


    /**
     * This counts tabTypes, not tabData. It reports true for the constructor's three defaults even
     * before tabData has been filled.
     */
    public final boolean hasMultipleTabs() {
        return tabTypes.length > 1;
    }

    @Override
    public void onViewCreated(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15664285)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15664285);
            return;
        }
        // The base setup runs before the tabs are built.
        super.onViewCreated(view);
        initTabLayout();
    }

    @Override
    public void onImagesSelected(List<ImageData> images) {
        Object[] args = {images};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12875945)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12875945);
            return;
        }
        // The bar is hidden while any image is selected and comes back when the selection becomes
        // empty. Both go through setTabVisibility, so a single-tab bar is never shown.
        if (CollectionUtils.isEmpty(images)) {
            setTabVisibility(View.VISIBLE);
        } else {
            setTabVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEvent(CodedEvent event) {
        Object[] args = {event};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7172694)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7172694);
        }
        // The current child decides the result. With no child yet, the event is reported as
        // handled (true) without being passed on.
        if (currentFragment != null) {
            return currentFragment.handleEvent(event);
        }
        return true;
    }
}
