/*
 * Lets a container say whether its children need custom layout.
 */
package com.meituan.msc.uimanager;

public interface CustomLayoutContainer {

  boolean needsCustomLayoutForChildren();

}
