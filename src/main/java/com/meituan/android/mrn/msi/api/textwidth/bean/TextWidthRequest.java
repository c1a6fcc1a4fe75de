/*
 * Describes a text width request as a list of ContentInfo items. Each item names a result type, a
 * font size, the strings to measure, a maximum width in dp and whether to measure through a full
 * text layout. An optional ComputeConfig picks the font, spacing, break strategy and scaling, and
 * says which extra values (lines, height, precise width) to compute. The constructors set the
 * defaults the measurer relies on when fields are left unset.
 */
package com.meituan.android.mrn.msi.api.textwidth.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@MsiSupport
public class TextWidthRequest {
  public static ChangeQuickRedirect changeQuickRedirect;


  @MsiSupport
  public static class ContentInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String type;
    public Double fontSize;
    public List<String> content;
    public double maxWidth;
    public boolean textLayout;
    public ComputeConfig computeConfig;

    public ContentInfo() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7029072)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7029072);
        return;
      }
      // A null fontSize makes the measurer skip the whole item.
      fontSize = null;
      // Zero or less means no fixed width: the screen width is used instead, and no line lists are
      // returned.
      maxWidth = 0.0;
      textLayout = false;
    }
  }

  @MsiSupport
  public static class ComputeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean line;
    public boolean height;
    public String fontFamily;
    public String fontWeight;
    public String fontStyle;
    /**
     * A Float object, so null can mean no letter spacing; the value is in dp or sp, and the
     * measurer converts it to ems.
     */
    public Float letterSpacing;
    public boolean usePreciseWidth;
    public boolean includeFontPadding;
    public String textBreakStrategy;
    /**
     * When set, fontSize and letterSpacing are converted as sp, which follows the user's font
     * scale, instead of as dp.
     */
    public boolean allowFontScaling;

    public ComputeConfig() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3051307)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3051307);
        return;
      }
      line = false;
      height = false;
      fontFamily = null;
      fontWeight = null;
      fontStyle = null;
      letterSpacing = null;
      usePreciseWidth = false;
      includeFontPadding = false;
      textBreakStrategy = "simple";
      allowFontScaling = false;
    }
  }

  public List<ContentInfo> contentInfo;
}
