/*
 * Share panel that also renders a poster image above the channels and reports a view event and a
 * close event. onCreateView fills posterConfig, textConfig, shareBean and the QR flag from the
 * fragment arguments, and onViewCreated then calls showPoster followed by prepareQrCode. A QR
 * bitmap must be passed through setQrBitmap before the view is created, because showPoster reads
 * qrBitmap at that point. resultType starts at NOT_POSTER_PANEL and only the clipboard-copy
 * callback changes it; both statistics events send whatever value it holds when they fire.
 */
package com.sankuai.android.share.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentenia.android.sellermp.R;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PanelTextConfig;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.DensityUtil;
import com.sankuai.android.share.common.util.PosterShareHelper;
import com.sankuai.android.share.common.util.PosterView;
import com.sankuai.android.share.util.ShareBeanUtils;
import com.sankuai.android.share.util.ShareChannelUtil;
import com.sankuai.android.share.util.ShareEventUtils;

import java.util.HashMap;

public class PosterShareFragment extends SharePanelFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PosterConfig posterConfig;
    public String transformShareId;
    public ShareBaseBean shareBean;
    public int resultType;
    public boolean addQrCode;
    public Bitmap qrBitmap;
    public Bitmap posterBitmap;
    public PosterView posterBuilder;

    static {
        PaladinFacade.recordId(-3771341568958059868L);
    }

    public PosterShareFragment() {
        Object[] args = new Object[0];
        // If PatchProxy reports a patch for this method, the call goes to the patch and the body
        // is skipped; most methods here open with this guard.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10003917)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10003917);
            return;
        }
        // Starting at -999 lets events sent before any copy result be told apart from a result of
        // 1 or 0.
        resultType = NOT_POSTER_PANEL;
        // One PosterView is kept for the fragment's lifetime and reused by each showPoster call.
        posterBuilder = new PosterView();
    }

    @Override
    public int getChannelLimit() {
        return 101;
    }

    public final void hidePosterImage() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1983514)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1983514);
            return;
        }
        // The container is hidden only when both poster views exist and it is currently visible;
        // in every other case the call does nothing.
        if (posterContainer != null && posterImage != null && posterContainer.getVisibility() == View.VISIBLE) {
            posterContainer.setVisibility(View.GONE);
        }
    }

    public void showPoster(@NonNull PosterConfig config, boolean isBindCode) {
        Object[] args = {config, new Byte((byte) (isBindCode ? 1 : 0))};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15139158)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15139158);
            return;
        }
        hidePosterImage();
        // The builder calls go in this order: inflate the poster layout from config, hand it
        // qrBitmap (null unless setQrBitmap ran), bind the config with isBindCode and
        // transformShareId, then render to a bitmap.
        posterBuilder.inflateView(getContext(), config);
        posterBuilder.setPosterImage(qrBitmap, config);
        posterBuilder.bindPosterConfig(config, isBindCode, transformShareId);
        posterBitmap = posterBuilder.createPosterBitmap();
        // Nothing is placed on screen if rendering gave no bitmap or the panel view is not built
        // yet, though posterBitmap still holds the result for getPosterBitmap.
        if (posterBitmap != null && rootView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Default placement is 8 dp below and 31 dp on each side; CENTER_INSIDE scales the
            // bitmap down to fit within those bounds.
            lp.bottomMargin = DensityUtil.dp2px(getContext(), 8);
            lp.leftMargin = DensityUtil.dp2px(getContext(), 31);
            lp.rightMargin = DensityUtil.dp2px(getContext(), 31);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(posterBitmap);
            // Making the image clickable lets it consume taps on the poster instead of passing
            // them to views behind it.
            imageView.setClickable(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.share_poster_image);
            // Custom and direct posters get 50 dp on every side and are centred both ways instead
            // of only horizontally; the holder layout is stretched to MATCH_PARENT height so that
            // centring uses the full panel height.
            if (config != null && (config.isCustomPoster() || config.isDirectPoster())) {
                lp.topMargin = DensityUtil.dp2px(getContext(), 50);
                lp.bottomMargin = DensityUtil.dp2px(getContext(), 50);
                lp.leftMargin = DensityUtil.dp2px(getContext(), 50);
                lp.rightMargin = DensityUtil.dp2px(getContext(), 50);
                lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                relativeLayout.setLayoutParams(params);
            }
            relativeLayout.addView(imageView, lp);
        }
    }

    public final void prepareQrCode(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3237333)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3237333);
            return;
        }
        // Poster text is bound and copied only when the text config's order is 0; otherwise
        // resultType stays -999.
        if (textConfig != null && textConfig.getOrder() == 0) {
            bindPosterText(view);
            // The copy callback sets resultType to 1 on success or 0 on failure.
            copyTextToClipboard(success -> setResultType(success));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] args = {inflater, container, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8411257)) {
            return (View) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8411257);
        }
        // Arguments are read before the superclass builds the view, so the fields are set by the
        // time onViewCreated uses them; with no arguments all of them keep their defaults, and a
        // missing addQRCode reads as false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            addQrCode = bundle.getBoolean("addQRCode", false);
            posterConfig = (PosterConfig) bundle.getParcelable("posterConfig");
            transformShareId = bundle.getString("transformShareId");
            textConfig = (PanelTextConfig) bundle.getParcelable("panelTextConfig");
            shareBean = (ShareBaseBean) bundle.getParcelable("baseBean");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] args = {view, savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1818063)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1818063);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // showPoster runs before prepareQrCode, and the event below reads resultType afterwards,
        // so it carries 1 or 0 only if the copy callback has already run, and -999 otherwise.
        showPoster(posterConfig, addQrCode);
        prepareQrCode(view);
        if (Statistics.isInitialized()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("result_type", resultType);
            map.put("bu_name", ShareBeanUtils.getBuName(shareBean));
            map.put("bg_name", ShareChannelUtil.getBgName(shareBean));
            map.put("image_type", PosterShareHelper.isPosterImageEnabled(shareBean) ? "1" : "0");
            Object trace = ShareBeanUtils.getTrace(shareBean);
            // A missing trace is sent as "-999" so the key is present in every event.
            map.put("trace", trace != null ? trace : "-999");
            ShareEventUtils.buildModelViewEvent("", map)
                    .resetPageWithCid("").write();
        }
    }

    @Override
    public void dismissAndFinish() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6591485)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6591485);
            return;
        }
        // finishOnDismiss is set before the superclass call so it is already true while that call
        // runs.
        finishOnDismiss = true;
        super.dismissAndFinish();

        // The close event is sent only if the superclass call left dismissed true, and it carries
        // the same fields as the view event in onViewCreated.
        if (dismissed && Statistics.isInitialized()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("result_type", resultType);
            map.put("bu_name", ShareBeanUtils.getBuName(shareBean));
            map.put("bg_name", ShareChannelUtil.getBgName(shareBean));
            map.put("image_type", PosterShareHelper.isPosterImageEnabled(shareBean) ? "1" : "0");
            Object trace = ShareBeanUtils.getTrace(shareBean);
            map.put("trace", trace != null ? trace : "-999");
            ShareEventUtils.buildClickEvent("", map)
                    .resetPageWithCid("").write();
        }
    }

    /**
     * Value resultType holds until a clipboard copy reports success or failure.
     */
    private static final int NOT_POSTER_PANEL = -999;

    private void setResultType(boolean success) {
        Object[] args = {new Byte((byte) (success ? 1 : 0))};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6098607)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6098607);
            return;
        }
        resultType = success ? 1 : 0;
    }

    public ShareBaseBean getShareBean() {
        return this.shareBean;
    }

    public Bitmap getPosterBitmap() {
        return posterBitmap;
    }

    /**
     * Must be called before onViewCreated for the bitmap to appear on the poster; null is accepted
     * and handed to the builder as is.
     */
    public void setQrBitmap(@Nullable Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }
}
