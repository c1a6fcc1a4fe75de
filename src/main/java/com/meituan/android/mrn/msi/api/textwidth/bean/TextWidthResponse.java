/*
 * Describes the result of a text width request: one ContentResult per measured item, carrying the
 * item's type and a map from each measured string to its TextInfo. Widths and heights are in dp.
 */
package com.meituan.android.mrn.msi.api.textwidth.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

@MsiSupport
public class TextWidthResponse {
  public static ChangeQuickRedirect changeQuickRedirect;


  @MsiSupport
  public static class TextInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public double width;
    public double height;
    /**
     * Null unless lines were requested together with a positive maxWidth.
     */
    public List<String> line;
    public double lastLineWidth;

    public TextInfo() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13595847)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13595847);
        return;
      }
      // -1 marks a height that was not requested; it stays -1 unless ComputeConfig.height is set.
      height = -1;
    }
  }

  @MsiSupport
  public static class ContentResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String type;
    public Map<String, TextInfo> textInfo;
  }

  public List<ContentResult> contentResult;
}
