/*
 * Renders a watermarked copy of a local image and returns it as a temporary JPEG. addWatermark
 * resolves and decodes the source. drawWatermarkBitmap then scales the image to screen width and
 * places it in an inflated layout. It fills the bottom container with one- or two-column entries
 * from layoutWatermarkItems and createWatermarkItemView, and gives that container a blurred or
 * plain translucent background. The whole view is measured at the scaled image size, laid out and
 * drawn onto a new bitmap, which addWatermark saves and reports through the context's callbacks.
 */
package com.meituan.msi.api.image.watermark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.image.WaterMaskParam;
import com.meituan.msi.api.image.WaterMaskResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.FileProvider2;
import com.meituan.msi.util.ColorUtils;
import com.meituan.msi.util.DimenUtil;
import com.meituan.msi.util.ImageUtils;
import com.meituan.msi.util.file.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class WatermarkApi {
    public void addWatermark(MsiContext msiContext, WaterMaskParam param) {
        // Only one or two columns are supported; other values fail before the file is touched.
        if (param.spanCount < 1 || param.spanCount > 2) {
            msiContext.onError("spanCount只能是1或者2", ApiErrors.fromCode(29999));
            return;
        }
        FileProvider2 fileProvider2 = msiContext.getFileProvider();
        String localImagePath = fileProvider2.getRealPath(param.src);
        if (TextUtils.isEmpty(localImagePath)) {
            msiContext.onError(String.format("路径转换错误: %s", param.src), ApiErrors.fromCode(20001));
            return;
        }

        Bitmap bitmap = null;
        // Throwable is caught so that an out-of-memory error while decoding a large file also ends
        // in the 20002 error instead of crashing.
        try {
            bitmap = BitmapFactory.decodeFile(localImagePath);
        } catch (Throwable e) {
            MsiLog.error(e.getMessage());
        }

        if (bitmap == null) {
            msiContext.onError(String.format("加载图片失败，路径: %s图片不存在", param.src), ApiErrors.fromCode(20002));
            return;
        }

        Bitmap bitmapResult = null;
        Activity activity = msiContext.getActivity();
        // Without an Activity nothing is drawn and the call fails with 20003, the same code as a
        // drawing failure.
        if (activity != null) {
            bitmapResult = drawWatermarkBitmap(activity, bitmap, param);
        }

        if (bitmapResult == null) {
            msiContext.onError("生成图片水印失败", ApiErrors.fromCode(20003));
            return;
        }

        String tmpName = fileProvider2.getTempFileName(UUID.randomUUID().toString() + ".jpg", 0);
        File tmpFile = new File(fileProvider2.getTempDir(), tmpName);
        String resultPath = tmpFile.getAbsolutePath();
        // Quality 100 keeps the JPEG as close to the drawn bitmap as the format allows.
        FileUtils.saveBitmap(bitmapResult, tmpFile, Bitmap.CompressFormat.JPEG, 100);
        bitmapResult.recycle();
        MsiLog.error("加水印原图文件大小:" + FileUtils.getFileSize(localImagePath) + ", 加水印后文件大小:" + FileUtils.getFileSize(resultPath));

        // Success is decided by the provider returning a non-empty temp path for this name.
        String tempFilePath = fileProvider2.getTempFilePath(tmpName);
        if (!TextUtils.isEmpty(tempFilePath)) {
            WaterMaskResponse response = new WaterMaskResponse();
            response.tempFilePath = tempFilePath;
            msiContext.onSuccess(response);
        } else {
            msiContext.onError("生成水印图片后，写入本地失败", ApiErrors.fromCode(20004));
        }
    }

    /**
     * 为全局水印设置背景图，无图时隐藏
     */
    public final void applyWatermarkBackground(View globalWatermark, String globalWatermarkImg) {
        if (TextUtils.isEmpty(globalWatermarkImg)) {
            globalWatermark.setVisibility(View.GONE);
            return;
        }
        // drawWatermarkBitmap passes the request's watermarkText here, and it is used as the
        // download URL for the background drawable.
        OfflineDownloader downloader = new OfflineDownloader.Builder().setUrl(globalWatermarkImg).build();
        DownloaderDrawable downloaderDrawable = new DownloaderDrawable(downloader);
        globalWatermark.setBackground(downloaderDrawable);
    }

    public final int measureWidth(View view) {
        // UNSPECIFIED for both dimensions lets the view report its natural width, with no limit
        // from a parent.
        int widthSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSize, widthSize);
        return view.getMeasuredWidth();
    }

    public final int measureHeight(View view) {
        // Same unconstrained measure as measureWidth, giving the natural height;
        // layoutWatermarkItems uses it for the whole container.
        int heightSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(heightSize, heightSize);
        return view.getMeasuredHeight();
    }

    public final void addViewWithBottomMargin(LinearLayout linearLayout, View view, int bottomMargin) {
        // Each row spans the container width and sizes to its content, with the bottom margin
        // spacing rows apart.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = bottomMargin;
        linearLayout.addView(view, layoutParams);
    }

    /**
     * @param context 上下文
     * @param width   图片宽度
     * @return 绘制区域的高度
     */
    public final int layoutWatermarkItems(Context context, int width, LinearLayout linearLayout, List<WatermarkInfo> infoList, boolean darkMode, int spanCount) {
        if (infoList == null) {
            return 0;
        }

        // Entries with an empty desc are removed from the caller's list itself, so the list passed
        // in is changed.
        Iterator<WatermarkInfo> iterator = infoList.iterator();
        while (iterator.hasNext()) {
            WatermarkInfo watermarkInfo = iterator.next();
            if (TextUtils.isEmpty(watermarkInfo.desc)) {
                iterator.remove();
            }
        }

        // A return of 0 tells drawWatermarkBitmap to give the container no background.
        if (infoList.isEmpty()) {
            return 0;
        }

        int pl = DimenUtil.dipToPx(16);
        int pr = pl;
        int paddingBottom = DimenUtil.dipToPx(10);
        int columnDivider = DimenUtil.dipToPx(12);
        // Width a cell may take in a two-column row: the image width less both side paddings and
        // the gap, halved. With 48 px paddings and a 36 px gap, a 1080 px width gives (1080 - 48 -
        // 48 - 36) / 2 = 474.
        int maxChildWidth = (width - pl - pr - columnDivider) / 2;
        boolean isDoubleLineColumn = false;
        if (spanCount == 2) {
            isDoubleLineColumn = true;
        }

        for (int i = 0; i < infoList.size(); i++) {
            WatermarkInfo watermarkInfo = infoList.get(i);
            View leftView = createWatermarkItemView(context, watermarkInfo, darkMode);

            int leftVWWidth = measureWidth(leftView);
            // An entry gets its own row when only one column is allowed or when it is wider than a
            // cell.
            if (!isDoubleLineColumn || leftVWWidth > maxChildWidth) {
                // 只有一列
                addViewWithBottomMargin(linearLayout, leftView, paddingBottom);
            } else {
                // 尝试双列显示
                if (i + 1 == infoList.size()) {
                    // 只有一个
                    addViewWithBottomMargin(linearLayout, leftView, paddingBottom);
                } else {
                    // A pair forms only when the following entry also fits a cell; otherwise the
                    // current entry stands alone and the next one is tried again as a left cell on
                    // the following pass.
                    WatermarkInfo next = infoList.get(i + 1);
                    View rightView = createWatermarkItemView(context, next, darkMode);
                    int rightVWWidth = measureWidth(rightView);
                    if (rightVWWidth > maxChildWidth) {
                        // 只有一列
                        addViewWithBottomMargin(linearLayout, leftView, paddingBottom);
                    } else {
                        // 双列， 放两个，i++
                        LinearLayout wrapLayout = new LinearLayout(context);
                        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(maxChildWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                        wrapLayout.addView(leftView, childParams);

                        // divider View
                        View dividerView = new View(context);
                        // An empty spacer of columnDivider width sets the gap between the two
                        // cells.
                        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(columnDivider, 5);
                        wrapLayout.addView(dividerView, dividerParams);

                        wrapLayout.addView(rightView, childParams);

                        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        pp.bottomMargin = paddingBottom;
                        linearLayout.addView(wrapLayout, pp);
                        // Skips the right entry, which is already placed.
                        i++;
                    }
                }
            }
        }

        // Height of all rows plus their bottom margins, measured unconstrained;
        // drawWatermarkBitmap uses it as the height of the strip to blur.
        return measureHeight(linearLayout);
    }

    public final View createWatermarkItemView(Context context, WatermarkInfo watermarkInfo, boolean darkMode) {
        View itemView = View.inflate(context, R.layout.watermark_item, null);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.watermark_icon);
        TextView descView = (TextView) itemView.findViewById(R.id.watermark_desc);

        // Dark mode tints both the icon and the text white, light mode black; an icon that decodes
        // to null is hidden, leaving only the text.
        int textColor;
        if (darkMode) {
            textColor = Color.WHITE;
        } else {
            textColor = Color.BLACK;
        }

        Bitmap iconBitmap = ImageUtils.decodeIcon(watermarkInfo.icon);
        if (iconBitmap != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(iconBitmap);
            iconView.setColorFilter(textColor);
        } else {
            iconView.setVisibility(View.GONE);
        }

        descView.setText(watermarkInfo.desc);
        descView.setTextColor(textColor);

        return itemView;
    }

    /**
     * 绘制带水印的图片
     *
     * @param bitmap    待绘制的原图
     * @param data      水印参数
     * @return 带水印的图片
     */
    public final Bitmap drawWatermarkBitmap(Context context, Bitmap bitmap, WaterMaskParam data) {
        String defaultWatermarkTitle = data.watermarkText;
        List<WatermarkInfo> watermarkInfoList = data.watermarkInfoArray;

        try {
            int srcW = bitmap.getWidth();
            int srcH = bitmap.getHeight();

            int targetW = DimenUtil.getScreenWidth(context);
            // Scale factor to match the screen width: a 2160 x 3840 image on a 1080 px wide screen
            // gets 0.5 and becomes 1080 x 1920, so all sizes below are in screen pixels.
            float scale = (float) targetW / srcW;

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // 缩放到屏幕宽度
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcW, srcH, matrix, true);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            final View watermarkView = View.inflate(context, R.layout.watermark_layout, null);
            // 背景设置
            ImageView imageView = (ImageView) watermarkView.findViewById(R.id.watermark_bg);
            imageView.setImageBitmap(bitmap);

            /**
             * 水印条目以及满天飞文案
             */
            LinearLayout linearLayout = (LinearLayout) watermarkView.findViewById(R.id.watermark_container);
            View globalWatermark = watermarkView.findViewById(R.id.global_watermark);

            // Only the exact style "dark" turns on dark mode; anything else, including null, is
            // light.
            boolean darkMode = TextUtils.equals(data.style, "dark");
            // Item views must be added before the whole view is measured below, since their height
            // sets the container's size.
            int bottomLayoutHeight = layoutWatermarkItems(context, width, linearLayout, watermarkInfoList, darkMode, data.spanCount);
            if (bottomLayoutHeight != 0) {
                // 绘制背景
                String bgColor = darkMode ? "#33000000" : "#E6FFFFFF";
                // Dark mode lays translucent black over the photo, light mode mostly opaque white.
                int bgInt = ColorUtils.parseColor(bgColor);
                if (data.blurMode) {
                    // 大图底部显示的位置
                    int y = height - bottomLayoutHeight;
                    // Cuts the bottom strip of the scaled image that the container will cover, so
                    // the blur shows what lies beneath it; if the strip is taller than the image,
                    // createBitmap throws and the method returns null.
                    Bitmap src = Bitmap.createBitmap(bitmap, 0, y, width, bottomLayoutHeight);
                    Bitmap blur = ImageUtils.blur(context, src, 6);
                    linearLayout.setBackground(new BlurBackgroundDrawable(blur, bgInt));
                } else {
                    linearLayout.setBackground(new ColorDrawable(bgInt));
                }
            }

            applyWatermarkBackground(globalWatermark, defaultWatermarkTitle);

            // EXACTLY specs force the layout to the scaled image size, so the output has the same
            // dimensions as the scaled picture.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            watermarkView.measure(widthSpec, heightSpec);
            if (watermarkView.getMeasuredHeight() <= 0 || watermarkView.getMeasuredWidth() <= 0) {
                return null;
            }
            // Layout must follow measure and come before draw, or the children have no bounds to
            // draw into.
            watermarkView.layout(0, 0, watermarkView.getMeasuredWidth(), watermarkView.getMeasuredHeight());

            // RGB_565 drops alpha; translucent layers are blended during draw, so only the final
            // opaque pixels are kept.
            Bitmap result = Bitmap.createBitmap(watermarkView.getMeasuredWidth(), watermarkView.getMeasuredHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(result);
            watermarkView.draw(canvas);

            return result;
        } catch (Throwable throwable) {
            return null;
        }
    }
}
