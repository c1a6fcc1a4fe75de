/*
 * Holds the input for a text size query: a tree of Node values, each with a view name, untyped
 * props and child nodes, plus a maximum width in Params.
 */
package com.meituan.android.mrn.msi.api.textsize.bean;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@MsiSupport
public class TextSizeRequest {
  public static ChangeQuickRedirect changeQuickRedirect;

  public Params params;


  @MsiSupport
  public static class Node {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String viewName;
    public Object props;
    public List<Node> subNodes;


  }

  @MsiSupport
  public static class Params {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Node node;
    public double maxWidth;
  }
}
