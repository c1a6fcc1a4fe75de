/*
 * Shows one image taken from the launching intent. readIntentData stores it in imageData.
 * addActionBarBlock adds the inherited action bar, then a rounded image view in the preview
 * container, and loads the image into that view while a dialog is shown. showImageData forwards
 * the same image as a one-item list. imageData is the shared state, so readIntentData must set it
 * before addActionBarBlock runs, or the view stays empty.
 */
package com.sankuai.waimai.ugc.creator.ability.preview;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.foundation.utils.DisplayUtils;
import com.sankuai.waimai.ugc.creator.entity.inner.ImageData;
import com.sankuai.waimai.ugc.creator.utils.PageReporter;
import com.sankuai.waimai.ugc.creator.utils.RouterUtils;
import com.sankuai.waimai.ugc.creator.widgets.round.RoundCornerImageView;
import com.squareup.picasso.ResultCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SingleImagePreviewAbilityBlock extends MediaPreviewAbilityBlock {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5473550227106620709L);
    }

    public ImageData imageData;
    public RoundCornerImageView imageView;

    public SingleImagePreviewAbilityBlock() {
        super();
        initBlocks();
    }

    @Override
    public void releaseResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7862675)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7862675);
            return;
        }
        // Resets the page reporter to its defaults for the current activity before the inherited
        // release runs.
        PageReporter.initPageDefault(getActivity());
        super.releaseResources();
    }

    @Override
    public void showImageData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4802421)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4802421);
            return;
        }
        // If imageData is null, the list still holds one element, a null entry, and showImages
        // receives it as it is.
        List<ImageData> datas = new ArrayList<>();
        datas.add(imageData);
        showImages(datas);
    }

    @Override
    public void addActionBarBlock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1674514)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1674514);
            return;
        }
        // The superclass mounts the action bar first. The image view then goes into
        // fl_preview_container, a separate container from the action bar's.
        super.addActionBarBlock();
        imageView = new RoundCornerImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The corner radius is 12dp, converted to pixels for the current context by
        // DisplayUtils.dip2px.
        imageView.setCornerRadius(DisplayUtils.dip2px(getContext(), 12.0F));
        imageView.setRatio(0.75f);
        // The view fills the parent in both directions, so CENTER_VERTICAL only matters if the
        // view ends up shorter than the container.
        FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgParam.gravity = Gravity.CENTER_VERTICAL;
        FrameLayout parent = (FrameLayout) findViewById(R.id.fl_preview_container);
        parent.addView(imageView, imgParam);
        // With no image data, the empty view stays in place and no dialog or load is started.
        if (imageData == null) {
            return;
        }
        // The dialog opened here is closed by whichever callback fires, success or failure, so
        // each path calls dismissDialog.
        showDialog();
        Picasso.with(getContext())
                .load(imageData.path)
                .listener(new ResultCallback() {
                    @Override
                    public boolean onException(Exception exception, Object model, boolean isFirstResource) {
                        // On a load error the user sees a toast asking them to exit and try again,
                        // and then the dialog is closed.
                        showToast("图片加载失败，请退出重试");
                        dismissDialog();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, boolean isFirstResource, boolean isFromMemoryCache) {
                        dismissDialog();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void readIntentData(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 16027279)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 16027279);
            return;
        }
        // The parcelable under "input_media_data" becomes the image that addActionBarBlock and
        // showImageData both read.
        imageData = (ImageData) RouterUtils.getParcelableExtra(intent, "input_media_data");
    }
}
