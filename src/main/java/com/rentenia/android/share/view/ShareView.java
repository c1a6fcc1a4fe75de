/*
 * Builds a full-screen overlay that holds a four-column grid of share channels and sits on top of
 * an activity's content view. show keeps the caller's listener and fills the adapter with items
 * from ShareHelper, wrapped in a proxy listener. It then attaches itself to android.R.id.content.
 * dismiss detaches the view, tells KLShareManager to release it and reports onDismiss. When a
 * channel is chosen, the panel closes first and then forwards onStart; success and error go
 * straight to the caller's listener.
 */
package com.rentenia.android.share.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentenia.android.sellermp.R;
import com.rentenia.android.share.KLShareManager;
import com.rentenia.android.share.ShareHelper;
import com.rentenia.android.share.adapter.ShareItemAdapter;
import com.rentenia.android.share.data.KLShareParam;
import com.rentenia.android.share.listener.ShareListener;

/**
 * The share panel: the share param's channels as a grid at the bottom of the activity; choosing a
 * channel or tapping outside / cancel closes it.
 */
public class ShareView extends FrameLayout {
    /**
     * Shared by every show call; setShareData replaces its items each time.
     */
    private final ShareItemAdapter adapter = new ShareItemAdapter();
    private ShareListener listener;

    public ShareView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.kl_share_view, this, true);
        RecyclerView list = (RecyclerView) findViewById(R.id.kl_share_view_list);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        list.setAdapter(adapter);
        // Taps that reach the overlay itself, outside the panel, close it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Making the panel clickable makes it consume its own taps, so they do not fall through to
        // the overlay's dismiss listener.
        findViewById(R.id.kl_share_view_panel).setClickable(true);
        findViewById(R.id.kl_share_view_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(Activity activity, KLShareParam shareParam, final ShareListener shareListener) {
        // Kept for dismiss, which reports onDismiss to it; a null listener is allowed and simply
        // gets no callbacks.
        this.listener = shareListener;
        adapter.setShareData(ShareHelper.buildShareItems(activity, shareParam), shareParam, new ShareListener() {
            @Override
            public void onStart(String channel) {
                // A channel was chosen: the panel closes while that channel's share runs.
                dismiss();
                if (shareListener != null) {
                    shareListener.onStart(channel);
                }
            }

            @Override
            public void onSuccess(String channel) {
                if (shareListener != null) {
                    shareListener.onSuccess(channel);
                }
            }

            @Override
            public void onError(String channel, int errorCode, String errorMsg) {
                if (shareListener != null) {
                    shareListener.onError(channel, errorCode, errorMsg);
                }
            }

            @Override
            public void onDismiss() {
                if (shareListener != null) {
                    shareListener.onDismiss();
                }
            }
        });
        // The view is attached at full size to the activity's content frame; addView throws if it
        // already has a parent, so dismiss must remove it before the next show.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        // The visibility check makes dismiss idempotent. The cancel button, an outside tap and a
        // chosen channel can all call it, but only the first call removes the view and fires
        // onDismiss.
        if (getVisibility() != VISIBLE) {
            return;
        }
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Runs on every real dismiss, so the manager lets go of this view however the panel
        // closed.
        KLShareManager.getInstance().releaseShareView();
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
