/*
 * Measures how a React Native text node tree would lay out at a given width, with no view on
 * screen. The request's node tree is rebuilt as shadow nodes, turned into a Spannable, laid out
 * with a StaticLayout and read back as overall width and height plus per-line start, end, content,
 * width, height and bottom. Both API methods share computeTextSize and report any Throwable
 * through msiContext.onError. All shadow nodes get one lazily created ThemedReactContext that is
 * kept in a static field.
 */
package com.meituan.android.mrn.msi.api.textsize;

import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.text.ReactBaseTextShadowNode;
import com.facebook.react.views.text.ReactRawTextShadowNode;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.glidesupport.GlideBasedReactTextInlineImageShadowNode;
import com.meituan.android.mrn.component.mrntextview.LineBreakSpacer;
import com.meituan.android.mrn.msi.api.BaseMrnMsiApi;
import com.meituan.android.mrn.msi.api.textsize.bean.TextSizeRequest;
import com.meituan.android.mrn.msi.api.textsize.bean.TextSizeResponse;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

/**
 * 提供MRN基础的文本尺寸计算方法。
 */
public class TextSizeApi extends BaseMrnMsiApi {
    /**
     * Built once from the first ReactApplicationContext passed in and reused after that, so later
     * contexts are ignored; it is volatile so the double-checked locking in getSharedInstance sees
     * a fully built object on any thread.
     */
    public static volatile ThemedReactContext cachedInstance;
    /**
     * Each method in this class first checks this field, and when an installed redirect claims
     * that method's id, the redirect's result is used instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ThemedReactContext getSharedInstance(ReactApplicationContext context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13943863)) {
            return (ThemedReactContext) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13943863);
        }
        if (cachedInstance == null) {
            synchronized (TextSizeApi.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a context.
                if (cachedInstance == null) {
                    cachedInstance = new ThemedReactContext(context, context);
                }
            }
        }
        return cachedInstance;
    }

    /**
     * Lays out text at the given pixel width with a new anti-aliased TextPaint, normal alignment,
     * no font padding and no extra line spacing; the width is truncated to int, so 100.7 px
     * becomes 100.
     */
    public StaticLayout createStaticLayout(Spannable text, float width) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text, width}, this, changeQuickRedirect, 10676270)) {
            return (StaticLayout) PatchProxy.accessDispatch(new Object[]{text, width}, this, changeQuickRedirect, 10676270);
        }
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // From API 23 on, StaticLayout.Builder is used, which also sets normal hyphenation; older
        // releases use the constructor with spacing multiplier 1 and extra 0, which has no
        // hyphenation setting.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, (int) width)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
                        .setIncludePad(false)
                        .setLineSpacing(0, 1)
                        .build() :
                new StaticLayout(text, textPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1f, 0.f,
                        false);
    }

    /**
     * Asynchronous form: the result goes to msiContext.onSuccess, and any Throwable from
     * computeTextSize, runtime exceptions from bad input included, is logged and reported through
     * onError with ApiErrors.fromCode(57998).
     */
    @MsiApiMethod(name = "calculateTextSize", request = TextSizeRequest.class, response = TextSizeResponse.class, scope = "mrn")
    public void calculateTextSize(TextSizeRequest param, MsiContext msiContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{param, msiContext}, this, changeQuickRedirect, 13356315)) {
            PatchProxy.accessDispatch(new Object[]{param, msiContext}, this, changeQuickRedirect, 13356315);
            return;
        }
        try {
            TextSizeResponse response = computeTextSize(param, msiContext);
            msiContext.onSuccess(response);
        } catch (Throwable ex) {
            FLog.e("TextSizeApi@calculateTextSize", ex.toString());
            // getMessage can be null, for example for a bare NullPointerException, while the
            // logged toString still names the exception class.
            msiContext.onError(ex.getMessage(), ApiErrors.fromCode(57998));
        }
    }

    /**
     * Synchronous form: returns the response directly, and on a Throwable it logs, calls onError
     * with the same code as the asynchronous form and then returns null.
     */
    @MsiApiMethod(name = "calculateTextSizeSync", request = TextSizeRequest.class, response = TextSizeResponse.class, scope = "mrn")
    public TextSizeResponse calculateTextSizeSync(TextSizeRequest param, MsiContext msiContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{param, msiContext}, this, changeQuickRedirect, 16146846)) {
            return (TextSizeResponse) PatchProxy.accessDispatch(new Object[]{param, msiContext}, this, changeQuickRedirect, 16146846);
        }

        try {
            return computeTextSize(param, msiContext);
        } catch (Throwable ex) {
            FLog.e("TextSizeApi@calculateTextSizeSync", ex.toString());
            msiContext.onError(ex.getMessage(), ApiErrors.fromCode(57998));
        }
        return null;
    }

    /**
     * 通过接口传递的 shadowNode树构造 ReactShadowNode树。
     *
     * @param node 根节点
     * @param father 若是该方法递归调用的，表示父节点；默认为null
     * @return 根节点构造的 ReactShadowNode 对象
     */
    public ReactShadowNode buildShadowTree(TextSizeRequest.Node node, ReactShadowNode father, MsiContext msiContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{node, father, msiContext}, this, changeQuickRedirect, 2541942)) {
            return (ReactShadowNode) PatchProxy.accessDispatch(new Object[]{node, father, msiContext}, this, changeQuickRedirect, 2541942);
        }
        // A null node adds nothing: a null entry in subNodes is skipped, and a null root makes
        // computeTextSize return an empty response.
        if (node == null) {
            return null;
        }
        ReactShadowNode son = createShadowNode(node, msiContext);
        // Depth first: each node is appended after its father's existing children before its own
        // subNodes are visited, so children keep the order of subNodes.
        if (father != null) {
            father.addChildAt(son, father.getChildCount());
        }
        if (node.subNodes != null && !node.subNodes.isEmpty()) {
            for (TextSizeRequest.Node subNode: node.subNodes) {
                buildShadowTree(subNode, son, msiContext);
            }
        }
        return son;
    }

    /**
     * 计算前端传递的ShadowNode树的高宽等参数。
     *
     * @param param 接口参数定义。
     * @return 计算后的结果。
     */
    public TextSizeResponse computeTextSize(TextSizeRequest param, MsiContext msiContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{param, msiContext}, this, changeQuickRedirect, 5706930)) {
            return (TextSizeResponse) PatchProxy.accessDispatch(new Object[]{param, msiContext}, this, changeQuickRedirect, 5706930);
        }
        TextSizeResponse response = new TextSizeResponse();
        // A maxWidth of zero or less returns the response as constructed, with linesInfo left
        // unfilled.
        if (param != null && param.params != null && param.params.maxWidth <= 0) {
            return response;
        }
        // maxWidth arrives in DIP and is converted to pixels for the layout, and fillLayoutInfo
        // converts the measured sizes back to DIP.
        float maxWidth = PixelUtil.toPixelFromDIP(param.params.maxWidth);
        ReactShadowNode root = buildShadowTree(param.params.node, null, msiContext);
        // 本逻辑只支持上述几种文本类型。
        if (root instanceof GlideBasedReactTextInlineImageShadowNode
                || root instanceof ReactRawTextShadowNode
                || root instanceof ReactTextShadowNode) {
            // A root of any other class leaves the response empty; createSpannable starts from an
            // empty text with the flag true and gets the optimizer taken from the UIManagerModule.
            Spannable text = ReactBaseTextShadowNodeUtil.createSpannable((ReactBaseTextShadowNode) root, "", true,
                    getUiImplementation(msiContext));
            // 将图片span替换为占位字符 "\ufffc" 后再排版。
            com.facebook.react.views.text.glidesupport.a_2[] spans = text.getSpans(0, text.length(),
                    com.facebook.react.views.text.glidesupport.a_2.class);
            // A copy is made only when at least one matching span exists; otherwise the original
            // Spannable is laid out unchanged.
            if (spans != null && spans.length >= 1) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                for (com.facebook.react.views.text.glidesupport.a_2 span : spans) {
                    spannableStringBuilder = spannableStringBuilder.replace(text.getSpanStart(span), text.getSpanEnd(span), "\ufffc");
                }
                text = spannableStringBuilder;
            }
            // The same possibly rewritten text is laid out and passed on, so the offsets and
            // content per line in the response refer to it.
            StaticLayout layout = createStaticLayout(text, maxWidth);
            fillLayoutInfo(text, layout, response);
        }
        return response;
    }

    /**
     * Fills response from a finished layout: overall width is the widest line, not maxWidth, so
     * lines of 80.2 px and 95.6 px give 95.6 px before conversion, and height is the whole layout
     * height.
     */
    public void fillLayoutInfo(Spannable text, StaticLayout layout, TextSizeResponse response) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text, layout, response}, this, changeQuickRedirect, 4124586)) {
            PatchProxy.accessDispatch(new Object[]{text, layout, response}, this, changeQuickRedirect, 4124586);
            return;
        }
        //返回结果
        float textWidth = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            textWidth = Math.max(textWidth, layout.getLineWidth(i));
        }
        response.width = roundTo(PixelUtil.toDIPFromPixel(textWidth), 4);
        response.height = roundTo(PixelUtil.toDIPFromPixel(layout.getHeight()), 4);
        // Items are appended to the list the response already holds, so response.linesInfo must be
        // non-null before this runs.
        List<TextSizeResponse.LinesInfoItem> linesInfo = response.linesInfo;
        int lineCount = layout.getLineCount();
        double currentX = 0;
        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            // getLineEnd is exclusive and counts the trailing space or newline that ends a wrapped
            // line, so content can end with one.
            int lineEnd = layout.getLineEnd(i);
            //计算出字符串
            String lineIndexStr = text.subSequence(lineStart, lineEnd).toString();
            //计算宽度
            double lineIndexWidth = roundTo(PixelUtil.toDIPFromPixel(layout.getLineWidth(i)), 4);
            double lineIndexHeight = roundTo(PixelUtil.toDIPFromPixel(layout.getLineBottom(i) - layout.getLineTop(i)), 4);
            // 计算offset
            currentX = currentX + lineIndexHeight;
            TextSizeResponse.LinesInfoItem resItem = new TextSizeResponse.LinesInfoItem();
            resItem.start = lineStart;
            resItem.end = lineEnd;
            resItem.content = lineIndexStr;
            resItem.width = lineIndexWidth;
            resItem.height = lineIndexHeight;
            resItem.bottom = currentX;

            linesInfo.add(resItem);
        }

        // 末行是否换行。
        int textLength = text.length();
        // The adjustment below runs only when insertLineBreak returns a Spannable longer than text
        // and the layout has at least two lines; otherwise the per-line data stays as computed.
        Spannable newText = LineBreakSpacer.insertLineBreak(text, layout, true);
        int newLength = newText.length();
        if (!(textLength < newLength) || !(lineCount >= 2)) {
            return;
        }

        // Text after the first "\n" found at or past the second-to-last line's start, up to one
        // past that line's end, moves to the last line: with the line at 10 to 20 and the newline
        // at 17, appendStr is characters 18 to 20, three long, so that line now ends at 17 and the
        // last line starts three earlier, and the measured width moves with it.
        TextPaint textPaint = layout.getPaint();
        TextSizeResponse.LinesInfoItem lastLineInfo = linesInfo.get(lineCount - 2);
        TextSizeResponse.LinesInfoItem newLastLineInfo = linesInfo.get(lineCount - 1);
        String nextLineContent = newText.subSequence(0, newLength).toString();
        int newLineIndex = nextLineContent.indexOf("\n", lastLineInfo.start);
        String appendStr = newText.toString().substring(newLineIndex + 1, lastLineInfo.end + 1);
        int appendLength = appendStr.length();
        double appendWidth = textPaint.measureText(appendStr);

        lastLineInfo.content = newText.subSequence(lastLineInfo.start, newLineIndex).toString();
        lastLineInfo.end = lastLineInfo.end - appendLength;
        lastLineInfo.width = lastLineInfo.width - appendWidth;

        newLastLineInfo.content = appendStr + newLastLineInfo.content;
        newLastLineInfo.start = newLastLineInfo.start - appendLength;
        newLastLineInfo.width = newLastLineInfo.width + appendWidth;
    }

    /**
     * Gives every node react tag 0, the request's view name and the shared themed context;
     * createShadowNode calls it before it sets the source, text or props.
     */
    public void initShadowNode(ReactShadowNode root, TextSizeRequest.Node node, MsiContext msiContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{root, node, msiContext}, this, changeQuickRedirect, 6679498)) {
            PatchProxy.accessDispatch(new Object[]{root, node, msiContext}, this, changeQuickRedirect, 6679498);
            return;
        }
        root.setReactTag(0);
        root.setViewClassName(node.viewName);

        ThemedReactContext context = getSharedInstance(getReactApplicationContext(msiContext));
        root.setThemedContext(context);
    }

    /**
     * Picks the shadow node class from viewName: "RCTTextInlineImage" gets an inline image node
     * whose source is props.source wrapped as a one-item array, "RCTRawText" gets a raw text node
     * from props.text, and any other name, null included, becomes a ReactTextShadowNode with all
     * props applied as a style diff.
     */
    public ReactShadowNode createShadowNode(TextSizeRequest.Node node, MsiContext msiContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{node, msiContext}, this, changeQuickRedirect, 4787419)) {
            return (ReactShadowNode) PatchProxy.accessDispatch(new Object[]{node, msiContext}, this, changeQuickRedirect, 4787419);
        }
        ReactShadowNode root;
        String viewName = node.viewName;
        // 当前支持的文本类型。
        Map<String, Object> props = (Map<String, Object>) node.props;
        if ("RCTTextInlineImage".equals(viewName)) {
            root = new GlideBasedReactTextInlineImageShadowNode();
            initShadowNode(root, node, msiContext);
            Map<String, Object> source = (Map<String, Object>) props.get("source");
            WritableArray imageSource = Arguments.createArray();
            imageSource.pushMap(JsonConverter.toWritableMap(source));
            ((GlideBasedReactTextInlineImageShadowNode) root).setSource(imageSource);
        } else if ("RCTRawText".equals(viewName)) {
            root = new ReactRawTextShadowNode();
            initShadowNode(root, node, msiContext);
            String text = (String) props.get("text");
            ((ReactRawTextShadowNode)root).setText(text);
        } else {
            root = new ReactTextShadowNode();
            initShadowNode(root, node, msiContext);
            WritableMap originProps = JsonConverter.toWritableMap(props);
            ((ReactShadowNodeImpl) root).updateProperties(new ReactStylesDiffMap(originProps));
        }
        return root;
    }

    /**
     * Gets the UIManagerModule of the React context behind msiContext and returns the
     * NativeViewHierarchyOptimizer obtained from its UI implementation, for use by
     * createSpannable.
     */
    public NativeViewHierarchyOptimizer getUiImplementation(MsiContext msiContext) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{msiContext}, this, changeQuickRedirect, 16490438)) {
            return (NativeViewHierarchyOptimizer) PatchProxy.accessDispatch(new Object[]{msiContext}, this, changeQuickRedirect, 16490438);
        }
        return getReactApplicationContext(msiContext).getNativeModule(UIManagerModule.class).getUIImplementation().u();
    }

    /**
     * Rounds half up to numToRight decimal places, so 1.23456 with 4 places becomes 1.2346; the
     * BigDecimal is built from the exact binary value of the double, not from its decimal text.
     */
    public double roundTo(double number, int numToRight) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{number, numToRight}, this, changeQuickRedirect, 1633227)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{number, numToRight}, this, changeQuickRedirect, 1633227);
        }
        return new BigDecimal(number).setScale(numToRight, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 通过子类调用 ReactBaseTextShadowNode 的静态方法生成 Spannable。
     */
    public static class ReactBaseTextShadowNodeUtil extends ReactBaseTextShadowNode {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Passes all four arguments unchanged to the inherited static method and returns its
         * Spannable.
         */
        public static Spannable createSpannable(
                ReactBaseTextShadowNode node,
                String text,
                boolean dummy,
                NativeViewHierarchyOptimizer procedd) {
            // The boolean reaches the redirect as a Byte of 1 or 0.
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{node, text, new Byte(dummy ? (byte) 1 : (byte) 0), procedd}, null, changeQuickRedirect, 8820428)) {
                return (Spannable) PatchProxy.accessDispatch(new Object[]{node, text, new Byte(dummy ? (byte) 1 : (byte) 0), procedd}, null, changeQuickRedirect, 8820428);
            }
            return c(node, text, dummy, procedd);
        }
    }
}
