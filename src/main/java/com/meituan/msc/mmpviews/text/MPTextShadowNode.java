/*
 * Measures a text node for Yoga layout by one of two paths chosen on each layout pass.
 * onBeforeLayout takes the raw-text path when the config flag is on and the node has no child or a
 * single MPRawTextShadowNode child: it stores the transformed string and a TextConfig of the
 * current style. Otherwise it builds a Spannable from the subtree. The registered measure function
 * then measures either through a throwaway MPReactTextView configured from the TextConfig, or
 * through BoringLayout/StaticLayout on the spannable, switching to the spannable path if leaf
 * measurement throws. onPrepareUpdate sends whichever content was built to the view, and static
 * counters and timers accumulate across all instances until resetStatistics.
 */
package com.meituan.msc.mmpviews.text;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.msc.yoga.YogaConstants;
import com.meituan.android.msc.yoga.YogaDirection;
import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.android.msc.yoga.YogaMeasureOutput;
import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ReactShadowNode;
import com.meituan.msc.uimanager.ShadowNodeRegistry;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.NativeViewHierarchyOptimizer;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.views.text.FontMetricsUtil;
import com.meituan.msc.views.text.InlineViewPlaceholderSpan;
import com.meituan.msc.views.text.ReactTextUpdate;
import com.meituan.msc.views.text.TextTransform;
import com.meituan.msc.views.text.TextViewManagerCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.M)
public class MPTextShadowNode extends MPBaseTextShadowNode {

    static {
        PaladinFacade.recordId(-4418818482999743501L);
    }

    /**
     * Shared by every instance; measureText sets its text size on each call before using it, so no
     * font size carries over between nodes.
     */
    public static final TextPaint sTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Global switch; when false, onBeforeLayout and the measure function both take the spannable
     * path whatever useRawTextOptimization says.
     */
    public static boolean sUseMeasureFunction = true;
    /**
     * Adds up only the time spent creating and configuring the text view in measureForLeafNode,
     * not its final measureTextSize call.
     */
    public static long sMeasureTimeNs = 0;
    /**
     * Adds up the wall time of every measure-function call on any node, on either path and
     * including the fallback.
     */
    public static long sLayoutTimeNs = 0;
    /**
     * Built only on the spannable path; null on the raw-text path, where measureText returns 0.
     */
    public @Nullable
    Spannable spannable;

    /**
     * Built only on the raw-text path; while it is null, measureForLeafNode returns 0.
     */
    public @Nullable
    TextConfig textConfig;
    /**
     * Captured in onBeforeLayout so the measure fallback can rebuild the spannable with the same
     * context.
     */
    public NativeViewHierarchyOptimizer uiContext;

    /**
     * String form of the transformed raw text child, or an empty string when there is no child;
     * cleared whenever the spannable path is used.
     */
    public String rawText;
    /**
     * Recomputed on every onBeforeLayout; the measure function clears it if leaf measurement
     * throws, and it stays off until the next onBeforeLayout.
     */
    public boolean useRawTextOptimization;
    public boolean shouldNotifyOnTextLayout;
    /**
     * Together with optimizedLayoutCount this gives the share of passes on the raw-text path, e.g.
     * 10 and 7 mean 7 of 10 passes used TextConfig measurement.
     */
    public static int beforeLayoutCount = 0;
    public static int optimizedLayoutCount = 0;

    public static void resetStatistics() {
        sMeasureTimeNs = 0;
        sLayoutTimeNs = 0;
        beforeLayoutCount = 0;
        optimizedLayoutCount = 0;
    }

    public MPTextShadowNode() {
        this(null);
    }

    public MPTextShadowNode(@Nullable TextViewManagerCallback props) {
        super(props);
        registerMeasureFunction();
    }

    @Override
    public boolean isTextNode() {
        return true;
    }

    @Override
    public boolean isContainer() {
        return false;
    }

    /**
     * Virtual nodes get no measure function of their own; they return before setMeasureFunction is
     * called.
     */
    public final void registerMeasureFunction() {
        if (isVirtual()) {
            return;
        }
        setMeasureFunction(measureFunction);
    }

    public final YogaMeasureFunction measureFunction =
            new YogaMeasureFunction() {
                @Override
                public long measure(
                        YogaNode node,
                        float width,
                        YogaMeasureMode widthMode,
                        float height,
                        YogaMeasureMode heightMode) {
                    long startTimeNs = System.nanoTime();
                    long result;
                    // Both the per-node flag and the global switch must be on, the same condition
                    // onBeforeLayout used when it chose which content to build.
                    if (useRawTextOptimization && sUseMeasureFunction) {
                        try {
                            result = measureForLeafNode(width, widthMode);
                        } catch (Exception e) {
                            // 统一使用text进行测高
                            useRawTextOptimization = false;
                            rawText = null;
                            textConfig = null;
                            // Clearing rawText and textConfig first means the next onPrepareUpdate
                            // sends only the rebuilt spannable. Reusing the stored uiContext lets
                            // measureText run at once in this same call.
                            spannable = spannedFromShadowNode(MPTextShadowNode.this, null, true, uiContext);
                            result = measureText(width, widthMode);
                        }
                    } else {
                        result = measureText(width, widthMode);
                    }
                    long endTimeNs = System.nanoTime();
                    // Includes the time spent in the fallback, because it is measured around both
                    // paths.
                    sLayoutTimeNs += endTimeNs - startTimeNs;
                    return result;
                }
            };

    @Override
    public void markTextDirty() {
        super.markTextDirty();
        super.markUpdated();
    }

    @Override
    public void onPrepareUpdate(UIViewOperationQueue uiViewOperationQueue) {
        super.onPrepareUpdate(uiViewOperationQueue);
        // padding order: start, top, end, bottom
        ReactTextUpdate reactTextUpdate =
                new ReactTextUpdate(
                        textConfig,
                        spannable,
                        -1,
                        containsImages,
                        getPaddingValue(4),
                        getPaddingValue(1),
                        getPaddingValue(5),
                        getPaddingValue(3),
                        getAdjustedGravity(),
                        textBreakStrategy,
                        justificationMode);

        // Keyed by the react tag so the update reaches this node's view; at most one of textConfig
        // and spannable is non-null, which tells the view which path produced the content.
        uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), reactTextUpdate);

        if (isDebugEnabled()) {
            MSCLogger.d("MPTextShadowNode", "onCollectExtraUpdates: " + getDebugInfo());
        }
    }

    @Override
    public void onBeforeLayout(NativeViewHierarchyOptimizer uiContext) {
        // Stored before the path choice so the measure fallback can rebuild the spannable later
        // without being handed a context.
        this.uiContext = uiContext;
        beforeLayoutCount++;
        // Checked afresh on each pass, so a node that gains a nested or second child goes back to
        // the spannable path.
        useRawTextOptimization = MSCRenderConfig.isRawTextOptimizationEnabled() && hasOnlyRawTextChildren();
        if (useRawTextOptimization) {
            optimizedLayoutCount++;
        }
        if (!useRawTextOptimization || !sUseMeasureFunction) {
            rawText = null;
            textConfig = null;
            // 1.计算文字&Span
            spannable = spannedFromShadowNode(this, null, true, uiContext);
        } else {
            spannable = null;
            // 1.获取rawTextValue
            MPRawTextShadowNode textNode = getChildCount() == 0 ? null : (MPRawTextShadowNode) getChildAt(0);
            CharSequence contentSequence = "";
            if (textNode != null) {
                // The node's text transform is applied here, so measurement and the view both see
                // the transformed string.
                contentSequence = TextTransform.apply(textNode.getText(), textAttributes.getTextTransform());
                textNode.markUpdateSeen();
            }
            // 2.保存textConfig
            textConfig = createTextConfig(contentSequence);
            // A null result from the transform is stored as an empty string rather than null.
            rawText = contentSequence == null ? "" : contentSequence.toString();
        }
        if (isDebugEnabled()) {
            MSCLogger.d("MPTextShadowNode", "onBeforeLayout: " + getDebugInfo());
        }
        // Marks both text-dirty and updated, so layout remeasures and onPrepareUpdate runs
        // again with the new content.
        markTextDirty();
    }

    /**
     * Copies the node's current text style fields into a TextConfig, which measureForLeafNode
     * applies to its text view and onPrepareUpdate sends on.
     */
    public TextConfig createTextConfig(CharSequence contentSequence) {
        final int sdkInt = Build.VERSION.SDK_INT;
        final TextConfig.Builder builder = new TextConfig.Builder();
        builder.setText(contentSequence != null ? contentSequence : "")
                .setColor(color)
                .setFontSize(textAttributes.getEffectiveFontSize())
                .setFontStyle(fontStyle)
                .setFontWeight(fontWeight)
                .setTextAlign(textAlign)
                .setTextShadowOffsetDx(textShadowOffsetDx)
                .setTextShadowOffsetDy(textShadowOffsetDy)
                .setTextShadowRadius(textShadowRadius)
                .setTextShadowColor(textShadowColor)
                .setNotifyOnTextLayout(shouldNotifyOnTextLayout);
        // Background colour is copied only when it was explicitly set, so the config's own default
        // applies otherwise.
        if (isBackgroundColorSet) {
            builder.setBackgroundColorSet(true).setBackgroundColor(backgroundColor);
        }
        // The three decoration flags and their colours are copied together, and only when at least
        // one decoration is on.
        if (isUnderlineTextDecorationSet || isLineThroughTextDecorationSet || isOverlineTextDecorationSet) {
            builder.setUnderlineTextDecoration(isUnderlineTextDecorationSet)
                    .setUnderlineColor(underlineColor)
                    .setLineThroughTextDecoration(isLineThroughTextDecorationSet)
                    .setLineThroughColor(lineThroughColor)
                    .setOverlineTextDecoration(isOverlineTextDecorationSet)
                    .setOverlineColor(overlineColor);
        }
        final float letterSpacing = textAttributes.getEffectiveLetterSpacing();
        // NaN means no letter spacing was resolved, so the builder keeps its default.
        if (!Float.isNaN(letterSpacing)) {
            builder.setLetterSpacing(letterSpacing);
        }

        // Break strategy is copied only from API 23 (M) up, and justification mode only from API
        // 26 (O) up.
        if (sdkInt >= Build.VERSION_CODES.M) {
            builder.setTextBreakStrategy(textBreakStrategy);
        }
        if (sdkInt >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(justificationMode);
        }
        builder.setLineHeight(textAttributes.getEffectiveLineHeight());
        builder.setNumberOfLines(this.numberOfLines);
        // Ellipsizing is kept only with a finite line limit and auto-fit off; e.g. numberOfLines 2
        // without adjustsFontSizeToFit keeps ellipsizeLocation, while Integer.MAX_VALUE gives
        // null.
        builder.setEllipsizeLocation((this.numberOfLines != Integer.MAX_VALUE && !this.adjustsFontSizeToFit) ? this.ellipsizeLocation : null);
        return builder.build();
    }

    /**
     * Formats as node hash / config hash / text hash, with "null" for any part that is missing.
     */
    public final String getDebugInfo() {
        return hashCode() + "/"
                + (textConfig == null ? "null" : textConfig.hashCode()) + "/"
                + (textConfig != null && textConfig.getText() != null ? textConfig.getText().hashCode() : "null");
    }

    /**
     * Under RTL layout the values 5 and 3 swap, so the text mirrors; any other value, e.g. 1,
     * passes through unchanged. measureText maps 3, 5 and 1 to normal, opposite and centre
     * alignment.
     */
    public final int getAdjustedGravity() {
        final YogaDirection layoutDirection = getLayoutInfo();
        int gravity = textAlign;
        if (layoutDirection == YogaDirection.RTL) {
            if (textAlign == 5) {
                gravity = 3;
            } else if (textAlign == 3) {
                gravity = 5;
            }
        }
        return gravity;
    }

    /**
     * Returns a packed Yoga width and height for the spannable, or 0 when there is no spannable.
     */
    public final long measureText(float width, YogaMeasureMode widthYogaMeasureMode) {
        if (spannable == null) {
            return 0;
        }
        TextPaint textPaint = sTextPaint;
        textPaint.setTextSize(textAttributes.getEffectiveFontSize());
        Spanned text = com.facebook.infer.annotation.Assertions.assertNotNull(spannable);
        // Non-null metrics mean the text can be laid out as a single simple line, with width
        // boring.width.
        BoringLayout.Metrics boring = BoringLayout.isBoring(text, textPaint);

        // Desired width is computed only for text that is not boring; otherwise it is NaN, which
        // the second branch rules out through isUndefined.
        float desiredWidth = boring == null ? Layout.getDesiredWidth(text, textPaint) : Float.NaN;

        // a negative width is treated like an undefined one
        boolean unconstrainedWidth =
                widthYogaMeasureMode == YogaMeasureMode.UNDEFINED || width < 0;

        int height = 0;
        Layout layout;
        // ALIGN_NORMAL stays as the default for any gravity value the switch does not match.
        Layout.Alignment textAlign = Layout.Alignment.ALIGN_NORMAL;
        switch (getAdjustedGravity()) {
            case 3:
                textAlign = Layout.Alignment.ALIGN_NORMAL;
                break;
            case 5:
                textAlign = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case 1:
                textAlign = Layout.Alignment.ALIGN_CENTER;
                break;
        }

        // E.g. a boring width of 120 against an AT_MOST width of 200 lays out here at 120, while a
        // width of 100 falls through to the wrapping branch; in the first two branches height
        // stays 0.
        if (boring != null && (unconstrainedWidth || boring.width <= width)) {
            // Is used when the text is only one line and the width is unknown or wide enough.

            layout =
                    BoringLayout.make(
                            text,
                            textPaint,
                            boring.width,
                            textAlign,
                            1f,
                            0f,
                            boring,
                            includeFontPadding);
        } else if (boring == null
                && (unconstrainedWidth || !YogaConstants.isUndefined(desiredWidth) && desiredWidth <= width)) {
            // Is used when the text fits into its desired width.
            final int finalWidth = (int) Math.ceil(desiredWidth);

            // Below API 23 (M) the constructor is used, so break strategy and hyphenation
            // frequency are not applied.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layout =
                        new StaticLayout(
                                text,
                                textPaint,
                                finalWidth,
                                textAlign,
                                1.f,
                                0.f,
                                includeFontPadding);
            } else {
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, finalWidth)
                        .setAlignment(textAlign)
                        .setLineSpacing(0.f, 1.f)
                        .setIncludePad(includeFontPadding)
                        .setBreakStrategy(textBreakStrategy)
                        .setHyphenationFrequency(hyphenationFrequency);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setJustificationMode(justificationMode);
                }

                // This setter exists only from API 28 (P) up; any failure is logged and the layout
                // is still built.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        builder.setUseLineSpacingFromFallbacks(true);
                    } catch (Throwable e) {
                        MSCLogger.warn("[ReactTextShadowNode@measure]", null, e);
                    }
                }
                layout = builder.build();
            }
        } else { // Is used when the text has to wrap at the known width.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layout =
                        new StaticLayout(
                                text,
                                textPaint,
                                (int) width,
                                textAlign,
                                1.f,
                                0.f,
                                includeFontPadding);
            } else {
                // Hyphenation here is fixed at normal rather than taken from the node's
                // hyphenationFrequency field as in the branch above.
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, (int) width)
                        .setAlignment(textAlign)
                        .setLineSpacing(0.f, 1.f)
                        .setIncludePad(includeFontPadding)
                        .setBreakStrategy(textBreakStrategy)
                        .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        builder.setUseLineSpacingFromFallbacks(true);
                    } catch (Throwable e) {
                        MSCLogger.error("[ReactTextShadowNode@measure]", null, e);
                    }
                }

                layout = builder.build();
            }

            // With optimization off, a plain TextView lays out the same spannable at the computed
            // width, and its layout replaces ours if it is taller, so height becomes the larger of
            // the two.
            if (!isMeasureOptimizeEnabled()) {
                Layout staticLayout = createMeasureLayout(layout.getWidth());
                if (staticLayout != null && layout.getHeight() < staticLayout.getHeight()) {
                    layout = staticLayout;
                }
                height = layout.getHeight();
            }
        }

        int width1 = layout.getWidth();
        // With optimization on, height always comes from the layout. Otherwise a height still at 0
        // comes from the layout, and the width widens to the TextView's natural width, e.g. 120
        // against 124 gives 124, while -1 leaves it unchanged.
        if (isMeasureOptimizeEnabled()) {
            height = layout.getHeight();
        } else if (height == 0) {
            height = layout.getHeight();
            width1 = Math.max(measureTextWidth(), width1);
        }

        // On every measurement while onTextLayout is set, the per-line font metrics are sent to JS
        // as topTextLayout, addressed by page id and react tag.
        if (shouldNotifyOnTextLayout) {
            WritableArray textSizes = FontMetricsUtil.getFontMetrics(text, layout, sTextPaint, getThemedContext());
            WritableMap payload = Arguments.createMap();
            payload.putArray("lines", textSizes);
            getThemedContext()
                    .getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getThemedContext().getRuntimeDelegate().getPageId(), this.getReactTag(), "topTextLayout", payload);
        }

        // Height is cut at the bottom of the last allowed line, e.g. numberOfLines 2 on a 5-line
        // layout returns getLineBottom(1); -1 disables the cut.
        if (numberOfLines != -1 &&
                numberOfLines < layout.getLineCount()) {
            return YogaMeasureOutput.make(width1, layout.getLineBottom(numberOfLines - 1));
        } else {
            return YogaMeasureOutput.make(width1, height);
        }
    }

    /**
     * Calculates the layout of the inline views referenced by the prepared spannable.
     */
    @Override
    public List<ReactShadowNode> getLayoutChildren(ShadowNodeRegistry root) {
        // With no inline views a new empty list is returned and the spannable is not read.
        if (inlineViews == null || inlineViews.isEmpty()) {
            return new ArrayList<>();
        }
        Spanned text = com.facebook.infer.annotation.Assertions.assertNotNull(spannable);
        // Each placeholder span carries an inline child's react tag; the children are collected in
        // span order, and each one is laid out before it is returned.
        InlineViewPlaceholderSpan[] spans = text.getSpans(0, text.length(), InlineViewPlaceholderSpan.class);
        List<ReactShadowNode> children = new ArrayList<>(spans.length);

        // Gather children of this TextShadowNode
        for (InlineViewPlaceholderSpan span : spans) {
            int reactTag = span.getReactTag();
            ReactShadowNode child = this.inlineViews.get(reactTag);
            child.calculateLayout();
            children.add(child);
        }
        return children;
    }

    @SuppressLint("WrongConstant")
    public final long measureForLeafNode(float width, YogaMeasureMode widthYogaMeasureMode) {
        if (textConfig == null) {
            return 0;
        }
        long measureForLeafNode = System.nanoTime();
        MPReactTextView reactTextView = new MPReactTextView(getThemedContext());
        textConfig.applyTo(reactTextView);
        reactTextView.setId(getReactTag());

        boolean unconstrainedWidth =
                widthYogaMeasureMode == YogaMeasureMode.UNDEFINED || width < 0;
        final int widthSpec =
                View.MeasureSpec.makeMeasureSpec(
                        (unconstrainedWidth) ? 0 : (int) width, View.MeasureSpec.AT_MOST);

        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        reactTextView.setupTextInfo(textConfig);
        sMeasureTimeNs += System.nanoTime() - measureForLeafNode;

        if (isDebugEnabled()) {
            MSCLogger.d("MPTextShadowNode", "measureForLeafNode: " + getDebugInfo());
        }
        // The packed Yoga size comes from the view's own measurement against the two specs.
        return reactTextView.measureTextSize(widthSpec, heightSpec, textConfig);
    }

    /**
     * Lays out a plain TextView at exactly the given width, with a height spec of 0, which is
     * UNSPECIFIED; returns null without a spannable.
     */
    public final Layout createMeasureLayout(int width) {
        TextView textView = new TextView(getThemedContext().getApplicationContext());
        if (spannable == null) {
            return null;
        }
        textView.setWidth(width);
        textView.setText(spannable);
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        return textView.getLayout();
    }

    /**
     * Both specs are 0 (UNSPECIFIED), so the result is the text's unwrapped natural width; -1 when
     * there is no spannable or no layout.
     */
    public final int measureTextWidth() {
        TextView textView = new TextView(getThemedContext().getApplicationContext());
        if (spannable == null) {
            return -1;
        }
        textView.setText(spannable);
        textView.measure(0, 0);
        return textView.getLayout() != null ? textView.getLayout().getWidth() : -1;
    }

    /**
     * Read from the runtime delegate on each call; measureText asks it twice per measurement.
     */
    public final boolean isMeasureOptimizeEnabled() {
        return getThemedContext().getRuntimeDelegate().enableTextMeasureOptimize();
    }

    /**
     * True for no children or for exactly one raw text child; any other mix of children uses the
     * spannable path.
     */
    public final boolean hasOnlyRawTextChildren() {
        return getChildCount() == 0 || (getChildCount() == 1 && getChildAt(0) instanceof MPRawTextShadowNode);
    }

    @Override
    public void updateExtraStyle(JSONObject styles) throws JSONException {
        if (styles == null) {
            return;
        }
        // whiteSpace nowrap is rewritten in place as numberOfLines 1 in the same JSONObject,
        // replacing any numberOfLines value already there.
        if (styles.has("whiteSpace") && "nowrap".equals(styles.getString("whiteSpace"))) {
            styles.put("numberOfLines", 1);
        }
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        // Converted from DIP to pixels before storing, e.g. 2 dip at density 3 gives 6 px.
        super.setLetterSpacing(PixelUtil.toPixelFromDIP(letterSpacing));
    }


    @ReactProp(name = "onTextLayout")
    public void setShouldNotifyOnTextLayout(boolean shouldNotifyOnTextLayout) {
        // Read by createTextConfig for the raw-text path and checked directly by measureText on
        // the spannable path.
        this.shouldNotifyOnTextLayout = shouldNotifyOnTextLayout;
    }

    @ReactProp(name = "wordBreak")
    public void setWordBreak(String wordBreak) {
    }

    /**
     * Returns false, so every debug log call guarded by it is skipped.
     */
    public final boolean isDebugEnabled() {
        return false;
    }
}
