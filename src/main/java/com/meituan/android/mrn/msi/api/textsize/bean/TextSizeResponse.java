/*
 * Describes the result of a text size query: an overall width and height, plus one entry per line
 * giving the line's text, its start and end, and its height, width and bottom. The constructors
 * set every number to zero, content to an empty string and linesInfo to an empty list, so a
 * response that nothing fills in still carries no null fields.
 */
package com.meituan.android.mrn.msi.api.textsize.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@MsiSupport
public class TextSizeResponse {
  public static ChangeQuickRedirect changeQuickRedirect;

  public double width;
  public double height;


  @MsiSupport
  public static class LinesInfoItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;
    public int start;
    public int end;
    public double height;
    public double width;
    public double bottom;

    public LinesInfoItem() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4878568)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4878568);
        return;
      }
      content = "";
      start = 0;
      end = 0;
      height = 0.0;
      width = 0.0;
      bottom = 0.0;
    }
  }

  public List<LinesInfoItem> linesInfo;

  public TextSizeResponse() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1746888)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1746888);
      return;
    }
    width = 0.0;
    height = 0.0;
    linesInfo = new ArrayList<>();
  }
}
