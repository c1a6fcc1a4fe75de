/*
 * Opens a share panel for a parcelled ShareBaseBean and reports one outcome to a listener kept in
 * a static registry under the code from the intent. onCreate builds the channel items, sets an
 * adapter and listeners on a new or restored SharePanelFragment, and shows it only when it was not
 * restored. A tap runs ShareChannelService for that channel, whose callback reports and finishes.
 * Closing the panel with no result reports a cancel. report unregisters the listener, so later
 * results are dropped.
 */
package com.sankuai.android.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.rentenia.android.sellermp.R;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.SharePanelFragment;
import com.sankuai.android.share.common.util.DeviceUtil2;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks;
import com.sankuai.android.share.interfaces.ShareStatusListener;
import com.sankuai.android.share.keymodule.SharePanel.SharePanelAdapter;
import com.sankuai.android.share.keymodule.shareChannel.service.ShareChannelService;
import com.sankuai.android.share.util.ShareChannelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The share screen: shows the share panel for the bean in extra "extra_share_data", shares on the chosen channel
 * and reports the result to the listener registered under extra "listenercode", then finishes.
 */
public class ShareActivity extends FragmentActivity {
    public static final String EXTRA_SHARE_DATA = "extra_share_data";
    public static final String EXTRA_LISTENER_CODE = "listenercode";
    /** Channels of the panel in display order: WeChat friend, moments, QQ, QZone, poster, copy link, more. */
    static final int[] PANEL_TYPES = {128, 256, 512, 2, 8192, 2048, 1024};

    /**
     * Static, so a caller can register a listener before starting the activity and the activity
     * can find it by code once the intent arrives.
     */
    public static final ListenerRegistry listenerRegistry = new ListenerRegistry();

    private ShareBaseBean bean;
    private String listenerCode;
    private final List<ShareItem> items = new ArrayList<>();
    /**
     * Set by the first report, so each screen delivers at most one result.
     */
    private boolean reported;

    /** Result listeners of pending share screens, by listener code. */
    public static final class ListenerRegistry {
        private final Map<String, ShareStatusListener> listeners = new ConcurrentHashMap<>();

        public void register(String code, ShareStatusListener listener) {
            if (code != null && listener != null) {
                listeners.put(code, listener);
            }
        }

        public ShareStatusListener get(String code) {
            // The null check matters because ConcurrentHashMap.get throws on a null key, and
            // listenerCode is null when the intent carried no code.
            return code == null ? null : listeners.get(code);
        }

        public ShareStatusListener unregister(String code) {
            return code == null ? null : listeners.remove(code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = getIntent().getParcelableExtra(EXTRA_SHARE_DATA);
        listenerCode = getIntent().getStringExtra(EXTRA_LISTENER_CODE);
        // Without a bean there is nothing to share: the listener gets INVALID with FAILED, and the
        // screen closes before any panel exists.
        if (bean == null) {
            report(ShareCallbacks.Channel2.INVALID, ShareCallback.ShareEventType.FAILED);
            finish();
            return;
        }
        buildItems();
        // After the activity is recreated, the fragment manager has already restored the panel. It
        // is reused and given a fresh adapter and listeners that point at this new activity,
        // instead of a second copy being shown.
        SharePanelFragment panel = (SharePanelFragment) getSupportFragmentManager().findFragmentByTag("share_panel");
        boolean restored = panel != null;
        if (panel == null) {
            panel = new SharePanelFragment();
        }
        SharePanelAdapter adapter = new SharePanelAdapter(this, items, bean.getBubbles(), false);
        adapter.itemClickListener = new SharePanelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShareItem shareItem) {
                share(shareItem);
            }
        };
        panel.setAdapter(adapter);
        panel.finishOnDismiss = true;
        panel.setShareListener(new ShareStatusListener() {
            @Override
            public void onShareResult(ShareCallbacks.Channel2 type, ShareCallback.ShareEventType shareEventType) {
                report(type, shareEventType);
            }

            @Override
            public void onShareTypeChanged(int type) {
                ShareStatusListener l = listenerRegistry.get(listenerCode);
                if (l != null) {
                    l.onShareTypeChanged(type);
                }
            }
        });
        panel.setDismissListener(new SharePanelFragment.DismissCallback() {
            @Override
            public void onDismissed(DialogInterface dialog, boolean calledFromOutside) {
                // A dismissal before any result, not flagged calledFromOutside, is reported as a
                // cancel; flagged dismissals send nothing.
                if (!reported && !calledFromOutside) {
                    report(ShareCallbacks.Channel2.INVALID, ShareCallback.ShareEventType.CANCEL);
                }
            }
        });
        if (!restored) {
            panel.show(getSupportFragmentManager(), "share_panel");
        }
    }

    private void buildItems() {
        int position = 0;
        for (int type : PANEL_TYPES) {
            // A channel is skipped when the bean disables it or DeviceUtil2 blocks its key.
            // position counts only kept items, so with 512 disabled, type 2 gets position 2
            // instead of 3.
            if (!bean.isChannelEnabled(type) || DeviceUtil2.isChannelBlocked(ShareChannelUtil.getBeanChannelKey(bean, type))) {
                continue;
            }
            // The poster channel, 8192, also needs a poster config in the bean.
            if (type == 8192 && bean.getPosterConfig() == null) {
                continue;
            }
            items.add(new ShareItem(type, position++, channelName(type)));
        }
    }

    private String channelName(int type) {
        switch (type) {
            case 128:
                return getString(R.string.share_channel_weixin_friend);
            case 256:
                return getString(R.string.share_channel_weixin_circle);
            case 512:
                return getString(R.string.share_channel_qq);
            case 2:
                return getString(R.string.share_channel_qzone);
            case 8192:
                return getString(R.string.share_channel_generate_poster);
            case 2048:
                return getString(R.string.share_channel_copy_url);
            // 1024 and any unknown type fall back to the "more" label.
            default:
                return getString(R.string.share_channel_more);
        }
    }

    void share(ShareItem item) {
        ShareCallbacks.Channel2 channel = ShareChannelUtil.getChannelByType(item.getType());
        // Tells the listener the chosen type without unregistering it, so the final result can
        // still reach it.
        ShareStatusListener l = listenerRegistry.get(listenerCode);
        if (l != null) {
            l.onShareTypeChanged(item.getType());
        }
        ShareChannelService.share(this, channel, bean, new ShareCallback() {
            @Override
            public void onShareResult(ShareCallbacks.Channel2 type, ShareEventType shareEventType) {
                // The service callback both reports and finishes; the guard in report makes any
                // second report a no-op.
                report(type, shareEventType);
                finish();
            }
        });
    }

    void report(ShareCallbacks.Channel2 channel, ShareCallback.ShareEventType type) {
        // The first result wins: a later success after a cancel, or a duplicate callback, is
        // ignored.
        if (reported) {
            return;
        }
        reported = true;
        // Once unregistered, the listener no longer receives onShareTypeChanged calls either.
        ShareStatusListener l = listenerRegistry.unregister(listenerCode);
        if (l != null) {
            l.onShareResult(channel, type);
        }
    }

    /** The bubble text the business set for this channel type, or null. */
    public String getBubbleText(int type) {
        HashMap<String, String> bubbles = bean == null ? null : bean.getBubbles();
        if (bubbles == null) {
            return null;
        }
        // Tries the channel key first and then the numeric type as a string; for type 2048 that is
        // the key from getChannelKey(2048), then "2048".
        String text = bubbles.get(ShareChannelUtil.getChannelKey(type));
        return TextUtils.isEmpty(text) ? bubbles.get(String.valueOf(type)) : text;
    }

    /** Channel name overrides the panel shows, keyed by channel (the business's bubble map). */
    public HashMap<String, String> getShareIdMap() {
        // null before onCreate has read a bean, or when the intent carried none.
        return bean == null ? null : bean.getBubbles();
    }

    public List<ShareItem> getShareItemList() {
        // The list built in onCreate; it is empty before then or when the bean was missing.
        return items;
    }
}
