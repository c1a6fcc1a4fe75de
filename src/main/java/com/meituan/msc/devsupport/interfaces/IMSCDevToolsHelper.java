/*
 * Contract for binding a UIManager to a root view tag, and for resetting.
 */
package com.meituan.msc.devsupport.interfaces;

import com.meituan.msc.uimanager.UIManager;

public interface IMSCDevToolsHelper {
    void setUIManager(int rootViewTag, UIManager uiManager);
    void reset();
}
