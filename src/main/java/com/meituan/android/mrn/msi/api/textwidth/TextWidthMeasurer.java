/*
 * Measures strings on the device with Android text APIs and reports their sizes in dp. measure
 * walks each ContentInfo of the request and configures one shared TextPaint from the item's font
 * size and ComputeConfig (typeface, scaled size, letter spacing). For each non-empty string it
 * then builds a StaticLayout when line breaks, precise width or layout size are asked for, and
 * otherwise falls back to single-line paint measurement. toScaledPixels converts request values
 * from dp or sp into pixels, toBreakStrategy maps a strategy name to a Layout constant, and
 * results are collected per item into a map keyed by the string itself.
 */
package com.meituan.android.mrn.msi.api.textwidth;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.text.ReactTypefaceUtils;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.msi.api.textwidth.bean.TextWidthRequest;
import com.meituan.android.mrn.msi.api.textwidth.bean.TextWidthResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextWidthMeasurer {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static TextWidthResponse measure(TextWidthRequest request) {
    if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, 1606624)) {
      return (TextWidthResponse)PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, 1606624);
    }
    // A null request or an empty contentInfo list returns this response untouched, so
    // contentResult stays null rather than empty.
    TextWidthResponse response = new TextWidthResponse();
    if (request != null && request.contentInfo != null && request.contentInfo.size() != 0) {
      Context context = AppContextHolder.getContext();
      // One paint is reused for all items, which is why typeface, size and letter spacing are set
      // again for each item before it is measured.
      TextPaint textPaint = new TextPaint();
      TextWidthResponse.ContentResult result;
      for (TextWidthRequest.ContentInfo info : request.contentInfo) {
        // Items with no fontSize or no strings are skipped and add no entry to contentResult, so
        // its indexes need not match those of request.contentInfo.
        if (info.fontSize != null && info.content != null && info.content.size() != 0) {
          result = new TextWidthResponse.ContentResult();
          result.type = info.type;
          TextWidthRequest.ComputeConfig computeConfig = info.computeConfig;
          // A missing config falls back to the ComputeConfig defaults: no lines, no height, the
          // simple break strategy and no font scaling.
          if (computeConfig == null) {
            computeConfig = new TextWidthRequest.ComputeConfig();
          }

          // setup compute config
          Typeface defaultTypeface = ReactTypefaceUtils.applyStyles(null, ReactTypefaceUtils.parseFontStyle(computeConfig.fontStyle),
              ReactTypefaceUtils.parseFontWeight(computeConfig.fontWeight), computeConfig.fontFamily, context.getResources().getAssets());
          textPaint.setTypeface(defaultTypeface);
          // Rounded up to whole pixels; for example, fontSize 14 at density 2.625 with no font
          // scaling gives 36.75, so the size is 37 px.
          float textSize = (float)Math.ceil(toScaledPixels(info.fontSize, computeConfig.allowFontScaling));
          // A negative size is not applied, so the paint keeps the size left by the previous item,
          // or its default size.
          if (textSize >= 0) {
            textPaint.setTextSize(textSize);
          }
          // Cleared first, so spacing set by an earlier item never carries over when this item
          // sets none.
          textPaint.setLetterSpacing(0f);
          if (computeConfig.letterSpacing != null && textPaint.getTextSize() > 0.0f) {
            // TextPaint takes letter spacing in ems, so the pixel value is divided by the text
            // size; for example, 2 dp at density 2 is 4 px, and 4 divided by a 28 px size gives
            // about 0.143. The size check above avoids dividing by zero.
            float spacing = toScaledPixels(computeConfig.letterSpacing, computeConfig.allowFontScaling) / textPaint.getTextSize();
            FLog.d("MRNTextWidth", " After letterSpacing " + spacing + " TextSize " + textPaint.getTextSize());
            textPaint.setLetterSpacing(spacing);
          }
          // compute
          Map<String, TextWidthResponse.TextInfo> textInfo = null;

          // used when compute result type is line which depends on width
          int maxWidth = Math.round(PixelUtil.toPixelFromDIP(info.maxWidth));
          // Only a positive requested width counts as fixed, so 100 dp at density 3 becomes 300
          // px. Otherwise the layout uses the screen width in pixels and no line lists are
          // produced.
          boolean isFixedMaxWidth = true;
          if(Float.isNaN(maxWidth) || (maxWidth <= 0)) {
            isFixedMaxWidth = false;
            maxWidth = context.getResources().getDisplayMetrics().widthPixels;
          }
          StaticLayout layout = null;
          for (String content : info.content) {
            // Null or empty strings are skipped and get no map entry.
            if (TextUtils.isEmpty(content)) {
              continue;
            }
            TextWidthResponse.TextInfo ti = new TextWidthResponse.TextInfo();

            // lay out the text when lines, precise width or layout size are needed
            if (info.textLayout || computeConfig.usePreciseWidth
                || (computeConfig.line && isFixedMaxWidth)) {
              // From API 23 the builder applies the requested break strategy and normal
              // hyphenation; older versions use the constructor, which takes neither.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layout = StaticLayout.Builder.obtain(content, 0, content.length(), textPaint, maxWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setBreakStrategy(toBreakStrategy(computeConfig.textBreakStrategy))
                    .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL)
                    .setIncludePad(computeConfig.includeFontPadding)
                    .setLineSpacing(0f, 1f)
                    .build();
              } else {
                layout = new StaticLayout(content, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f,
                    computeConfig.includeFontPadding);
              }
            }
            // Each line is cut from its start offset to the next line's start, so trailing spaces
            // and newlines stay with the line they end; the last line runs to the end of the
            // string.
            if (computeConfig.line && isFixedMaxWidth && layout != null) {
              List<String> list = new ArrayList<>();
              for (int i = 0; i < layout.getLineCount(); i++) {
                int start = layout.getLineStart(i);
                if (i < layout.getLineCount() - 1) {
                  int end = layout.getLineStart(i + 1);
                  list.add(content.substring(start, end));
                } else {
                  list.add(content.substring(layout.getLineStart(layout.getLineCount() - 1)));
                }
              }
              ti.line = list;
            }
            float wd = 0f;
            // widest line for the precise width; the last line's width is reported as well
            if (computeConfig.usePreciseWidth && layout != null) {
              // wd ends as the widest line's width. w ends as the width of the last line, because
              // the loop leaves it at index n - 1, and it stays 0 if there are no lines.
              int n = layout.getLineCount();
              float w = 0f;
              for (int i = 0; i < n; i++) {
                w = layout.getLineMax(i);
                if (w > wd) {
                  wd = w;
                }
              }
              ti.lastLineWidth = PixelUtil.toDIPFromPixel(w);
            }
            if (info.textLayout && layout != null) {
              // Without precise width, the layout width is the full maxWidth passed to the layout,
              // not the width of the text.
              float width = computeConfig.usePreciseWidth? wd : layout.getWidth();
              ti.width = PixelUtil.toDIPFromPixel(width);
              if (computeConfig.height) {
                ti.height = PixelUtil.toDIPFromPixel(layout.getHeight());
              }
            } else {
              // Taken whenever textLayout is false, even if a layout was built for lines or
              // precise width. The string is measured as a single line, ignoring maxWidth, and its
              // height is the font's top-to-bottom extent, which is the same for any string at
              // this size.
              ti.width = PixelUtil.toDIPFromPixel(textPaint.measureText(content));
              if (computeConfig.height) {
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                ti.height = PixelUtil.toDIPFromPixel(fm.bottom - fm.top);
              }
            }
            if (textInfo == null) {
              textInfo = new HashMap<>();
            }
            // A repeated string overwrites the earlier entry, so each distinct string appears
            // once.
            textInfo.put(content, ti);
            // Reset so that a layout built for this string is never read for the next one.
            layout = null;
          }

          // Stays null when every string of the item was empty.
          result.textInfo = textInfo;
          if (response.contentResult == null) {
            response.contentResult = new ArrayList<>();
          }
          response.contentResult.add(result);
        }
      }
    }
    return response;
  }

  /**
   * With font scaling the value follows the user's font scale via toPixelFromSP, otherwise toPixelFromDIP is used.
   */
  public static float toScaledPixels(double num, boolean allowFontScaling) {
    if (PatchProxy.isSupport(new Object[]{new Double(num), new Byte(allowFontScaling ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10931629)) {
      return (float)PatchProxy.accessDispatch(new Object[]{new Double(num), new Byte(allowFontScaling ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10931629);
    }
    return allowFontScaling ? PixelUtil.toPixelFromSP(num) : PixelUtil.toPixelFromDIP(num);
  }

  public static int toBreakStrategy(String textBreakStrategy) {
    if (PatchProxy.isSupport(new Object[]{textBreakStrategy}, null, changeQuickRedirect, 2533538)) {
      return (int)PatchProxy.accessDispatch(new Object[]{textBreakStrategy}, null, changeQuickRedirect, 2533538);
    }
    // Starts at 0, which equals Layout.BREAK_STRATEGY_SIMPLE; this value is returned below API 23
    // or for a null name.
    int breakStrategy = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (textBreakStrategy != null) {
        switch (textBreakStrategy) {
          case "highQuality":
            breakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;
            break;
          case "balanced":
            breakStrategy = Layout.BREAK_STRATEGY_BALANCED;
            break;
          case "simple":
          // Unknown names fall through to the simple strategy.
          default:
            breakStrategy = Layout.BREAK_STRATEGY_SIMPLE;
            break;
        }
      }
    }
    return breakStrategy;
  }
}
