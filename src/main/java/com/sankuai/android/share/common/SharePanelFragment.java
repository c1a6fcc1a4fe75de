/*
 * Builds the share panel as a bottom-sheet dialog fragment that shows share channels, an optional
 * poster image, a title and an optional text block. Callers fill it in with setAdapter, setTitle,
 * setPosterBitmap, setTextConfig and the listener setters; each value is stored in a field and
 * applied in onViewCreated, or at once if the views already exist. Every dismissal path goes
 * through animateOut, whose slide-out animation ends in dismissAndFinish, and that may also finish
 * the host activity. The dismissed and finishOnDismiss flags are set by whichever path started the
 * dismissal and are read later by onDismiss and dismissAndFinish. The static
 * ShareChannelUtils.enabled flag is set true when the panel animates in and false when it animates
 * out.
 */
package com.sankuai.android.share.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.common.ui.widget.RoundFrameLayout;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PanelTextConfig;
import com.sankuai.android.share.bean.ShareItem;
import com.sankuai.android.share.common.util.DeviceUtil2;
import com.sankuai.android.share.common.util.DensityUtil;
import com.sankuai.android.share.common.util.ShareUtils;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbacks.Channel2;
import com.sankuai.android.share.interfaces.ShareStatusListener;
import com.sankuai.android.share.keymodule.SharePanel.ShareItemSpacingDecoration;
import com.sankuai.android.share.keymodule.SharePanel.SharePanelAdapter;
import com.sankuai.android.share.keymodule.SharePanel.ShareUnifyRecyclerView;
import com.sankuai.android.share.util.ShareChannelUtil;
import com.sankuai.android.share.util.ShareChannelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * On tablets the channels are split into third-party and function rows, or kept in one row, by
 * setupChannelLayoutCompact; on phones setupChannelLayout does this with different thresholds.
 */
public class SharePanelFragment extends DialogFragment {
    /**
     * Every method first asks PatchProxy.isSupport with this static field; when it reports
     * support, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SharePanelAdapter.OnItemClickListener panelListener;
    public SharePanelAdapter.OnItemsReportListener itemClickListener;
    public RecyclerView recyclerView;
    public SharePanelAdapter adapter;
    public String title;
    public boolean posterFullWidth;
    public View rootView;
    public ShareStatusListener shareListener;
    /**
     * Gets the dialog and the dismissed flag in onDismiss, after the slide-out animation has run
     * and the fragment has been removed.
     */
    public DismissCallback dismissListener;
    public ImageView posterImage;
    /**
     * Kept so that a poster set before the views exist can be applied by onViewCreated; it is not
     * cleared after use.
     */
    public Bitmap posterBitmap;
    public RoundFrameLayout posterContainer;
    public PosterCallback callback;
    /**
     * Passed to DismissCallback.onDismissed. It is true after dismissAllowingStateLoss or a dialog
     * cancel, and false after dismiss or dismissFromOutside.
     */
    public boolean dismissed;
    /**
     * When true, dismissAndFinish also finishes the host activity. It is set by dismissFromOutside
     * and by dialog cancels, and is never reset to false.
     */
    public boolean finishOnDismiss;
    public TextView titleView;
    /**
     * Null by default; only when it is non-null and its order is 1 does initTextPanel fill the
     * text block and copy the summary.
     */
    public PanelTextConfig textConfig;

    /**
     * Gets the dialog and the fragment's dismissed flag once the panel has been dismissed.
     */
    public interface DismissCallback {
        void onDismissed(DialogInterface dialog, boolean calledFromOutside);
    }

    /**
     * onPosterClicked fires on taps of a full-width poster; onPosterCropped fires once a
     * full-width poster has been cropped, before it is shown.
     */
    public interface PosterCallback {
        void onPosterClicked();

        void onPosterCropped();
    }

    static {
        PaladinFacade.recordId(-751790413720680571L);
    }

    /**
     * Sets up the shared close handler that the background, and the close button of the unified
     * title bar, are wired to.
     */
    public SharePanelFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2231141)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2231141);
            return;
        }
        this.textConfig = null;
        // A close tap first reports a CANCEL result on the INVALID channel to the share listener,
        // if one is set, then starts the animated dismissal with the dismissed flag set to true.
        this.closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharePanelFragment.this.shareListener != null) {
                    SharePanelFragment.this.shareListener.onShareResult(Channel2.INVALID, ShareCallback.ShareEventType.CANCEL);
                }
                SharePanelFragment.this.dismissAllowingStateLoss();
            }
        };
    }

    /**
     * Read only by the tablet layout: the value 101 forces all channels into a single row, while
     * the default 100 leaves the row split to the channel counts. Subclasses may override it.
     */
    public int getChannelLimit() {
        return 100;
    }

    /**
     * Only when the context is a FragmentActivity does this close the loading dialog in that
     * activity's support fragment manager; any other context is ignored.
     */
    public static void showSharePanel(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5714773)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5714773);
        } else if (context instanceof FragmentActivity) {
            LoadingDialogFragment.dismissLoading(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * Shows a toast fragment with the given title, and only for a FragmentActivity context.
     */
    public static void showPanelWithTitle(Context context, String title) {
        Object[] objArr = {context, title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6110755)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6110755);
        } else if (context instanceof FragmentActivity) {
            ShareToastFragment.showToast(((FragmentActivity) context).getSupportFragmentManager(), title);
        }
    }

    /**
     * Shows the loading dialog fragment, and only for a FragmentActivity context; showSharePanel
     * is the call that closes it.
     */
    public static void showShareFragment(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5325623)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5325623);
        } else if (context instanceof FragmentActivity) {
            LoadingDialogFragment.showLoading(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    /**
     * Starts the animated close rather than removing the fragment at once; the real removal
     * happens in dismissAndFinish when the animation ends.
     */
    @Override // android.support.v4.app.DialogFragment
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11742625)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11742625);
            return;
        }
        this.dismissed = false;
        animateOut();
    }

    /**
     * Same animated close as dismiss, but it records dismissed as true for the DismissCallback.
     */
    @Override // android.support.v4.app.DialogFragment
    public void dismissAllowingStateLoss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10424757)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10424757);
            return;
        }
        this.dismissed = true;
        animateOut();
    }

    public static void onImageTapped(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5085450)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5085450);
        }
    }

    /**
     * Forwards a poster tap to the PosterCallback; updatePoster attaches this only in full-width
     * mode.
     */
    private void onPosterTapped(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5115680)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5115680);
            return;
        }
        PosterCallback posterCallback = this.callback;
        if (posterCallback != null) {
            posterCallback.onPosterClicked();
        }
    }

    // Scales the poster to the screen width and keeps at most its bottom 96dp.
    public final Bitmap cropPosterBitmap(Bitmap original) {
        Object[] objArr = {original};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2791807)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2791807);
        }
        // Returns null without a context or for a null or zero-sized bitmap, which makes
        // updatePoster give up without showing the poster.
        if (getContext() == null || original == null || original.getHeight() <= 0 || original.getWidth() <= 0) {
            return null;
        }
        // Example: at density 3 the crop height is 96 × 3 = 288 px.
        int cropHeight = DensityUtil.dpToPx(getContext(), 96.0f);
        // The scale factor makes the bitmap exactly as wide as the screen; a 540 px wide poster on
        // a 1080 px screen gets a ratio of 2.0, so 540x1600 becomes 1080x3200.
        float ratio = ((float) com.dianping.util.ScreenUtils.getScreenWidth(getContext())) / ((float) original.getWidth());
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap compression = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
        // A scaled bitmap no taller than the crop height is returned whole, so short posters are
        // never cut.
        if (compression == null || compression.getHeight() <= cropHeight) {
            return compression;
        }
        // Keeps the bottom strip: for a 1080x3200 scaled bitmap and a 288 px crop it copies rows
        // 2912 to 3199, giving 1080x288.
        Bitmap cropped = Bitmap.createBitmap(compression, 0, compression.getHeight() - cropHeight, compression.getWidth(), cropHeight, null, false);
        // createBitmap can return its source unchanged, so the scaled copy is recycled only when a
        // separate crop was actually produced and the scaled copy is not the original bitmap.
        if (compression != cropped && compression != original) {
            compression.recycle();
        }
        return cropped;
    }

    /**
     * Applies a poster to the already created views; it must run after onViewCreated has found
     * posterImage and posterContainer.
     */
    public final void updatePoster(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12066750)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12066750);
        } else if (getActivity() != null && isAdded()) {
            // A null bitmap hides the whole rounded poster container.
            if (bitmap == null) {
                this.posterContainer.setVisibility(View.GONE);
                return;
            }
            ViewGroup.LayoutParams layoutParams = this.posterImage.getLayoutParams();
            // The layout changes below need FrameLayout parameters; with any other type the method
            // returns and the container visibility is left as it was.
            if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
                return;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            // The full-width flag comes from setPosterBitmap and chooses between the cropped strip
            // and the centred, padded image.
            if (this.posterFullWidth) {
                Bitmap cropped = cropPosterBitmap(bitmap);
                if (cropped == null) {
                    return;
                }
                // The crop callback fires before the image is placed, and only when cropping gave
                // a bitmap.
                PosterCallback posterCallback = this.callback;
                if (posterCallback != null) {
                    posterCallback.onPosterCropped();
                }
                // In full-width mode the poster fills the width, its height equals the
                // cropped bitmap's height, and it has no margins; FIT_XY stretches it to exactly
                // that box.
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = cropped.getHeight();
                params.topMargin = 0;
                params.bottomMargin = 0;
                params.leftMargin = 0;
                params.rightMargin = 0;
                this.posterImage.setImageBitmap(cropped);
                this.posterImage.setLayoutParams(params);
                this.posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the full-width poster gets the click handler that forwards to
                // PosterCallback.onPosterClicked.
                this.posterImage.setOnClickListener(v -> onPosterTapped(v));
            } else {
                // Otherwise the poster wraps its content, is centred, sits inside 8/10dp
                // margins and is scaled with FIT_CENTER.
                params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                params.topMargin = DensityUtil.dpToPx(getContext(), 8.0f);
                params.bottomMargin = DensityUtil.dpToPx(getContext(), 10.0f);
                params.leftMargin = DensityUtil.dpToPx(getContext(), 8.0f);
                params.rightMargin = DensityUtil.dpToPx(getContext(), 8.0f);
                this.posterImage.setImageBitmap(bitmap);
                this.posterImage.setLayoutParams(params);
                this.posterImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // The container is made visible only after the image and its layout are set, in both
            // modes.
            this.posterContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setItemClickListener(SharePanelAdapter.OnItemsReportListener listener) {
        this.itemClickListener = listener;
    }

    public void setPanelListener(SharePanelAdapter.OnItemClickListener listener) {
        this.panelListener = listener;
    }

    public void setCallback(PosterCallback posterCallback) {
        this.callback = posterCallback;
    }

    public void setDismissListener(DismissCallback callback) {
        this.dismissListener = callback;
    }

    /**
     * Stores the adapter and attaches it at once if the list already exists; otherwise
     * onViewCreated attaches it. The channel layout methods read its items only during
     * onViewCreated.
     */
    public void setAdapter(SharePanelAdapter adapter) {
        Object[] objArr = {adapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7778552)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7778552);
            return;
        }
        this.adapter = adapter;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Animated close that also finishes the host activity when the animation ends, while reporting
     * dismissed as false.
     */
    public void dismissFromOutside() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10665044)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10665044);
            return;
        }
        this.dismissed = false;
        this.finishOnDismiss = true;
        animateOut();
    }

    /**
     * Stores the bitmap and mode so onViewCreated can apply them later; if the image view exists
     * already, the poster is updated now.
     */
    public void setPosterBitmap(Bitmap bitmap, boolean fullWidth) {
        Object[] objArr = {bitmap, new Byte(fullWidth ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16010400)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16010400);
            return;
        }
        this.posterBitmap = bitmap;
        this.posterFullWidth = fullWidth;
        if (this.posterImage != null) {
            updatePoster(bitmap);
        }
    }

    /**
     * Stores the title and binds it if the title view exists; before onViewCreated the stored
     * value is bound there, with a default text when it is empty.
     */
    public void setTitle(String newTitle) {
        Object[] objArr = {newTitle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1907366)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1907366);
            return;
        }
        this.title = newTitle;
        bindText(newTitle, this.titleView);
    }

    /**
     * Shared by the title and the text-block fields; a null view is ignored, so it is safe to call
     * before the views exist.
     */
    public final void bindText(String text, TextView view) {
        Object[] objArr = {text, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7761561)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7761561);
        } else if (view != null) {
            // Any click handler left on the view is removed before it is reused for text.
            view.setOnClickListener(null);
            // Empty or null text hides the view with GONE instead of showing an empty label.
            if (!TextUtils.isEmpty(text)) {
                view.setVisibility(View.VISIBLE);
                view.setText(formatHtml(text));
                return;
            }
            view.setVisibility(View.GONE);
        }
    }

    // Parses HTML and keeps only the foreground color spans.
    public final Spanned formatHtml(String source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12281279)) {
            return (Spanned) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12281279);
        }
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        // Android N and later take the explicit legacy mode flag; older versions use the
        // one-argument overload, which behaves in the legacy way.
        Spanned value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(source);
        // Spans are stripped only when the parser returns a SpannableStringBuilder, since a plain
        // Spanned cannot be changed.
        if (value instanceof SpannableStringBuilder) {
            // Every span is fetched, and all except ForegroundColorSpan are removed: a <font
            // color> tag keeps its colour, while bold, italic or link spans are dropped.
            Object[] spans = value.getSpans(0, source.length(), Object.class);
            if (spans != null) {
                for (Object span : spans) {
                    if (!(span instanceof ForegroundColorSpan)) {
                        ((SpannableStringBuilder) value).removeSpan(span);
                    }
                }
            }
        }
        return value;
    }

    /**
     * The dialog theme has to be set here, before onCreateDialog reads getTheme() to build
     * SharePanelDialog.
     */
    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6313305)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6313305);
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.share_ShareDialogTheme);
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12011375)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12011375);
        }
        // The layout id is passed through PaladinFacade.recordResult before it is inflated;
        // rootView must be set before animateIn, which looks up its child views.
        this.rootView = inflater.inflate(PaladinFacade.recordResult(R.layout.share_dialog_fragment), container, false);
        // Starts the slide-in and fade-in on the new view, so they play when the view is first
        // drawn.
        animateIn();
        return this.rootView;
    }

    /**
     * Reports the dismissal with the recorded dismissed flag before the base class handles it.
     */
    @Override // android.support.v4.app.DialogFragment, android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6437868)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6437868);
            return;
        }
        DismissCallback dismissCallback = this.dismissListener;
        if (dismissCallback != null) {
            dismissCallback.onDismissed(dialog, this.dismissed);
        }
        super.onDismiss(dialog);
    }

    /**
     * Wires up the views in order: the channel list, then the poster, the background close
     * handler, the title and the text block.
     */
    @Override // android.support.v4.app.Fragment
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10897214)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10897214);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The main channel list has to be found before either layout method runs, because both of
        // them set its visibility, decorations and layout manager.
        this.recyclerView = (RecyclerView) view.findViewById(R.id.share_recycle);
        // The channel grouping depends on the adapter having been set before this point; an
        // adapter set later is attached but not laid out again.
        if (DeviceUtil2.isTablet()) {
            setupChannelLayoutCompact(view);
        } else {
            setupChannelLayout(view);
        }
        SharePanelAdapter sharePanelAdapter = this.adapter;
        if (sharePanelAdapter != null) {
            this.recyclerView.setAdapter(sharePanelAdapter);
        }
        // posterImage and posterContainer must be found before updatePoster runs below, because it
        // changes both.
        this.posterImage = (ImageView) view.findViewById(R.id.share_image);
        this.posterContainer = (RoundFrameLayout) view.findViewById(R.id.share_image_container);
        this.posterImage.setOnClickListener(v -> onImageTapped(v));
        // Applies a poster that was given before the view existed.
        Bitmap bitmap = this.posterBitmap;
        if (bitmap != null) {
            updatePoster(bitmap);
        }
        // Tapping the dimmed background closes the panel through the shared close handler.
        view.findViewById(R.id.share_bg).setOnClickListener(this.closeClickListener);
        this.titleView = (TextView) view.findViewById(R.id.share_title);
        // An empty or missing title is replaced with a fixed default string, so the title row is
        // always shown on first display.
        bindText(TextUtils.isEmpty(this.title) ? "分享至" : this.title, this.titleView);
        // Runs last, after the title has been bound, so that bindPosterText can look up the other
        // text views in the finished layout.
        initTextPanel(view);
    }

    public void setTextConfig(PanelTextConfig textConfig) {
        this.textConfig = textConfig;
    }

    /**
     * Fills the text block and copies its summary only when the text config has order 1;
     * copyTextToClipboard relies on this null check.
     */
    public final void initTextPanel(View rootView) {
        Object[] objArr = {rootView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16111169)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16111169);
            return;
        }
        PanelTextConfig panelTextConfig = this.textConfig;
        if (panelTextConfig != null && panelTextConfig.getOrder() == 1) {
            bindPosterText(rootView);
            copyTextToClipboard(null);
        }
    }

    /**
     * Tablet layout. It hides the main list first and shows it again only for the single-row case,
     * so exactly one of the two layouts ends up visible when an adapter exists.
     */
    public final void setupChannelLayoutCompact(View rootView) {
        Object[] objArr = {rootView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5165354)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5165354);
            return;
        }
        LinearLayout shareUnifyChannelView = (LinearLayout) rootView.findViewById(R.id.share_unify_channel_view);
        View shareUnifyLine = rootView.findViewById(R.id.share_unify_line);
        ShareUnifyRecyclerView thirdRecycleView = (ShareUnifyRecyclerView) rootView.findViewById(R.id.rv_third_channel);
        ShareUnifyRecyclerView funcRecycleView = (ShareUnifyRecyclerView) rootView.findViewById(R.id.rv_func_channel);
        // Without an adapter, the main list stays hidden and the two-row view keeps its layout
        // default.
        this.recyclerView.setVisibility(View.GONE);
        rootView.findViewById(R.id.share_unify_title_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.share_panel_close).setOnClickListener(this.closeClickListener);
        if (this.adapter != null) {
            List<ShareItem> thirdChannel = new ArrayList<>();
            List<ShareItem> funcChannel = new ArrayList<>();
            // Each item is classed by the channel for its type; items whose type has no channel go
            // into neither list.
            for (ShareItem item : this.adapter.getItems()) {
                Channel2 channel2 = ShareChannelUtil.getChannelByType(item.getType());
                if (channel2 != null) {
                    if (channel2.isThirdChannel()) {
                        thirdChannel.add(item);
                    } else {
                        funcChannel.add(item);
                    }
                }
            }
            // Fewer than two third-party channels, or a channel limit of 101, keeps everything in
            // one row. Example: 1 third-party and 3 function items give a total of 4.
            if (thirdChannel.size() < 2 || getChannelLimit() == 101) {
                int total = thirdChannel.size() + funcChannel.size();
                this.recyclerView.setVisibility(View.VISIBLE);
                ShareItemSpacingDecoration decoration = new ShareItemSpacingDecoration();
                decoration.setUseUniformSpacing(true);
                this.recyclerView.addItemDecoration(decoration);
                // With a total of 5 or fewer, a grid with one column per item and auto-width items
                // fills the row; above 5, a horizontal scrolling list with fixed-width items is
                // used.
                if (total <= 5) {
                    this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), total));
                    this.adapter.setAutoWidth(true);
                } else {
                    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    this.adapter.setAutoWidth(false);
                }
                ((ViewGroup.MarginLayoutParams) this.recyclerView.getLayoutParams()).bottomMargin = DensityUtil.dpToPx(getContext(), 45.0f);
            } else {
                // The two-row mode shows third-party channels above function channels.
                shareUnifyChannelView.setVisibility(View.VISIBLE);
                thirdRecycleView.setVisibility(View.VISIBLE);
                funcRecycleView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams thirdLp = (LinearLayout.LayoutParams) thirdRecycleView.getLayoutParams();
                LinearLayout.LayoutParams funcLp = (LinearLayout.LayoutParams) funcRecycleView.getLayoutParams();
                funcLp.topMargin = DensityUtil.dpToPx(getContext(), 2.0f);
                // Text labels are shown only if neither row has more than 5 items; otherwise the
                // side margins of both rows and the divider's right margin are set to zero.
                boolean showTxt = thirdChannel.size() <= 5 && funcChannel.size() <= 5;
                if (!showTxt) {
                    DensityUtil.dpToPx(getContext(), 12.0f);
                    ((ViewGroup.MarginLayoutParams) shareUnifyLine.getLayoutParams()).rightMargin = 0;
                    thirdLp.rightMargin = 0;
                    funcLp.rightMargin = 0;
                    thirdLp.leftMargin = 0;
                    funcLp.leftMargin = 0;
                } else {
                    // Example: at density 3, 16dp is 48 px, and 48 × 0.96 = 46.08, which truncates
                    // to a 46 px side margin.
                    int margin2 = (int) (((float) DensityUtil.dpToPx(getContext(), 16.0f)) * 0.96f);
                    thirdLp.rightMargin = margin2;
                    funcLp.rightMargin = margin2;
                    thirdLp.leftMargin = margin2;
                    funcLp.leftMargin = margin2;
                }
                // Both rows use the larger count as their column count so their cells line up.
                // Example: 3 third-party and 4 function items give 4 columns.
                int columnCount = Math.max(thirdChannel.size(), funcChannel.size());
                thirdRecycleView.setupShareItems(getActivity(), thirdChannel, showTxt, columnCount, null, this.panelListener);
                funcRecycleView.setupShareItems(getActivity(), funcChannel, showTxt, columnCount, this.itemClickListener, this.panelListener);
            }
        }
    }

    /**
     * Phone layout. The spacing decoration is added to the main list in every case, and the main
     * list is given a 45dp bottom margin only if it ends up visible.
     */
    public final void setupChannelLayout(View rootView) {
        Object[] objArr = {rootView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8334706)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8334706);
            return;
        }
        LinearLayout shareUnifyChannelView = (LinearLayout) rootView.findViewById(R.id.share_unify_channel_view);
        View shareUnifyLine = rootView.findViewById(R.id.share_unify_line);
        ShareUnifyRecyclerView thirdRecycleView = (ShareUnifyRecyclerView) rootView.findViewById(R.id.rv_third_channel);
        ShareUnifyRecyclerView funcRecycleView = (ShareUnifyRecyclerView) rootView.findViewById(R.id.rv_func_channel);
        // Here the decoration keeps its default spacing; the tablet path sets uniform spacing.
        this.recyclerView.addItemDecoration(new ShareItemSpacingDecoration());
        rootView.findViewById(R.id.share_unify_title_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.share_panel_close).setOnClickListener(this.closeClickListener);
        if (this.adapter != null) {
            // With 5 or fewer items, one grid row holds them all with one column per item and no
            // overscroll effect. A zero item count would create a grid with zero
            // columns.
            if (this.adapter.getItemCount() <= 5) {
                this.recyclerView.setVisibility(View.VISIBLE);
                this.recyclerView.invalidateItemDecorations();
                this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), this.adapter.getItemCount()));
            } else {
                // Only used when the adapter has more than 5 items; items whose type has no
                // channel are dropped from both groups.
                List<ShareItem> thirdChannel = new ArrayList<>();
                List<ShareItem> funcChannel = new ArrayList<>();
                for (ShareItem item : this.adapter.getItems()) {
                    Channel2 channel2 = ShareChannelUtil.getChannelByType(item.getType());
                    if (channel2 != null) {
                        if (channel2.isThirdChannel()) {
                            thirdChannel.add(item);
                        } else {
                            funcChannel.add(item);
                        }
                    }
                }
                // A single horizontal scrolling row is used when there are at most 2 third-party
                // items, at most 1 function item, or at most 6 classed items in all. Example: 4 +
                // 3 = 7 with both counts above the limits gives two rows.
                if (thirdChannel.size() <= 2 || funcChannel.size() <= 1 || thirdChannel.size() + funcChannel.size() <= 6) {
                    this.recyclerView.setVisibility(View.VISIBLE);
                    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    this.adapter.setAutoWidth(false);
                } else {
                    shareUnifyChannelView.setVisibility(View.VISIBLE);
                    thirdRecycleView.setVisibility(View.VISIBLE);
                    funcRecycleView.setVisibility(View.VISIBLE);
                    // Example: 7 third-party and 2 function items give two rows with no text
                    // labels, because 7 > 5, and the divider's right margin is set to zero.
                    boolean showTxt = thirdChannel.size() <= 5 && funcChannel.size() <= 5;
                    if (!showTxt) {
                        ((ViewGroup.MarginLayoutParams) shareUnifyLine.getLayoutParams()).rightMargin = 0;
                    }
                    // Both rows share the larger item count as their column count.
                    int columnCount = Math.max(thirdChannel.size(), funcChannel.size());
                    thirdRecycleView.setupShareItems(getActivity(), thirdChannel, showTxt, columnCount, null, this.panelListener);
                    funcRecycleView.setupShareItems(getActivity(), funcChannel, showTxt, columnCount, this.itemClickListener, this.panelListener);
                }
            }
            // The list's own visibility decides the margin, so the two-row mode, which does not
            // show the list here, gets no 45dp gap.
            if (this.recyclerView.getVisibility() == View.VISIBLE) {
                ((ViewGroup.MarginLayoutParams) this.recyclerView.getLayoutParams()).bottomMargin = DensityUtil.dpToPx(getContext(), 45.0f);
            }
        }
    }

    /**
     * Builds the custom dialog with the fragment's theme and the share listener held at this
     * moment; a listener set later does not reach the dialog.
     */
    @Override // android.support.v4.app.DialogFragment
    @NonNull
    public SharePanelDialog onCreateDialog(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5755148)) {
            return (SharePanelDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5755148);
        }
        // Dialog cancels are routed into onPanelDismissed, so they get the same slide-out
        // animation as the other close paths.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialog) {
                SharePanelFragment.this.onPanelDismissed(dialog);
            }
        };
        return new SharePanelDialog(getContext(), getTheme(), dismissListener, this.shareListener);
    }

    /**
     * Called when the slide-out animation ends. It performs the real removal, and then finishes
     * the host activity if finishOnDismiss is set and the fragment still has one.
     */
    public void dismissAndFinish() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14691022)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14691022);
            return;
        }
        // Calls the base class directly: the overridden dismissAllowingStateLoss would start
        // another slide-out and never remove the fragment.
        super.dismissAllowingStateLoss();
        if (this.finishOnDismiss && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The dialog behind the panel; it turns cancels into the fragment's animated close and reports
     * back presses as cancelled shares.
     */
    public static class SharePanelDialog extends Dialog {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Always non-null when the dialog is built by onCreateDialog; a null value leaves normal
         * cancel behaviour in place.
         */
        public DialogInterface.OnDismissListener dismissListener;
        public ShareStatusListener shareListener;

        public SharePanelDialog(@NonNull Context context, @StyleRes int themeResId, DialogInterface.OnDismissListener dismissListener, ShareStatusListener shareListener) {
            super(context, themeResId);
            Object[] objArr = {context, new Integer(themeResId), dismissListener, shareListener};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2592209)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2592209);
                return;
            }
            this.dismissListener = dismissListener;
            this.shareListener = shareListener;
        }

        /**
         * When a dismiss listener is set, the platform cancel is not called; the listener's
         * animated close removes the dialog later.
         */
        @Override
        public void cancel() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7720149)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7720149);
            } else if (this.dismissListener != null) {
                this.dismissListener.onDismiss(this);
            } else {
                super.cancel();
            }
        }

        /**
         * Reports the back press as a CANCEL result on the INVALID channel before the default
         * handling.
         */
        @Override
        public void onBackPressed() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6095122)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6095122);
                return;
            }
            if (this.shareListener != null) {
                this.shareListener.onShareResult(Channel2.INVALID, ShareCallback.ShareEventType.CANCEL);
            }
            // The base Dialog back handling cancels a cancelable dialog, which reaches the
            // overridden cancel and so the animated close.
            super.onBackPressed();
        }
    }

    /**
     * Handles dialog cancels: it records the close as dismissed, asks for the host activity to be
     * finished, and starts the slide-out.
     */
    private void onPanelDismissed(DialogInterface dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4665172)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4665172);
            return;
        }
        this.dismissed = true;
        this.finishOnDismiss = true;
        animateOut();
    }

    /**
     * Runs only when the root view and the share_image and share_bg children exist. It animates
     * share_layout and share_bg and then sets the shared channel flag.
     */
    public void animateIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 518105)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 518105);
            return;
        }
        View view = this.rootView;
        // The view checks make the method return without effect when it is called before
        // inflation.
        if (view != null && view.findViewById(R.id.share_image) != null && this.rootView.findViewById(R.id.share_bg) != null) {
            // Slides share_layout up from one full self-height below its place (fromY
            // 1.0) to its resting position over 200ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillEnabled(true);
            translateAnimation.setInterpolator(getContext(), android.R.anim.decelerate_interpolator);
            this.rootView.findViewById(R.id.share_layout).startAnimation(translateAnimation);
            // The background fades from transparent to opaque over the same 200ms as the slide,
            // and fill-after keeps the final state.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setFillEnabled(true);
            this.rootView.findViewById(R.id.share_bg).startAnimation(alphaAnimation);
            // This static flag is the only state shared with other classes here; animateOut sets
            // it back to false.
            ShareChannelUtils.enabled = true;
        }
    }

    /**
     * Shared by every close path. If the root view or its share_layout or share_bg child is
     * missing, nothing is animated and dismissAndFinish is never reached, so the fragment stays.
     */
    public void animateOut() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12863979)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12863979);
            return;
        }
        View view = this.rootView;
        if (view != null && view.findViewById(R.id.share_layout) != null && this.rootView.findViewById(R.id.share_bg) != null) {
            // The reverse of the slide-in: share_layout moves from its place down by one full
            // height over 200ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(true);
            translateAnimation.setFillEnabled(true);
            this.rootView.findViewById(R.id.share_layout).startAnimation(translateAnimation);
            // The listener is attached right after startAnimation; removal waits for
            // onAnimationEnd so that the slide can finish on screen.
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationStart(Animation animation) {
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationEnd(Animation animation) {
                    SharePanelFragment.this.dismissAndFinish();
                }

                @Override // android.view.animation.Animation.AnimationListener
                public void onAnimationRepeat(Animation animation) {
                }
            });
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setFillEnabled(true);
            this.rootView.findViewById(R.id.share_bg).startAnimation(alphaAnimation);
            // Cleared when the close starts, not when the animation ends.
            ShareChannelUtils.enabled = false;
        }
    }

    /**
     * Assigned in the constructor and used for the background tap in onViewCreated and for the
     * close button in both channel layouts.
     */
    public View.OnClickListener closeClickListener;

    public void setShareListener(ShareStatusListener shareListener) {
        Object[] objArr = {shareListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13620559)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13620559);
        } else if (shareListener != null) {
            this.shareListener = shareListener;
        }
    }

    /**
     * Expects textConfig to be non-null; initTextPanel calls it only after checking. The summary
     * is copied only when the config is checked and the summary is not empty.
     */
    public void copyTextToClipboard(ShareUtils.CopyResultCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14813943)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14813943);
            return;
        }
        // The icon name is used as the confirmation hint shown after copying.
        String text = this.textConfig.getSummary();
        String hintWhenCopied = this.textConfig.getIconName();
        if (this.textConfig.isChecked() && !TextUtils.isEmpty(text)) {
            View anchor = this.rootView;
            if (TextUtils.isEmpty(hintWhenCopied)) {
                // An empty hint falls back to the share_copy_success string resource.
                hintWhenCopied = getContext().getText(R.string.share_copy_success).toString();
            }
            ShareUtils.copyPanelText(anchor, text, hintWhenCopied, callback);
        }
    }

    /**
     * Binds the title, subtitle and summary into the text block with bindText, which hides any of
     * them whose text is empty.
     */
    public void bindPosterText(View rootView) {
        Object[] objArr = {rootView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7475308)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7475308);
            return;
        }
        TextView titleText = (TextView) rootView.findViewById(R.id.poster_panel_title);
        TextView subTitleText = (TextView) rootView.findViewById(R.id.poster_panel_desc);
        TextView contentText = (TextView) rootView.findViewById(R.id.poster_panel_content);
        LinearLayout mLlContent = (LinearLayout) rootView.findViewById(R.id.content_ll);
        // Each field goes through bindText, so HTML in the config is parsed and only its colour
        // spans are kept.
        bindText(this.textConfig.getTitle(), titleText);
        bindText(this.textConfig.getSubtitle(), subTitleText);
        bindText(this.textConfig.getSummary(), contentText);
        // The content container is shown only for a non-empty summary; otherwise its visibility is
        // left as the layout sets it.
        if (mLlContent != null && !TextUtils.isEmpty(this.textConfig.getSummary())) {
            mLlContent.setVisibility(View.VISIBLE);
            // A missing or empty title means the title view was hidden, so the content's top
            // margin is removed to avoid an empty gap above it.
            if (titleText == null || TextUtils.isEmpty(titleText.getText())) {
                ((LinearLayout.LayoutParams) mLlContent.getLayoutParams()).topMargin = 0;
            }
        }
    }

    /**
     * Static accessor for a fragment's share listener; the fragment argument must not be null.
     */
    public static ShareStatusListener getShareListener(SharePanelFragment fragment) {
        return fragment.shareListener;
    }
}
