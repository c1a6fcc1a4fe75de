/*
 * Builds a poster view off-screen from a layout template, fills its texts, QR code and logo from a
 * PosterConfig, sizes the poster image to the screen width, and renders the whole view into a
 * bitmap with rounded corners. inflateView must run first, because it sets context, screenWidth
 * and every view reference. bindPosterConfig and setPosterImage fill the view next, and
 * createPosterBitmap renders it last. The static helpers prepare the bean's poster config, with
 * fallbacks to the bean's own title and image, and select its panel text config.
 */
package com.sankuai.android.share.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.rentenia.android.sellermp.R;
import com.meituan.android.base.util.QrCodeUtils;
import com.sankuai.android.share.bean.PanelTextConfig;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.common.utils.BitmapUtils;

public class PosterView {

    /**
     * Root of the inflated template; it stays null until inflateView runs, and createPosterBitmap
     * returns null while it is.
     */
    public View posterView;
    public Context context;

    public TextView titleView;
    public TextView descView;
    public ImageView posterImageView;
    public RelativeLayout qrLayout;
    public ImageView qrCodeView;
    public TextView qrTextView;
    public ImageView qrLogoView;

    /**
     * 0 means the width is unknown; getPosterWidth then asks ScreenUtils instead.
     */
    public PosterView() {
        screenWidth = 0;
    }

    /**
     * Inflates with no parent, so the poster stays detached from any window. The posterConfig
     * argument is not read here.
     */
    public void inflateView(@NonNull Context context, PosterConfig posterConfig) {
        this.context = context;
        initScreenWidth(context);

        posterView = LayoutInflater.from(context).inflate(R.layout.share_poster_template, null);

        titleView = posterView.findViewById(R.id.share_poster_title);
        posterImageView = posterView.findViewById(R.id.share_poster_image);
        descView = posterView.findViewById(R.id.share_poster_desc);
        qrLayout = posterView.findViewById(R.id.share_poster_qr_layout);
        qrCodeView = posterView.findViewById(R.id.share_poster_qr_code);
        qrTextView = posterView.findViewById(R.id.share_poster_qr_text);
        qrLogoView = posterView.findViewById(R.id.share_poster_qr_logo);
    }

    public Bitmap createPosterBitmap() {

        if (posterView == null || context == null) {
            return null;
        }

        Bitmap normalBmp = DensityUtil.getViewBitmap(posterView);

        // Corners are rounded with a 12dp radius, converted to pixels for this context's density.
        Bitmap roundBmp = BitmapUtils.roundCorners(normalBmp, DensityUtil.dp2px(context, 12f), 0);

        return roundBmp;

    }

    /**
     * Returns the bean's panel text config only when its order is 0; a null bean, a null config or
     * any other order gives null.
     */
    public static PanelTextConfig getPanelTextConfig(ShareBaseBean baseBean){
        if (baseBean == null || baseBean.getPanelTextConfig() == null || baseBean.getPanelTextConfig().getOrder() != 0 ) {
            return null;
        }

        return baseBean.getPanelTextConfig();
    }

    /**
     * Changes and returns the bean's own PosterConfig. The description comes from the main title,
     * or from the bean title when the main title is empty (main title "" and bean title "A" give
     * "A"). The image URL comes from the poster image string, or from the bean's image URL when
     * that string is empty.
     */
    public static PosterConfig preparePosterConfig(ShareBaseBean shareBean) {
        if (shareBean == null || shareBean.getPosterConfig() == null) {
            return null;
        }

        PosterConfig posterConfig = shareBean.getPosterConfig();

        String title = posterConfig.getPosterMainTitle();
        posterConfig.setPosterDesc(TextUtils.isEmpty(title) ? shareBean.getTitle() : title);
        posterConfig.setPosterImageUrl(TextUtils.isEmpty(posterConfig.getPosterImageString()) ? shareBean.getImageUrl() : posterConfig.getPosterImageString());

        return posterConfig;
    }

    public int screenWidth = 0;

    /**
     * An Activity reads its resources' display metrics; any other context asks the WindowManager
     * for the default display. Any exception leaves 0.
     */
    public void initScreenWidth(Context context) {
        if (context == null) {
            return;
        }

        try {
            if (context instanceof Activity) {
                screenWidth = ((Activity) context).getResources().getDisplayMetrics().widthPixels;
            } else {
                DisplayMetrics outDisplayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
                screenWidth = outDisplayMetrics.widthPixels;
            }
        } catch (Exception e) {
            screenWidth = 0;
        }
    }

    /**
     * 补充 PosterView 字段
     * @param posterConfig 海报模板相关的配置
     */
    public void bindPosterConfig(@NonNull PosterConfig posterConfig, boolean hasQRCode, String utmId) {
        // Custom and direct posters skip all binding; setPosterImage hides their text and QR views
        // instead.
        if (posterConfig == null || posterConfig.isCustomPoster() || posterConfig.isDirectPoster()) {
            return;
        }
        String title = posterConfig.getPosterTitle();
        // An empty title keeps the template's own text.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        String desc = posterConfig.getPosterDesc();
        if (descView != null) {
            // The description is removed from layout when the main title is flagged hidden or the
            // description is empty.
            if (posterConfig.isHidePosterMainTitle() || TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(desc);
            }
        }

        // Without a QR code, the whole QR block is hidden and the logo step is skipped as well.
        if (!hasQRCode) {
            if (qrLayout != null) {
                qrLayout.setVisibility(View.GONE);
            }
            return;
        }

        // 二维码
        String url = posterConfig.getQrCodeJumpUrl();
        Bitmap qrCodeBmp;
        // Encodes the jump URL when one is given, and otherwise a fixed address with utmId
        // appended as a query value, at 400 by 400 pixels. A null bitmap leaves the template image
        // in place.
        if (!TextUtils.isEmpty(url)) {
            qrCodeBmp = QrCodeUtils.createQrBitmap(url, BarcodeFormat.QR_CODE, 400, 400);

        } else {
            qrCodeBmp = QrCodeUtils.createQrBitmap("https://qr.example/c/?lch=" + utmId, BarcodeFormat.QR_CODE, 400, 400);

        }
        if (qrCodeView != null && qrCodeBmp != null) {
            qrCodeView.setImageBitmap(qrCodeBmp);
        }

        String qrDesc = posterConfig.getQrCodeDesc();
        if (qrTextView != null && !TextUtils.isEmpty(qrDesc)) {
            qrTextView.setText(qrDesc);
        }

        // logo
        Bitmap logoBitmap = posterConfig.getLogoBitmap();
        // Uses the config's logo when present. Otherwise the logo view turns invisible but keeps
        // its space, unless the app's package name matches the one compared here, in which case
        // the template logo stays.
        if (logoBitmap != null) {
            if (qrLogoView != null) {
                qrLogoView.setImageBitmap(logoBitmap);
            }
        } else {
            if (!TextUtils.equals(context.getPackageName(), "com.sankuai.meituan")) {
                if (qrLogoView != null) {
                    qrLogoView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Falls back to ScreenUtils whenever initScreenWidth left 0 or less.
     */
    public final int getPosterWidth() {
        return screenWidth <= 0 ? com.dianping.util.ScreenUtils.getScreenWidth(context) : screenWidth;
    }

    public void setPosterImage(@Nullable Bitmap posterImage, PosterConfig posterConfig) {
        if (posterImageView != null) {

            // Custom and direct posters hide the text and QR views and let the image fill the
            // poster width while keeping its aspect ratio. For example, width 1080 and an image of
            // 500 by 750 give ratio 1.5 and height 1620. If posterImage is null, the exception is
            // swallowed and the earlier size stays.
            if (posterConfig.isCustomPoster() || posterConfig.isDirectPoster()) {
                try {
                    titleView.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE);
                    qrLayout.setVisibility(View.GONE);
                    int width = getPosterWidth();
                    int imageWidth = posterImage.getWidth();
                    float ratio = (float) posterImage.getHeight() / imageWidth;
                    ViewGroup.LayoutParams layoutParams = posterImageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = (int) (width * ratio);
                    posterImageView.setLayoutParams(layoutParams);
                } catch (Exception ignored) {

                }
            } else {
                try {
                    // Template posters get a square image slot, as wide as it is tall.
                    int width = getPosterWidth();

                    int height = width;


                    ViewGroup.LayoutParams layoutParams = posterImageView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    posterImageView.setLayoutParams(layoutParams);
                } catch (Exception ignored) {

                }
            }

            // The bitmap is set only when it is non-null; the sizing above happens either way.
            if (null != posterImage) {
                posterImageView.setImageBitmap(posterImage);
            }
        }

    }

    public View getView() {
        return posterView;
    }

}
